package jet.swingviewer;

/**
 * The answers of an export dialog that JReportSwingRunner.exportResult reads: a format whose file
 * name is null is not exported. SwingExportDialog and the AWT viewer's ExportDialog give them.
 */
public interface ExportChoices {
	/**
	 * A null name skips the HTML export, and each file name below works the same way for its
	 * format.
	 */
	String getHtmlFileName();
	boolean isDhtml();
	boolean isChartApplet();
	boolean isSingleFile();
	boolean isShowHyperlink();
	boolean isShowPageNumber();
	boolean getAbsolute();
	int getBrowser();
	boolean isDrilldown();
	boolean isHtmlNoMargin();
	int getHtmlResolution();

	/**
	 * The options after each file name matter only when that name is non-null.
	 */
	String getPdfFileName();
	boolean isPdfNoMargin();
	boolean isPdfSimPrintMode();
	int isPdfCompressImage();
	boolean isGifTrans();
	boolean isTocPdf();
	boolean isDrilldownPdf();
	String getPdfPassword();

	String getTextFileName();
	boolean isNormalText();
	boolean doRepeat();
	char getDelimiter();
	int getCharWidth();
	int getCharHeight();
	boolean bTxtCompress();
	boolean isQuoteMark();
	boolean hasHeadFoot();
	boolean forWindows();

	String getXlsFileName();
	int isXlsWordWrap();
	boolean isExcel2000();

	String getPsFileName();
	boolean isPsNoMargin();

	String getRtfFileName();
	boolean isRtfNoMargin();

	String getXMLFileName();
	String getXSFileName();
	boolean isDataOnly();
}
