package jet.formula;

/**
 * Array of binary values.
 */
public class fBinaryArray extends fArray
{
	public fBinaryArray()
	{
		super();
	}

	public fBinaryArray(int len)
	{
		// len slots, all null until filled; the array value itself is not null.
		super(len);
	}
}
