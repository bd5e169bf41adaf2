package jet.formula;

/**
 * Array of integer values.
 */
public class fIntArray extends fArray
{
	public fIntArray()
	{
		super();
	}

	public fIntArray(int len)
	{
		// len slots, all null until filled; the array value itself is not null.
		super(len);
	}
}
