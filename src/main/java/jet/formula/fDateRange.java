package jet.formula;

import jet.connect.DbValue;

/**
 * Range of date values, from and to both included.
 */
public class fDateRange extends fRange
{
	public fDateRange()
	{
		super();
	}

	public fDateRange(DbValue from, DbValue to)
	{
		super(to, from);
	}
}
