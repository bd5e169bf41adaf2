package jet.thinviewer.print;

/**
 * Told when printing a report starts and ends.
 */
public interface JReportPrintListener {
	void printStart();

	void printEnd();
}
