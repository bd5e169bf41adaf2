package jet.formula;

/**
 * Array of string values.
 */
public class fStrArray extends fArray
{
	public fStrArray()
	{
		super();
	}

	public fStrArray(int len)
	{
		// len slots, all null until filled; the array value itself is not null.
		super(len);
	}
}
