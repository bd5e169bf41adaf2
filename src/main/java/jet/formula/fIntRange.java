package jet.formula;

import jet.connect.DbValue;

/**
 * Range of integer values, from and to both included.
 */
public class fIntRange extends fRange
{
	public fIntRange()
	{
		super();
	}

	public fIntRange(DbValue from, DbValue to)
	{
		super(to, from);
	}
}
