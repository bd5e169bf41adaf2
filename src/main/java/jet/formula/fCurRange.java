package jet.formula;

import jet.connect.DbValue;

/**
 * Range of currency values, from and to both included.
 */
public class fCurRange extends fRange
{
	public fCurRange()
	{
		super();
	}

	public fCurRange(DbValue from, DbValue to)
	{
		super(to, from);
	}
}
