package jet.report.xls;

/**
 * ftEnd sub-record of OBJ: ends the list of sub-records; no body.
 */
public class FtEnd extends Biff
{
	public FtEnd()
	{
		// This record has no body and is only its 4-byte header.
		length = 0;
	}

	public final int opcode()
	{
		return FTEND;
	}
}
