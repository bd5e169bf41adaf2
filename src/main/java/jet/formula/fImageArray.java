package jet.formula;

/**
 * Array of image values.
 */
public class fImageArray extends fArray
{
	public fImageArray()
	{
		super();
	}

	public fImageArray(int len)
	{
		// len slots, all null until filled; the array value itself is not null.
		super(len);
	}
}
