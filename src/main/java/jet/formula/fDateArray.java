package jet.formula;

/**
 * Array of date values.
 */
public class fDateArray extends fArray
{
	public fDateArray()
	{
		super();
	}

	public fDateArray(int len)
	{
		// len slots, all null until filled; the array value itself is not null.
		super(len);
	}
}
