package jet.formula;

import jet.connect.DbBinary;
import jet.connect.DbColDesc;

/**
 * Image value of a formula (LONGVARBINARY or BLOB column).
 */
public class fImage extends DbBinary
{
	public fImage()
	{
		super();
	}

	public fImage(DbColDesc desc)
	{
		super(desc);
	}
}
