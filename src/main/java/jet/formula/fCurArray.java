package jet.formula;

/**
 * Array of currency values.
 */
public class fCurArray extends fArray
{
	public fCurArray()
	{
		super();
	}

	public fCurArray(int len)
	{
		// len slots, all null until filled; the array value itself is not null.
		super(len);
	}
}
