package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * PLOTAREA chart record: the frame that follows belongs to the plot area; no body.
 */
public class PlotArea extends Biff
{
	public PlotArea()
	{
		// This record has no body and is only its 4-byte header.
		length = 0;
	}

	public final int opcode()
	{
		return PLOTAREA;
	}
}
