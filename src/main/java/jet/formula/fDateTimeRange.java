package jet.formula;

import jet.connect.DbValue;

/**
 * Range of datetime values, from and to both included.
 */
public class fDateTimeRange extends fRange
{
	public fDateTimeRange()
	{
		super();
	}

	public fDateTimeRange(DbValue from, DbValue to)
	{
		super(to, from);
	}
}
