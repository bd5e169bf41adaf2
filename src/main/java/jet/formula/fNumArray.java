package jet.formula;

/**
 * Array of number values.
 */
public class fNumArray extends fArray
{
	public fNumArray()
	{
		super();
	}

	public fNumArray(int len)
	{
		// len slots, all null until filled; the array value itself is not null.
		super(len);
	}
}
