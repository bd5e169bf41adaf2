package jet.thinviewer;

/**
 * Shows the viewer's current page and page count; bEnd tells whether the report has ended.
 */
public interface JetRptShowPageLabel {
	/**
	 * While bEnd is false the report has not ended, so count may still grow.
	 */
	void setCurrentPageNumber(int currPage, int count, boolean bEnd);
}
