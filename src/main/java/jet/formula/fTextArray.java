package jet.formula;

/**
 * Array of long string values.
 */
public class fTextArray extends fArray
{
	public fTextArray()
	{
		super();
	}

	public fTextArray(int len)
	{
		// len slots, all null until filled; the array value itself is not null.
		super(len);
	}
}
