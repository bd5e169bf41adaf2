package jet.formula;

import jet.connect.DbValue;

/**
 * Range of number values, from and to both included.
 */
public class fNumRange extends fRange
{
	public fNumRange()
	{
		super();
	}

	public fNumRange(DbValue from, DbValue to)
	{
		super(to, from);
	}
}
