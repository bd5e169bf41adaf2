/*
 * Carries report header settings as plain fields with getters and setters: format versions,
 * revision number, paper and printable areas, encoding name, Excel buffer size, rows per sheet,
 * embedded fonts, root label, table of contents and column widths. It does no stream reading or
 * writing itself. Only getColWidths does work beyond storing values: it parses the
 * semicolon-separated width list into ints.
 */
package jet.datastream;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * The re-representation for JRP file header. After report is loaded, the header
 * information will be load to a <code>ReportHeaderInfo</code> instance.
 */
public class ReportHeaderInfo {
	public ReportHeaderInfo() {
	}

	/**
	 * Defaults to the "8859_1" encoding name until setEncName replaces it.
	 */
	private String encName = "8859_1";

	public static byte[] HEADERTAG = { 0x50, 0x4A, 0x46 };

	private int pjfVersion;

	private int udtVersion;

	private long udtRevisionNo;

	public long timeOfBuilt;

	public long timeOfDataFetch;

	private Rectangle paperArea;

	private Rectangle printableArea;

	private boolean ie = false;

	public Color background = null;

	public String embFonts="";

	public String rootLabel;
	
	public String colWidthList;

	private int excelBufSize;

	private int rowsPerSheet;

	private DSTOC toc;

	private boolean preDefinedCol = false;

	public void setEmbFonts(String embFonts) {
		this.embFonts = embFonts;
	}

	public String getEmbFonts() {
		return embFonts;
	}

	public void setPJFVersion(int version) {
		pjfVersion = version;
	}

	public int getPJFVersion() {
		return pjfVersion;
	}

	public void setPaperArea(Rectangle area) {
		paperArea = area;
	}

	/**
	 * Returns a copy, so callers cannot change the stored area; it throws NullPointerException if
	 * no area was set.
	 */
	public Rectangle getPaperArea() {
		return new Rectangle(paperArea);
	}

	public void setPrintableArea(Rectangle area) {
		printableArea = area;
	}

	public Rectangle getPrintableArea() {
		return new Rectangle(printableArea);
	}

	public boolean isPreDefinedCol() {
		return preDefinedCol;
	}

	public int getRowsPerSheet() {
		return rowsPerSheet;
	}

	public void setRowsPerSheet(int rowsPerSheet) {
		this.rowsPerSheet = rowsPerSheet;
	}

	public void setEncName(String name) {
		encName = name;
	}

	public String getEncName() {
		return encName;
	}

	public void setColWidthList(String lst) {
		colWidthList = lst;
	}

	public String getColWidthList() {
		return colWidthList;
	}

	public void setTOC(DSTOC toc) {
		this.toc = toc;
	}

	public DSTOC getTOC() {
		return toc;
	}

	/**
	 * Only 1 turns the flag on; any other value clears it.
	 */
	public void setie(int ie) {
		this.ie = ie == 1 ? true : false;
	}

	public int getie() {
		return ie ? 1 : 0;
	}

	/**
	 * Splits colWidthList on ";" and parses each piece. Empty pieces become 8 and a trailing ";"
	 * adds nothing, so "10;;20" gives {10, 8, 20} and "5;" gives {5}. A null list returns null, an
	 * empty string an empty array, and a non-numeric piece throws NumberFormatException.
	 */
	public int[] getColWidths() {
		int idx = 0;
		Vector vcWidth = new Vector();
		if (colWidthList == null)
			return null;
		int len = colWidthList.length();
		while (colWidthList.indexOf(";", idx) != -1) {
			int i = colWidthList.indexOf(";", idx);
			String sss = colWidthList.substring(idx, i);
            if (sss.length()==0)
            {
                sss="8";
            }
			vcWidth.add(sss);
			idx = i + 1;
		}
		// Picks up the last piece when the list does not end with ";".
		if (idx!=len)
		{
			vcWidth.add(colWidthList.substring(idx,len));
		}

		int[] cw = new int[vcWidth.size()];
		for (int i = 0; i < vcWidth.size(); i++) {
			cw[i] = Integer.parseInt((String) vcWidth.elementAt(i));
		}
		return cw;
	}

	public void setUDTVersion(int version) {
		udtVersion = version;
	}

	public int getUDTVersion() {
		return udtVersion;
	}

	public void setExcelBufSize(int size) {
		excelBufSize = size;
	}

	public int getExcelBufSize() {
		return excelBufSize;
	}

	public void setPreDefinedCol(boolean bln) {
		preDefinedCol = bln;
	}

	public void setUDTRevisionNo(long rv) {
		udtRevisionNo = rv;
	}

	public long getUDTRevisionNo() {
		return udtRevisionNo;
	}

	public void setRootLabel(String label)
	{
		rootLabel = label;
	}

	public String getRootLabel() {
		return rootLabel;
	}
}
