/*
 * Exports a report's pages as delimited text. Each exportable section becomes a grid of cell
 * strings, placed by each field's RowIndex and ColumnIndex properties and written row by row with
 * the chosen separator, optional quoting, compression of empty cells and fill-down. The
 * constructor does the whole export. In fast-pass mode it runs run on a new thread that fetches
 * pages one at a time and waits for it; otherwise publish waits for the engine to finish and
 * enumerates every page. Both paths open the shared writer first, then send pages through
 * exportPage, exportSubReport and exportSection, with isExportable filtering each object once
 * references are followed.
 */
package jet.export.text;

import java.awt.Image;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;

import jet.controls.JetObject;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextObj;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.log.JRLogger;
import jet.log.JRLoggingUtil;
import jet.udos.JHyperLinkRslt;
import jet.util.Propertiable;
import jet.util.StringToolKit;

public class SimpleSDFText implements Runnable {

	public static final String EXP = ".txt";
	
	/**
	 * When set, empty cells get neither quotes nor a following separator and are never filled
	 * down.
	 */
	boolean compress;
	/**
	 * Read only in isExportable, where it decides whether header and footer panels are exported.
	 */
	boolean exportCrossTabCells;
	/**
	 * Copies the cell from the row above into an empty cell; publish turns it off for PJF versions
	 * 1 to 7.
	 */
	boolean fillDown;
	/**
	 * Chooses CRLF rather than LF as the row ending.
	 */
	boolean crlf = true;

	private Vector data;
	String fileName;
	/**
	 * Written between the columns of a row, never after the last column.
	 */
	char	separator;
	boolean quoted;
	Communicator communicator;
	/**
	 * Opened by publish or run and then used by exportSection, so sections can only be exported
	 * after one of those has set it.
	 */
	PrintWriter writer;
	/**
	 * loggerClass is declared after logger but has no initializer, so the class stored while
	 * logger is initialized is not reset.
	 */
	private static JRLogger logger = (JRLogger)JRLogger.getLogger((SimpleSDFText.loggerClass != null?SimpleSDFText.loggerClass:(SimpleSDFText.loggerClass=loadClass("jet.export.text.SimpleSDFText"))).getName());
	/**
	 * Logging context captured on the constructing thread so that run can reapply it on the export
	 * thread.
	 */
	protected String logKey;
	private static Class loggerClass;

	public SimpleSDFText(Communicator comm,String aFileName,char separator,boolean fillDown, boolean compress, boolean quoted, boolean exportCross, boolean crlf) {
		// A name with no dot anywhere gets .txt: report becomes report.txt while data.csv is kept,
		// and a dot in a directory part also counts.
		fileName = (aFileName.indexOf('.') == -1) ? aFileName + EXP : aFileName;
		communicator = comm;
		this.compress = compress;
		this.exportCrossTabCells = exportCross;
		this.fillDown = fillDown;
		this.crlf = crlf;
		this.separator = separator;
		this.quoted = quoted;
		logKey = JRLoggingUtil.getNDC();

		// The export runs on its own thread through run, but join makes the constructor wait, so
		// both branches finish exporting before the constructor returns unless the join is
		// interrupted.
		if (comm.isFastPass()) {
			Thread export = new Thread(this);
			export.start();

			try {
				export.join();
			} catch (InterruptedException e) {}
		} else {
			publish();
		}
	}

	void exportCrossTab(DSCrossTab cswObj, int frame) {
	}

	void exportField(DSField field, int frame) {
	}

	void exportPage(DSPage page) {
		for (int i = 0;i < page.size();i++) {
			int type;
			JRObjectResult objs = page.getObject(i);
			type = objs.getObjectType();
				
			// Follows chains of references to the real object, so the filter and the type test
			// apply to the target.
			while (type == DSTemplatible.REFERENCE) {
				objs = ((DSReference)objs).getRefData();
				type = objs.getObjectType();
			}
				
			if (!isExportable(objs)) {
				continue;
			}
				
			// Only objects with this type bit set are exported, as sections; anything else at page
			// level is skipped.
			if ((type & 0x200) == 512) {
				exportSection((DSSection)objs);
			}
		}
	}

	public void publish() {

		// Polls under the communicator's lock, waking at least every 500 ms, until the engine is
		// finished; an interrupt is logged and the wait goes on.
		synchronized(communicator) {
			while (!communicator.isEngineFinished()) {
				try {
					communicator.wait(500);
				} catch(InterruptedException ie) {
					if (logger.isErrorEnabled()) {
						logger.error("", ie);
					}
				}
			}
		}

		String encoding = communicator.getEncoding();
		int pjfVersion = communicator.getHeaderInfo(0).getPJFVersion();
		// Version 7 disables fill-down, while version 0 or 8 and above keep it.
		if (this.fillDown && pjfVersion < 8 && pjfVersion != 0) {
			this.fillDown = false;
		}
		CommEnumeration pages = new CommEnumeration(communicator);

		try {
			FileOutputStream fileStream = new FileOutputStream(new File(fileName));
			writer = new PrintWriter(new OutputStreamWriter(fileStream, encoding));
			// For UTF8 three fixed bytes go straight to the file stream; nothing has been printed
			// yet, so they come before all text.
			if (encoding != null && encoding.equalsIgnoreCase("UTF8")) {
				fileStream.write(new byte[] { -17, -69, -65 });
			}
			while (pages.hasMoreElements()) {
				exportPage((DSPage)pages.nextElement());
			}

			writer.close();
		} catch (IOException e) {
			// On an I/O error the export stops and the writer, if it was opened, is closed without
			// reporting the error.
			if (writer != null) {
				writer.close();
			}
		}
	}

	/**
	 * Results that are not JRVisiableResult are never exported. If an Invisible property exists,
	 * the object must be visible and have ExportToCSV true; without that property it passes this
	 * step. Then shapes, lines, boxes, pictures and media are dropped, and subreports count only
	 * when they carry no error.
	 */
	private boolean isExportable(JRObjectResult objRslt) {
		boolean isExportable = false;
		if ((objRslt instanceof JRVisiableResult)) {
			isExportable = true;
		} else {
			return isExportable;
		}

		Propertiable prop = objRslt.getPropertyByName("Invisible");
		Propertiable isExportableProp = objRslt.getPropertyByName("ExportToCSV");
		if (prop != null) {
			if (!((Boolean)prop.getObject()).booleanValue() && ((Boolean)isExportableProp.getObject()).booleanValue()) {
				isExportable = true;
			} else {
				isExportable = false;
			}
		}

		if (isExportable) {
			switch (objRslt.getObjectType()) {
				case DSTemplatible.ARCSHAPE:
				case DSTemplatible.OVALSHAPE:
				case DSTemplatible.ROUNDBOXSHAPE:
				case DSTemplatible.LINE:
				case DSTemplatible.BOX:
				case DSTemplatible.PICTURE:
				case DSTemplatible.MEDIAFIELD:
					isExportable = false;
					break;
				case DSTemplatible.SUB_REPORT:
				case DSTemplatible.COMPFLOAT:
					isExportable = !((DSSubReport)objRslt).isError();
					break;
				case DSTemplatible.REPORT_HEADER_PANEL:
				case DSTemplatible.PAGE_HEADER_PANEL:
				case DSTemplatible.GROUP_HEADER_PANEL:
				case DSTemplatible.REPORT_FOOTER_PANEL:
				case DSTemplatible.PAGE_FOOTER_PANEL:
				case DSTemplatible.GROUP_FOOTER_PANEL:
					// Header and footer sections (all but detail) only when asked for.
					isExportable = this.exportCrossTabCells;
					break;
				default:
					break;
			}
		}

		return isExportable;
	}

	/**
	 * Treats the subreport's children like a page's objects: references are followed, objects are
	 * filtered, and each section-type object is exported as its own grid.
	 */
	void exportSubReport(DSSubReport objsO) {
		Vector vec = objsO.getChildren();
	
		for (int i = 0;i < vec.size();i++) {
			int type;
			JRObjectResult objs = (JRObjectResult)vec.elementAt(i);
			type = objs.getObjectType();
			
			while (type == DSTemplatible.REFERENCE) {
				objs = ((DSReference)objs).getRefData();
				type = objs.getObjectType();
			}
			
			if (!isExportable(objs)) {
				continue;
			}
			
			if ((type & 0x200) == 512) {			
				exportSection((DSSection)objs);
			}
		}
	}
	
	/**
	 * Builds one text grid per section from fields and text-only hyperlinks, sized by the largest
	 * row and column indexes seen, and prints all its rows in one write.
	 */
	void exportSection(DSSection sec) {
		int outerR = 0;
		int outerC = 0;

		Vector vSec2 = new Vector();
		StringBuffer sb = new StringBuffer(512);

		Vector children = sec.getChildren();
		int size = children.size();

		// Children are walked from last to first, so vSec2 holds them in reverse; when two objects
		// share a cell, the one earlier in the children list is placed last and wins.
		while (--size >= 0) {
			JRObjectResult objs = (JRObjectResult)children.elementAt(size);
			
			int type = objs.getObjectType();
			while (type == DSTemplatible.REFERENCE) {
				objs = ((DSReference)objs).getRefData();
				type = objs.getObjectType();
			}
			
			if (!isExportable(objs)) {
				continue;
			}
			
			// A subreport ends the section at once: fields already collected here are dropped and
			// only the subreport's own sections are written, while other types with this bit are
			// ignored.
			if ((type & 0x20) == 32) {
				switch (type) {
					case DSTemplatible.SUB_REPORT:
					case DSTemplatible.COMPFLOAT:
						objs.getTemplate();
						// a section holding a subreport exports only that subreport
						exportSubReport((DSSubReport)objs);
						return;
				}
				
			} else if ((type & 0x100) == 256) {
				
				// Only the largest row and column index are kept, to size the grid later.
				int cR = ((Integer)objs.getPropertyByName("RowIndex").getObject()).intValue();
				if (cR > outerR) {
					outerR = cR;
				}
				
				int cC = ((Integer)objs.getPropertyByName("ColumnIndex").getObject()).intValue();
				if (cC > outerC) {
					outerC = cC;
				}
				
				vSec2.addElement(objs);
				
			} else if (objs instanceof JHyperLinkRslt) {

				// Hyperlinks that show an image or lack display text contribute no cell.
				Image image = (Image)objs.getPropertyByName("displayImage").getObject();
				if (image != null) {
					continue;
				}

				String displayValue = (String)objs.getPropertyByName("displayValue").getObject();
				if (displayValue == null) {
					continue;
				}
				
				int cR = ((Integer)objs.getPropertyByName("RowIndex").getObject()).intValue();
				if (cR > outerR) {
					outerR = cR;
				}
				
				int cC = ((Integer)objs.getPropertyByName("ColumnIndex").getObject()).intValue();
				if (cC > outerC) {
					outerC = cC;
				}
				
				vSec2.addElement(objs);
			}
		}
		
		// Largest row 3 and column 4 give a 4 by 5 array; row and column 0 are allocated but never
		// printed.
		String[][] gridRow = new String[outerR + 1][outerC + 1];
		
		for (int i = 0; i < vSec2.size(); i++) {
			JRObjectResult objs = (JRObjectResult)vSec2.elementAt(i);
			int cR = ((Integer)objs.getPropertyByName("RowIndex").getObject()).intValue();
			int cC = ((Integer)objs.getPropertyByName("ColumnIndex").getObject()).intValue();
			
			try {
				String display;
				if (objs instanceof JHyperLinkRslt) {
					display = (String)objs.getPropertyByName("displayValue").getObject();
					gridRow[cR][cC] = display;
					
				} else {
					display = ((DSField)objs).toStringPipe();
					gridRow[cR][cC] = display;
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				if (logger.isDebugEnabled()) {
					logger.debug("ArrayIndexOutOfBoundsException at field : " + ((JetObject)objs.getTemplate()).getQualifyName() + " : RowIndex = " + cR + " ; ColumnIndex = " + cC);
				}
			}
		}
		
		// Sections without placed fields or hyperlinks print nothing, not even a line ending.
		if (vSec2.size() > 0) {
			boolean empty;

			for (int rowCNT = 1;rowCNT < outerR + 1;rowCNT++) {
				for (int colCNT = 1; colCNT < outerC + 1; colCNT++) {
					
					empty = gridRow[rowCNT][colCNT] == null;
					
					// Quotes surround every cell unless compress is on and the cell is empty, and
					// embedded quotes are doubled, so He said "hi" becomes "He said ""hi""".
					if (this.quoted && (!this.compress || !empty)) {
						sb.append('"');
					}
				
					if (!empty) {
						sb.append(StringToolKit.replaceAll(gridRow[rowCNT][colCNT], "\"", "\"\""));
					
					} else  if (this.fillDown && !this.compress){
						if (rowCNT > 1 && gridRow[rowCNT - 1][colCNT] != null) {
							sb.append(StringToolKit.replaceAll(gridRow[rowCNT - 1][colCNT], "\"", "\"\""));
						}
					}
				
					if (this.quoted && (!this.compress || !empty)) {
						sb.append('"');
					}
					
					// With compress an empty cell also drops its separator: cells a, empty, c
					// across three columns come out as a,c when the separator is a comma.
					if (colCNT != outerC && (!this.compress || !empty)) {
						sb.append(this.separator);
					}
				}

				if (this.crlf) {
					sb.append("\r\n");
				} else {
					sb.append("\n");
				}
			}
			writer.print(sb.toString());
		}
	}
	
	void exportTextObj(DSTextObj objsO, int frame) {
	}

	/**
	 * Runs on the thread started by the constructor. It restores the constructor's logging
	 * context, then asks the communicator for pages from index 1 up until it returns null,
	 * exporting each page as it arrives.
	 */
	public void run() {
		boolean first = false;

		if (logKey != null && !logKey.equals(JRLoggingUtil.getNDC())) {
			JRLoggingUtil.setNDC(logKey);
			first = true;
		}

		String encoding = communicator.getEncoding();
		int pageIndex = 1;

		try {
			FileOutputStream fileStream = new FileOutputStream(new File(fileName));
			writer = new PrintWriter(new OutputStreamWriter(fileStream, encoding));
			if (encoding != null && encoding.equalsIgnoreCase("UTF8")) {
				fileStream.write(new byte[] { -17, -69, -65 });
			}

			DSPage page;

			while ((page = communicator.getFastPassPage(pageIndex++)) != null) {
				exportPage(page);
			}

			writer.close();
		} catch (IOException e) {
			if (writer != null) {
				writer.close();
			}
		}
	}

	void exportVisible(JRVisiableResult vObj, int frame) {
	}
	
	/**
	 * Resolves this class for the logger name, turning a missing class into a
	 * NoClassDefFoundError.
	 */
	private static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
