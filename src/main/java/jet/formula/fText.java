package jet.formula;

import jet.connect.DbChar;
import jet.connect.DbColDesc;

/**
 * Long string value of a formula (LONGVARCHAR or CLOB column).
 */
public class fText extends DbChar
{
	public fText()
	{
		super();
	}

	public fText(DbColDesc desc)
	{
		super(desc);
	}

	public Object clone()
	{
		// Builds an fText rather than a DbChar, so the copy keeps the long string type.
		fText t = new fText(desc);
		t.value = value;
		t.bNull = bNull;
		return t;
	}
}
