package jet.report.xls;

/**
 * EOF record: ends the globals, a sheet or a chart substream; no body.
 */
public class Eof extends Biff
{
	public Eof()
	{
		// The body is empty; the record is only its header.
		length = 0;
	}

	public final int opcode()
	{
		return EOF;
	}
}
