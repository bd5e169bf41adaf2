package jet.formula;

import jet.connect.DbValue;

/**
 * Range of boolean values, from and to both included.
 */
public class fBoolRange extends fRange
{
	public fBoolRange()
	{
		super();
	}

	public fBoolRange(DbValue from, DbValue to)
	{
		super(to, from);
	}
}
