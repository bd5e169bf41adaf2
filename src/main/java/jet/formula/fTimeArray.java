package jet.formula;

/**
 * Array of time values.
 */
public class fTimeArray extends fArray
{
	public fTimeArray()
	{
		super();
	}

	public fTimeArray(int len)
	{
		// len slots, all null until filled; the array value itself is not null.
		super(len);
	}
}
