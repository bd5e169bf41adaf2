package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * BEGIN chart record: opens the block of records that belong to the one before it; no body.
 */
public class Begin extends Biff
{
	public Begin()
	{
		// This record has no body and is only its 4-byte header.
		length = 0;
	}

	public final int opcode()
	{
		return BEGIN;
	}
}
