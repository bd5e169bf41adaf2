package jet.formula;

import jet.connect.DbValue;

/**
 * Range of time values, from and to both included.
 */
public class fTimeRange extends fRange
{
	public fTimeRange()
	{
		super();
	}

	public fTimeRange(DbValue from, DbValue to)
	{
		super(to, from);
	}
}
