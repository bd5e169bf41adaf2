package jet.formula;

/**
 * Array of datetime values.
 */
public class fDateTimeArray extends fArray
{
	public fDateTimeArray()
	{
		super();
	}

	public fDateTimeArray(int len)
	{
		// len slots, all null until filled; the array value itself is not null.
		super(len);
	}
}
