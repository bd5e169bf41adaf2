package jet.thinviewer;

import jet.datastream.DSPage;
import jet.datastream.DataStream;

/**
 * Shows the page of a drill-down (a group clicked in the report) or of a table of contents entry.
 */
public interface JetRptDrillDown {
	void addDrillDownCard(DSPage targetPage, String strBandName, String strTitle, DataStream targetDataStream);

	/**
	 * Takes the same arguments as a drill-down, for a table of contents entry.
	 */
	void addTableContentsCard(DSPage targetPage, String strBandName, String strTitle, DataStream targetDataStream);
}
