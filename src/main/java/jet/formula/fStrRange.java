package jet.formula;

import jet.connect.DbValue;

/**
 * Range of string values, from and to both included.
 */
public class fStrRange extends fRange
{
	public fStrRange()
	{
		super();
	}

	public fStrRange(DbValue from, DbValue to)
	{
		super(to, from);
	}
}
