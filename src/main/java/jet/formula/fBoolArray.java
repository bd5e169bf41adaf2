package jet.formula;

/**
 * Array of boolean values.
 */
public class fBoolArray extends fArray
{
	public fBoolArray()
	{
		super();
	}

	public fBoolArray(int len)
	{
		// len slots, all null until filled; the array value itself is not null.
		super(len);
	}
}
