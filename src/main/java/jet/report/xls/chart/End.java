package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * END chart record: closes the block opened by BEGIN; no body.
 */
public class End extends Biff
{
	public End()
	{
		// This record has no body and is only its 4-byte header.
		length = 0;
	}

	public final int opcode()
	{
		return END;
	}
}
