/*
 * Exports the finished pages of a report result to an Excel .xls workbook through Apache POI HSSF,
 * turning each exported field or hyperlink result into a cell on a grid built from object
 * positions. publish waits until the communicator reports the engine finished, then walks each
 * page: exportPage, exportSection and the subreport, cross-tab and text-object exporters descend
 * the object tree, keeping an Offset stack so each block gets page coordinates, and addFieldBlock
 * or addVisibleBlock records a TxtBlock under a cached cell style key. After each page,
 * layoutBlocks groups that page's blocks into rows by y position. After all pages, getData groups
 * every block into columns by x position across the whole export, writes the cells into sheets,
 * starting a new sheet before one passes 32700 rows, and sets column widths before the workbook is
 * written to path/fileName.
 */
package jet.report.xls;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.FontMetrics;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

import jet.datastream.CTGridInfo;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTextObj;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.log.JRLogger;
import jet.udos.JHyperLinkRslt;
import jet.util.Containable;
import jet.util.FontSets;
import jet.util.Propertiable;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExportToXlsBiff8 {
	/**
	 * Same text the constructor appends to a file name that has no dot.
	 */
	public static final String EXP = ".xls";

	/**
	 * The ALIGN values 0 to 3 are the cases of the switch on the alignment index computed in
	 * addFieldBlock and addVisibleBlock, so they must keep these values.
	 */
	public static final int ALIGNLEFT = 0;

	public static final int ALIGNCENTER = 1;

	public static final int ALIGNRIGHT = 2;

	public static final int ALIGNJUSTIFY = 3;

	/**
	 * Wrap modes read by resolveWrap: KEEPORIGIN keeps each object's own WordWrap flag, NOWORDWRAP
	 * turns wrapping off and WORDWRAPALL turns it on for every style created.
	 */
	public static final int KEEPORIGIN = 0;

	public static final int NOWORDWRAP = 1;

	public static final int WORDWRAPALL = 2;

	/**
	 * Cached Class used only to name the logger, filled on first use during static initialization.
	 */
	private static Class classRef;

	/**
	 * Used by publish to log an interrupted wait.
	 */
	private static JRLogger logger = (JRLogger) JRLogger
			.getLogger((classRef != null ? classRef
					: (classRef = loadClass("jet.report.xls.ExportToXlsBiff8")))
					.getName());

	/**
	 * Static cache shared by all instances, from report font face to font name. The static block
	 * seeds common faces, and getFontName adds resolved names on a miss.
	 */
	static final Hashtable fontNameMap = new Hashtable();

	// border line style indexes keyed by width class (A/B/C) and line type
	static final Hashtable borderStyleMap = new Hashtable();

	/**
	 * Offsets of the containers being exported, innermost on top. exportSection pushes one even on
	 * an empty stack, while the other exporters peek first, so they only work inside a section.
	 * Each exporter pops what it pushed.
	 */
	Stack offsetStack;

	/**
	 * One entry per page, in page order. layoutBlocks fills each entry with a Vector of rows, each
	 * row a Vector of TxtBlocks. A page whose export throws keeps an empty entry, which getData
	 * skips.
	 */
	private Vector data;

	/**
	 * Every block recorded for the page being exported, in record order. layoutBlocks sorts them
	 * into rows and then empties this.
	 */
	private Vector pendingBlocks;

	/**
	 * Keyed by "x*width". It holds the first TxtBlock for each key until getData replaces every
	 * value with a column index. It is not cleared between pages, so column numbers are shared by
	 * all pages and sheets.
	 */
	Hashtable xBlocks;

	/**
	 * Keyed by "y*height", for the current page only. layoutBlocks replaces the values with row
	 * indexes and then clears the map, so row numbers start again on every page.
	 */
	Hashtable yBlocks;

	String path;

	String fileName;

	int wrapMode;

	/**
	 * Source of pages and of the text encoding. It is also the monitor that publish waits on.
	 */
	Communicator communicator;

	/**
	 * Style key to HSSFCellStyle. A block stores only its key, and getData looks the style up when
	 * it writes the cell, so a key must be cached before the block that uses it is recorded.
	 */
	Hashtable styleCache;

	/**
	 * Rebuilt by each publish call. Fonts, styles and sheets are all created in it.
	 */
	HSSFWorkbook wb;

	/**
	 * Turns a field into a block at page coordinates: the field's x and container-relative y plus
	 * the Offset on top of offsetStack. The cell text is the field's toString().
	 */
	void exportField(DSField dsfield, int startY) {
		Offset offset = (Offset) offsetStack.peek();
		int x = dsfield.getX() + offset.dx;
		int y = getY(dsfield, startY) + offset.dy;
		int width = dsfield.getWidth();
		int height = dsfield.getHeight();
		dsfield.getTemplate().getProperties();
		addFieldBlock(x, y, width, height, dsfield.toString(), dsfield);
	}

	/**
	 * Splits text into lines no wider than maxWidth in the given FontMetrics, preferring breaks
	 * after whitespace, paragraph separators and CJK ideographs. Text of zero or one character, or
	 * text that already fits, comes back as a single line. Each pass cuts one line off the front
	 * and repeats while the rest is too wide and longer than one character. A remainder that is
	 * not empty becomes the last line. text and fontmetrics must be non-null.
	 */
	public Vector lineBreaker(String text, int maxWidth, FontMetrics fontmetrics) {
		Vector lines = new Vector();
		if (text.length() > 1 && fontmetrics.stringWidth(text) > maxWidth) {
			int charWidths[] = fontmetrics.getWidths();
			int averageWidth = 0;
			for (int k = 0; k < charWidths.length; k++)
				averageWidth += charWidths[k];

			// The average width of the 256 entries from getWidths() gives a first guess at how
			// many characters fit in maxWidth.
			averageWidth /= 256;
			// Example: an average width of 6 and a maxWidth of 100 give a first guess of 16
			// characters. A zero average makes the quotient infinite, the int cast turns that into
			// Integer.MAX_VALUE, and cut then starts at the text length.
			int guessLength = (int) ((double) maxWidth / (double) averageWidth);
			do {
				int length = text.length();
				int cut = guessLength < length ? guessLength : length;
				// First grow cut while the prefix is narrower than maxWidth, then shrink it until the
				// prefix fits. cut ends as the longest fitting prefix, or 0.
				while (fontmetrics.stringWidth(text.substring(0, cut)) < maxWidth
						&& cut < length)
					cut++;
				for (; fontmetrics.stringWidth(text.substring(0, cut)) > maxWidth
						&& cut > 0; cut--)
					;
				int breakPos;
				// Move back to just after the last break character. If there is none, keep the
				// hard cut.
				for (breakPos = cut; breakPos > 0 && !isBreakChar(text.charAt(breakPos - 1)); breakPos--)
					;
				// When no break character comes before cut, the line is split mid-word at cut.
				int splitAt = breakPos == 0 ? cut : breakPos;
				// Characters that may not begin a line (see canNotBeginChar) are pulled onto this
				// line one by one. If a pulled character is not whitespace and makes the line too
				// wide, it is put back and the split moves to a break character instead, so
				// trailing whitespace alone may run past maxWidth.
				boolean pulledAll = true;
				int pullEnd = splitAt;
				length = text.length();
				// characters that may not begin a line stay on the current one
				while (pullEnd < length && canNotBeginChar(text.charAt(pullEnd))) {
					pullEnd++;
					if (fontmetrics.stringWidth(text.substring(0, pullEnd)) > maxWidth
							&& !Character.isWhitespace(text.charAt(pullEnd - 1))) {
						pullEnd--;
						pulledAll = false;
						break;
					}
				}
				if (!pulledAll) {
					int breakBefore;
					// Here text.charAt(breakBefore) is tested, not charAt(breakBefore - 1) as in the loop above, so the
					// split lands before the break character.
					for (breakBefore = splitAt; breakBefore > 0 && !isBreakChar(text.charAt(breakBefore)); breakBefore--)
						;
					// If no break character is found, the earlier split position is kept.
					if (breakBefore > 0)
						splitAt = breakBefore;
				} else {
					splitAt = pullEnd;
				}
				// A zero split, possible when even the first character is wider than maxWidth,
				// would leave text unchanged and loop forever, so at least one character is always
				// taken.
				if (splitAt == 0)
					splitAt = 1;
				lines.addElement(text.substring(0, splitAt));
				text = text.substring(splitAt);
			} while (fontmetrics.stringWidth(text) > maxWidth && text.length() > 1);
			// The last piece, which fits or is a single character, is added unless it is empty.
			if (text.length() > 0)
				lines.addElement(text);
		} else {
			lines.addElement(text);
		}
		return lines;
	}

	// groups the pending blocks of a page into rows by their y position
	void layoutBlocks(Vector rows) {
		// Insertion sort of the one representative block per y*height key, by y ascending and, for
		// equal y, by height ascending. A block is placed after the entries equal to it.
		TxtBlock sorted[] = new TxtBlock[yBlocks.size()];
		int count = 0;
		for (Enumeration enumeration = yBlocks.elements(); enumeration
				.hasMoreElements();) {
			TxtBlock block = (TxtBlock) enumeration.nextElement();
			int j;
			for (j = 0; j < count && block.y >= sorted[j].y
					&& (block.y != sorted[j].y
							|| block.height >= sorted[j].height); j++)
				;
			System.arraycopy(sorted, j, sorted, j + 1, count - j);
			sorted[j] = block;
			count++;
		}

		// An empty yBlocks means nothing was recorded on this page, so rows stays empty and
		// getData skips the page.
		if (sorted.length == 0)
			return;
		// rowMidY is the vertical midpoint of the current row's anchor block. A later block whose top
		// lies above that midpoint joins the same row; otherwise it opens a new row. Example: an
		// anchor at y=100 with height 20 gives rowMidY=110, so a block at y=105 shares the row and one
		// at y=110 starts the next.
		int rowMidY = sorted[0].y + sorted[0].height / 2;
		int anchorHeight = sorted[0].height;
		int lastRow = 0;
		yBlocks.put(new StringBuffer(String.valueOf(sorted[0].y)).append(
				'*').append(String.valueOf(sorted[0].height)).toString(),
				new Integer(0));
		// Each key's value becomes its row index. A shorter block in the same row tightens the
		// anchor. For example, an anchor at y=100 with height 40 gives rowMidY=120, a block at
		// y=102 with height 10 joins the row and moves rowMidY to 107, and a block at y=110 then
		// starts a new row.
		for (int n = 0; n < count; n++)
			if (sorted[n].y < rowMidY) {
				yBlocks.put(new StringBuffer(String.valueOf(sorted[n].y))
						.append('*').append(
								String.valueOf(sorted[n].height)).toString(),
						new Integer(lastRow));
				if (sorted[n].height < anchorHeight) {
					rowMidY = sorted[n].y + sorted[n].height / 2;
					anchorHeight = sorted[n].height;
				}
			} else {

				yBlocks.put(new StringBuffer(String.valueOf(sorted[n].y))
						.append('*').append(
								String.valueOf(sorted[n].height)).toString(),
						new Integer(++lastRow));
				rowMidY = sorted[n].y + sorted[n].height / 2;
				anchorHeight = sorted[n].height;
			}

		// Every index from 0 to lastRow was given to at least one key, so no row Vector ends up
		// empty.
		for (int n = 0; n <= lastRow; n++)
			rows.addElement(new Vector());

		// Every pending block's key was put into yBlocks when the block was recorded, so this
		// lookup always finds an Integer row index.
		for (int n = 0; n < pendingBlocks.size(); n++) {
			TxtBlock block = (TxtBlock) pendingBlocks.elementAt(n);
			((Vector) rows.elementAt(((Integer) yBlocks.get(new StringBuffer(
					String.valueOf(block.y)).append('*').append(
					String.valueOf(block.height)).toString())).intValue()))
					.addElement(block);
		}

		// Clearing restarts row numbering for the next page. It also removes the Integer values,
		// which the next page's sort would otherwise cast to TxtBlock.
		yBlocks.clear();
		pendingBlocks.removeAllElements();
	}

	/**
	 * Exports the top-level sections of a page with startY 0. Objects of type 8192 are followed
	 * through DSReference.getRefData until a non-reference is reached. Only results that pass
	 * isExportable and have the 0x200 bit, which the code casts to DSSection, are exported.
	 */
	void exportPage(DSPage dspage) {
		for (int i = 0; i < dspage.size(); i++) {
			JRObjectResult jrobjectresult = dspage.getObject(i);
			int objectType;
			for (objectType = jrobjectresult.getObjectType(); objectType == 8192; objectType = jrobjectresult
					.getObjectType())
				jrobjectresult = ((DSReference) jrobjectresult).getRefData();

			if (isExportable(jrobjectresult)
					&& (objectType & 0x200) == 512)
				exportSection((DSSection) jrobjectresult, 0);
		}

	}

	public ExportToXlsBiff8(Communicator communicator, String path, String fileName) {
		// KEEPORIGIN lets each object's own WordWrap flag decide wrapping.
		this(communicator, path, fileName, KEEPORIGIN);
	}

	public ExportToXlsBiff8(Communicator communicator, String path, String fileName,
			int wrapMode) {
		this.communicator = communicator;
		this.path = path;
		// Any name containing a dot is kept as given: "report" becomes "report.xls", while
		// "sales.2" stays unchanged.
		this.fileName = fileName.indexOf('.') != -1 ? fileName : new StringBuffer(String
				.valueOf(fileName)).append(".xls").toString();
		this.wrapMode = wrapMode;
	}

	private Color getBackground(JRObjectResult jrobjectresult) {
		// The Background property must exist. Its value may be null, which the callers treat as
		// having no color.
		return (Color) jrobjectresult.getPropertyByName("Background")
				.getObject();
	}

	/**
	 * Maps AWT colors to fixed palette indexes, and the first match wins. Null maps to 9. An
	 * unmatched color maps to 22 when fill is set, otherwise to 32767.
	 */
	short getColorIndex(Color color, boolean fill) {
		// Color.equals compares the full ARGB value, so a color with the same RGB but a different
		// alpha matches none of these entries.
		if (color != null) {
			if (color.equals(Color.red))
				return 10;
			if (color.equals(Color.green))
				return 17;
			if (color.equals(new Color(0xffffff)))
				return 9;
			if (color.equals(new Color(0xff0000)))
				return 10;
			if (color.equals(new Color(65280)))
				return 17;
			if (color.equals(Color.blue))
				return 12;
			if (color.equals(Color.yellow))
				return 13;
			if (color.equals(Color.pink))
				return 14;
			if (color.equals(Color.cyan))
				return 15;
			if (color.equals(new Color(128)))
				return 18;
			if (color.equals(new Color(8421376)))
				return 19;
			if (color.equals(new Color(0x800080)))
				return 20;
			if (color.equals(new Color(32896)))
				return 21;
			if (color.equals(new Color(12632256)))
				return 22;
			if (color.equals(new Color(8421504)))
				return 23;
			if (color.equals(new Color(0x993366)))
				return 61;
			if (color.equals(new Color(0xccffff)))
				return 41;
			if (color.equals(new Color(0x660066)))
				return 20;
			if (color.equals(new Color(0x00ccff)))
				return 40;
			if (color.equals(new Color(0x993366)))
				return 61;
			if (color.equals(new Color(0xccffcc)))
				return 42;
			if (color.equals(new Color(0xffff99)))
				return 43;
			if (color.equals(new Color(0x99ccff)))
				return 44;
			if (color.equals(new Color(0xff99cc)))
				return 45;
			if (color.equals(new Color(13408767)))
				return 46;
			if (color.equals(new Color(0xffcc99)))
				return 47;
			if (color.equals(new Color(3368703)))
				return 48;
			if (color.equals(new Color(3394764)))
				return 49;
			if (color.equals(new Color(0x99cc00)))
				return 50;
			if (color.equals(new Color(0xffcc00)))
				return 51;
			if (color.equals(new Color(0xff9900)))
				return 52;
			if (color.equals(new Color(0xff6600)))
				return 53;
			if (color.equals(new Color(6710937)))
				return 54;
			if (color.equals(new Color(0x969696)))
				return 55;
			if (color.equals(new Color(0x003366)))
				return 56;
			if (color.equals(new Color(3381606)))
				return 57;
			if (color.equals(new Color(13056)))
				return 58;
			if (color.equals(new Color(3355392)))
				return 59;
			if (color.equals(new Color(0x993300)))
				return 60;
			if (color.equals(new Color(3355545)))
				return 62;
			if (color.equals(new Color(0x333333)))
				return 63;
			else if (fill)
				return 22;
			else
				return 32767;
		} else {
			return 9;
		}
	}

	/**
	 * Returns the spreadsheet font name for a report face. On a miss, or an empty mapping, it
	 * resolves the face through FontSets at style 0 and size 16, takes the English font name and
	 * caches it. Example: "Serif" returns "Times New Roman" without a lookup. fontFace must not be
	 * null, because Hashtable rejects null keys.
	 */
	public static String getFontName(String fontFace) {
		String fontName = (String) fontNameMap.get(fontFace);
		if (fontName == null || fontName.length() == 0) {
			fontName = FontSets.getFont(fontFace, 0, 16).getFontName(Locale.ENGLISH);
			fontNameMap.put(fontFace, fontName);
		}
		return fontName;
	}

	/**
	 * A line may break after whitespace, after a Character.PARAGRAPH_SEPARATOR (type 14), or after
	 * a character strictly between U+4E00 and U+9FFF, so CJK ideograph text can break between any
	 * two characters.
	 */
	private boolean isBreakChar(char c) {
		int type = Character.getType(c);
		return Character.isWhitespace(c) || type == 14 || c > '\u4E00'
				&& c < '\u9FFF';
	}

	/**
	 * Exports a section's children from last to first, each positioned against the section's start
	 * y, between a push and a pop of offsetStack. References are unwrapped first. Results with the
	 * 0x20 bit are dispatched by exact type to the subreport (33, 37), cross-tab (34) or
	 * text-object (36) exporter, and other types with that bit are ignored. Fields are exported
	 * only when getStartLine() is 0. JHyperLinkRslt results go through addVisibleBlock.
	 */
	void exportSection(DSSection dssection, int startY) {
		// An empty stack means a top-level section from exportPage, so its Offset is built from
		// its own position alone. Nested sections from exportSubReport build on the enclosing
		// Offset.
		offsetStack.push(offsetStack.isEmpty() ? new Offset(
				dssection.getX(), getY(dssection, startY)) : new Offset(
				(Offset) offsetStack.peek(), dssection.getX(),
				getY(dssection, startY)));
		int childStartY = dssection.getStartYPos();
		Vector children = dssection.getChildren();
		for (int k = children.size() - 1; k >= 0; k--) {
			JRObjectResult jrobjectresult = (JRObjectResult) children
					.elementAt(k);
			int objectType;
			for (objectType = jrobjectresult.getObjectType(); objectType == 8192; objectType = jrobjectresult
					.getObjectType())
				jrobjectresult = ((DSReference) jrobjectresult).getRefData();

			if (!isExportable(jrobjectresult))
				continue;
			if ((objectType & 0x20) == 32) {
				switch (objectType) {
				case 33:
				case 37:
					jrobjectresult.getTemplate();
					exportSubReport((DSSubReport) jrobjectresult, childStartY);
					break;

				case 34:
					exportCrossTab((DSCrossTab) jrobjectresult, childStartY);
					break;

				case 36:
					exportTextObj((DSTextObj) jrobjectresult, childStartY);
					break;

				default:
					break;
				}
			} else if ((objectType & 0x100) == 256
					&& ((DSField) jrobjectresult).getStartLine() == 0) {
				exportField((DSField) jrobjectresult, childStartY);
			} else if (jrobjectresult instanceof JHyperLinkRslt)
				addVisibleBlock((JRVisiableResult) jrobjectresult, childStartY);
		}

		// The pop undoes the push, so sibling sections see their own container's Offset.
		offsetStack.pop();
	}

	/**
	 * Example: with wrapMode NOWORDWRAP, a field whose WordWrap is true still gets a non-wrapping
	 * style. KEEPORIGIN, or any other value, returns wordWrap unchanged.
	 */
	boolean resolveWrap(boolean wordWrap) {
		boolean wrap = wordWrap;
		if (wrapMode == WORDWRAPALL)
			wrap = true;
		else if (wrapMode == NOWORDWRAP)
			wrap = false;
		return wrap;
	}

	/**
	 * Blocks until the engine finishes, resets all export state, lays out every page, writes the
	 * workbook and returns a Stack holding the one output path. Every call starts from fresh
	 * state, so an instance can publish more than once.
	 */
	public Stack publish() throws IOException {
		synchronized (communicator) {
			// wait must run while holding the communicator's monitor. The 500 ms timeout rechecks
			// isEngineFinished even when no notify arrives. An interrupt is logged and the loop
			// keeps waiting.
			while (!communicator.isEngineFinished())
				try {
					communicator.wait(500L);
				} catch (InterruptedException interruptedexception) {
					if (logger.isErrorEnabled())
						logger.error("", interruptedexception);
				}
		}
		
		// The export methods rely on all of these being non-null, so this reset must come before
		// the page loop.
		data = new Vector();
		pendingBlocks = new Vector();
		offsetStack = new Stack();
		xBlocks = new Hashtable();
		yBlocks = new Hashtable();
		styleCache = new Hashtable();
		wb = new HSSFWorkbook();

		CommEnumeration commenumeration = new CommEnumeration(communicator);
		while (commenumeration.hasMoreElements()) {
			// A page that throws is printed and skipped, and the loop goes on to the next page.
			// The page's data entry stays in place as added.
			try {
				data.addElement(new Vector());
				exportPage((DSPage) commenumeration.nextElement());
				layoutBlocks((Vector) data.lastElement());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			
		}

		// The file is opened only after all pages are laid out. FileOutputStream creates or
		// overwrites path/fileName and throws if it cannot be opened.
		FileOutputStream fileoutputstream = new FileOutputStream(new File(path,
				fileName));

		// When writing fails with an IOException, the stream is closed before the exception is
		// rethrown.
		try {
			getData();
			wb.write(fileoutputstream);
			fileoutputstream.close();
		} catch (IOException ioexception) {
			if (fileoutputstream != null)
				fileoutputstream.close();
			throw ioexception;
		}
		
		// The single returned entry is path and fileName joined by the platform separator.
		Stack retVal = new Stack();
		retVal.push(new StringBuffer().append(path).append(File.separatorChar)
				.append(fileName).toString());
		return retVal;
	}

	/**
	 * Records a block for a visible result that is not a field; exportSection passes
	 * JHyperLinkRslt objects here. It reads lowercase property names. Font size is the size in
	 * inches times Unit.getResolution(), where addFieldBlock uses 72. Its style key has no border
	 * part, and no borders are set.
	 */
	private void addVisibleBlock(JRVisiableResult jrvisiableresult, int startY) {
		Offset offset = (Offset) offsetStack.peek();
		int x = jrvisiableresult.getX() + offset.dx;
		int y = getY(jrvisiableresult, startY) + offset.dy;
		int width = jrvisiableresult.getWidth();
		int height = jrvisiableresult.getHeight();
		jrvisiableresult.getTemplate().getProperties();
		jrvisiableresult.toString();
		String fontName = getFontName((String) jrvisiableresult.getPropertyByName(
				"fontFace").getObject());
		short fontSize = (short) (int) ((double) Unit.getResolution() * Unit
				.convertUnitToInch((Integer) jrvisiableresult.getPropertyByName(
						"fontSize").getObject()));
		boolean bold = ((Boolean) jrvisiableresult.getPropertyByName(
				"fontBold").getObject()).booleanValue();
		boolean italic = ((Boolean) jrvisiableresult.getPropertyByName(
				"fontItalic").getObject()).booleanValue();
		Color foreground = (Color) jrvisiableresult.getPropertyByName("foreground")
				.getObject();
		Color background = (Color) jrvisiableresult.getPropertyByName("background")
				.getObject();
		boolean wordWrap = ((Boolean) jrvisiableresult.getPropertyByName(
				"WordWrap").getObject()).booleanValue();
		String text = (String) jrvisiableresult.getPropertyByName("displayValue")
				.getObject();
		int alignment = ((Integer) jrvisiableresult.getPropertyByName("alignment")
				.getObject()).intValue();
		// The style key combines font face, size, bold, italic, wrap, alignment, foreground and
		// background index, so blocks with equal formatting share one cached HSSFCellStyle.
		String styleKey = new StringBuffer(String.valueOf(fontName.trim())).append("*")
				.append(fontSize).append("*").append(bold ? "1" : "0").append(
						italic ? "1" : "0").append(wordWrap ? "1" : "0").append(
						alignment).append(getColorIndex(foreground, false)).append("*").append(
						getColorIndex(background, true)).toString();
		// Only the first block with a given key builds a font and style, and later blocks reuse
		// the cached style. Example key: "Arial", size 10, bold, not italic, wrapped, alignment 1,
		// foreground Color.red and a null background give "Arial*10*101110*9".
		if (styleCache.isEmpty() || !styleCache.containsKey(styleKey)) {
			HSSFFont hssffont = wb.createFont();
			hssffont.setFontHeightInPoints(fontSize);
			hssffont.setFontName(fontName);
			hssffont.setItalic(italic);
			hssffont.setBoldweight(bold ? HSSFFont.BOLDWEIGHT_BOLD : (short) 190);
			hssffont.setColor(getColorIndex(foreground, false));
			HSSFCellStyle hssfcellstyle = wb.createCellStyle();
			hssfcellstyle
					.setFillForegroundColor(getColorIndex(background, true));
			// The fill color index is always set, but the solid pattern is set only for a non-null
			// background, so a block without one gets no fill pattern.
			if (background != null)
				hssfcellstyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
			hssfcellstyle.setWrapText(resolveWrap(wordWrap));
			// Values below 10 cycle through left, center and right: 1 gives left, 2 center, 3
			// right and 4 left again. 0 gives -1 under Java's remainder and falls to justify, as
			// does any value of 10 or more.
			byte alignIndex = alignment < 10 ? (byte) ((alignment - 1) % 3) : (byte) 3;
			switch (alignIndex) {
			case ALIGNLEFT:
				hssfcellstyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);
				break;

			case ALIGNCENTER:
				hssfcellstyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
				break;

			case ALIGNRIGHT:
				hssfcellstyle.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
				break;

			default:
				hssfcellstyle.setAlignment(HSSFCellStyle.ALIGN_JUSTIFY);
				break;
			}
			hssfcellstyle.setFont(hssffont);
			styleCache.put(styleKey, hssfcellstyle);
		}
		// Every block goes to pendingBlocks for row grouping. yBlocks and xBlocks get a copy only
		// for the first block with a given y*height or x*width, because later steps read only the
		// position and size of the representative.
		pendingBlocks.addElement(new TxtBlock(x, y, width, height, text, jrvisiableresult,
				styleKey, fontSize));
		String yKey = new StringBuffer(String.valueOf(String.valueOf(y)))
				.append('*').append(String.valueOf(height)).toString();
		if (yBlocks.get(yKey) == null)
			yBlocks.put(yKey, new TxtBlock(x, y, width, height, text, jrvisiableresult, styleKey,
					fontSize));
		String xKey = new StringBuffer(String.valueOf(String.valueOf(x)))
				.append('*').append(String.valueOf(width)).toString();
		if (xBlocks.get(xKey) == null)
			xBlocks.put(xKey, new TxtBlock(x, y, width, height, text, jrvisiableresult, styleKey,
					fontSize));
	}

	/**
	 * Builds a style key from a field's font, alignment, foreground, four border lines, border
	 * color and background, and creates the HSSF font and style on the first use of that key. It
	 * then records the block the same way addVisibleBlock does. A null Background is replaced by
	 * the cross-tab cell or container background.
	 */
	void addFieldBlock(int x, int y, int width, int height, String text, DSField dsfield) {
		short fontSize = 0;
		boolean bold = false;
		boolean italic = false;
		Color foreground = null;
		Color background = null;
		int alignment = 0;
		Color borderColor = null;
		String fontName = getFontName((String) dsfield.getPropertyByName("FontFace")
				.getObject());
		// Point size is inches times 72, truncated. For example, 0.125 inch gives 9.
		fontSize = (short) (int) (72D * Unit.convertUnitToInch((Integer) dsfield
				.getPropertyByName("FontSize").getObject()));
		bold = ((Boolean) dsfield.getPropertyByName("Bold").getObject())
				.booleanValue();
		italic = ((Boolean) dsfield.getPropertyByName("Italic").getObject())
				.booleanValue();
		foreground = (Color) dsfield.getPropertyByName("Foreground").getObject();
		background = (Color) dsfield.getPropertyByName("Background").getObject();
		boolean wordWrap = ((Boolean) dsfield.getPropertyByName("WordWrap")
				.getObject()).booleanValue();
		// With the inherited background, fields inside a filled container or cross-tab cell keep
		// that fill in their cell.
		if (background == null)
			background = getFieldBackground(dsfield);
		alignment = ((Integer) dsfield.getPropertyByName("Alignment").getObject())
				.intValue();
		borderColor = (Color) dsfield.getPropertyByName("BorderColor").getObject();
		// Border width in twips (1440 per inch), truncated. Below 20 selects width class "A", 20
		// to 35 "B", and above 35 "C". For example, 1/72 inch is 20 twips and lands in "B".
		short borderWidth = (short) (int) (1440D * Unit.convertUnitToInch((Integer) dsfield
				.getPropertyByName("BorderWidth").getObject()));
		String widthClass = borderWidth < 20 ? "A" : borderWidth <= 35 ? "B" : "C";
		String styleKey = new StringBuffer(String.valueOf(fontName.trim())).append("*")
				.append(fontSize).append("*").append(bold ? "1" : "0").append(
						italic ? "1" : "0").append(wordWrap ? "1" : "0").append(
						alignment).append(getColorIndex(foreground, false)).toString();
		// Each side adds borderStyleMap's value for widthClass plus that side's line type, so "B1"
		// adds 2. One "*" precedes the four side values, which follow one another with no
		// separator, then come the border color index, "*" and the background index.
		styleKey = new StringBuffer(String.valueOf(styleKey)).append("*").append(
				borderStyleMap.get(new StringBuffer(String.valueOf(widthClass))
						.append(
								((Integer) dsfield.getPropertyByName("TopLine")
										.getObject()).intValue()).toString()))
				.toString();
		styleKey = new StringBuffer(String.valueOf(styleKey)).append(
				borderStyleMap.get(new StringBuffer(String.valueOf(widthClass))
						.append(
								((Integer) dsfield
										.getPropertyByName("BottomLine")
										.getObject()).intValue()).toString()))
				.toString();
		styleKey = new StringBuffer(String.valueOf(styleKey)).append(
				borderStyleMap.get(new StringBuffer(String.valueOf(widthClass))
						.append(
								((Integer) dsfield
										.getPropertyByName("LeftLine")
										.getObject()).intValue()).toString()))
				.toString();
		styleKey = new StringBuffer(String.valueOf(styleKey)).append(
				borderStyleMap.get(new StringBuffer(String.valueOf(widthClass))
						.append(
								((Integer) dsfield
										.getPropertyByName("RightLine")
										.getObject()).intValue()).toString()))
				.toString();
		styleKey = new StringBuffer(String.valueOf(styleKey)).append(
				getColorIndex(borderColor, false)).append("*").append(
				getColorIndex(background, true)).toString();
		if (styleCache.isEmpty() || !styleCache.containsKey(styleKey)) {
			HSSFFont hssffont = wb.createFont();
			hssffont.setFontHeightInPoints(fontSize);
			hssffont.setFontName(fontName);
			hssffont.setItalic(italic);
			hssffont.setBoldweight(bold ? HSSFFont.BOLDWEIGHT_BOLD : (short) 190);
			hssffont.setColor(getColorIndex(foreground, false));
			HSSFCellStyle hssfcellstyle = wb.createCellStyle();
			hssfcellstyle
					.setFillForegroundColor(getColorIndex(background, true));
			if (background != null)
				hssfcellstyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
			hssfcellstyle.setWrapText(resolveWrap(wordWrap));
			byte alignIndex = alignment < 10 ? (byte) ((alignment - 1) % 3) : (byte) 3;
			switch (alignIndex) {
			case ALIGNLEFT:
				hssfcellstyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);
				break;

			case ALIGNCENTER:
				hssfcellstyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
				break;

			case ALIGNRIGHT:
				hssfcellstyle.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
				break;

			default:
				hssfcellstyle.setAlignment(HSSFCellStyle.ALIGN_JUSTIFY);
				break;
			}
			// Border colors go through the non-fill mapping, so an unmatched border color gets
			// 32767 rather than the fill fallback of 22.
			hssfcellstyle.setTopBorderColor(getColorIndex(borderColor, false));
			hssfcellstyle.setBottomBorderColor(getColorIndex(borderColor, false));
			hssfcellstyle.setLeftBorderColor(getColorIndex(borderColor, false));
			hssfcellstyle.setRightBorderColor(getColorIndex(borderColor, false));
			// Each border side is looked up with the same key used in the style key, so a cached
			// style always matches its key.
			hssfcellstyle.setBorderTop(((Integer) borderStyleMap
					.get(new StringBuffer(String.valueOf(widthClass)).append(
							((Integer) dsfield.getPropertyByName("TopLine")
									.getObject()).intValue()).toString()))
					.shortValue());
			hssfcellstyle.setBorderBottom(((Integer) borderStyleMap
					.get(new StringBuffer(String.valueOf(widthClass)).append(
							((Integer) dsfield.getPropertyByName("BottomLine")
									.getObject()).intValue()).toString()))
					.shortValue());
			hssfcellstyle.setBorderLeft(((Integer) borderStyleMap
					.get(new StringBuffer(String.valueOf(widthClass)).append(
							((Integer) dsfield.getPropertyByName("LeftLine")
									.getObject()).intValue()).toString()))
					.shortValue());
			hssfcellstyle.setBorderRight(((Integer) borderStyleMap
					.get(new StringBuffer(String.valueOf(widthClass)).append(
							((Integer) dsfield.getPropertyByName("RightLine")
									.getObject()).intValue()).toString()))
					.shortValue());
			hssfcellstyle.setFont(hssffont);
			styleCache.put(styleKey, hssfcellstyle);
		}
		pendingBlocks.addElement(new TxtBlock(x, y, width, height, text, dsfield, styleKey,
				fontSize));
		String yKey = new StringBuffer(String.valueOf(String.valueOf(y)))
				.append('*').append(String.valueOf(height)).toString();
		if (yBlocks.get(yKey) == null)
			yBlocks.put(yKey, new TxtBlock(x, y, width, height, text, dsfield, styleKey, fontSize));
		String xKey = new StringBuffer(String.valueOf(String.valueOf(x)))
				.append('*').append(String.valueOf(width)).toString();
		if (xBlocks.get(xKey) == null)
			xBlocks.put(xKey, new TxtBlock(x, y, width, height, text, dsfield, styleKey, fontSize));
	}

	/**
	 * Numbers the columns across all pages, then writes every page's rows into sheets named "1",
	 * "2" and so on, and finally sets the column widths. It must run after every page has been
	 * laid out, because it reads data and rewrites the values of xBlocks into column indexes.
	 */
	private void getData() {
		int lastColumn = 0;
		HSSFCellStyle hssfcellstyle = wb.createCellStyle();
		// Same insertion sort as in layoutBlocks, here by x and width, over the representatives of
		// the whole export.
		TxtBlock sorted[] = new TxtBlock[xBlocks.size()];
		int count = 0;
		for (Enumeration enumeration = xBlocks.elements(); enumeration
				.hasMoreElements();) {
			TxtBlock block = (TxtBlock) enumeration.nextElement();
			int j;
			for (j = 0; j < count && block.x >= sorted[j].x
					&& (block.x != sorted[j].x
							|| block.width >= sorted[j].width); j++)
				;
			System.arraycopy(sorted, j, sorted, j + 1, count - j);
			sorted[j] = block;
			count++;
		}

		// assign a column index to each distinct x position and width
		if (sorted.length != 0) {
			// Columns use a third of the anchor width instead of half. A block starting before x +
			// width/3 shares the anchor's column. Example: x=0 with width 90 gives columnSplitX=30, so a
			// block at x=25 joins column 0 and one at x=30 opens column 1.
			int columnSplitX = sorted[0].x + sorted[0].width / 3;
			int anchorWidth = sorted[0].width;
			xBlocks.put(new StringBuffer(String.valueOf(sorted[0].x)).append(
					'*').append(String.valueOf(sorted[0].width)).toString(),
					new Integer(0));
			for (int n = 0; n < count; n++)
				if (sorted[n].x < columnSplitX) {
					xBlocks.put(new StringBuffer(String.valueOf(sorted[n].x))
							.append('*').append(String.valueOf(sorted[n].width))
							.toString(), new Integer(lastColumn));
					if (sorted[n].width < anchorWidth) {
						columnSplitX = sorted[n].x + sorted[n].width / 3;
						anchorWidth = sorted[n].width;
					}
				} else {
					xBlocks.put(new StringBuffer(String.valueOf(sorted[n].x))
							.append('*').append(String.valueOf(sorted[n].width))
							.toString(), new Integer(++lastColumn));
					columnSplitX = sorted[n].x + sorted[n].width / 3;
					anchorWidth = sorted[n].width;
				}
		}

		// rowCount counts the rows written across all sheets. sheetStartRow holds its value when
		// the current sheet began, so a row's index on its sheet is their difference and starts at
		// 0 on every sheet.
		int rowCount = 0;
		short sheetNumber = 1;
		HSSFSheet hssfsheet = null;
		int sheetStartRow = 0;
		
		// One width slot per column index, 0..lastColumn. It holds the widest first line seen, in
		// character count times charWidth.
		short columnWidths[] = new short[lastColumn + 1];
		// The first sheet is created even when no page has rows, so the workbook always holds at
		// least one sheet.
		hssfsheet = wb.createSheet(new Integer(sheetNumber).toString());
		for (int page = 0; page < data.size(); page++) {
			Vector rows = (Vector) data.elementAt(page);
			if (rows.isEmpty())
				continue;
			// start a new sheet before the row limit is reached
			if (rowCount - sheetStartRow + rows.size() > 32700) {
				// Pages are never split across sheets. Example: with 32690 rows on the current
				// sheet, a 20-row page gives 32710, which is over 32700, so sheet "2" starts and
				// that page begins at row 0.
				sheetNumber++;
				sheetStartRow = rowCount;
				hssfsheet = wb.createSheet(new Integer(sheetNumber).toString());
			}
			for (int r = 0; r < rows.size(); r++) {
				Vector rowBlocks = (Vector) rows.elementAt(r);
				if (rowBlocks.isEmpty())
					continue;
				HSSFRow hssfrow = hssfsheet
						.createRow((short) (rowCount - sheetStartRow));
				rowCount++;
				TxtBlock rowCells[] = new TxtBlock[lastColumn + 1];
				for (int n = 0; n < rowBlocks.size(); n++) {
					TxtBlock block = (TxtBlock) rowBlocks.elementAt(n);
					// Every block's x*width key was numbered above, so this lookup returns its
					// column.
					int column = ((Integer) xBlocks.get(new StringBuffer(String
							.valueOf(block.x)).append('*').append(
							String.valueOf(block.width)).toString()))
							.intValue();
					rowCells[column] = block;
					HSSFCell hssfcell = hssfrow.createCell((short) column);
					// For an encoding starting with "GB", or exactly "MS950" or "Big5", cells are
					// written as UTF-16. Other encodings keep the HSSF default.
					if (communicator.getEncoding().startsWith("GB")
							|| communicator.getEncoding().equals("MS950")||communicator.getEncoding().equals("Big5"))
						hssfcell.setEncoding(HSSFCell.ENCODING_UTF_16);
					hssfcell.setCellValue(block.text);
					hssfcell.setCellStyle((HSSFCellStyle) styleCache
							.get(block.style));
					// Width counts only the text before the first newline: "Total\nsum" counts 5
					// characters, times the block's charWidth. Each column keeps the largest such
					// value.
					int firstLineLength = (block.text.indexOf("\n") == -1) ? block.text
							.length()
							: block.text.indexOf("\n");
					if ((short) (firstLineLength * block.charWidth) > columnWidths[column])
						columnWidths[column] = (short) (firstLineLength * block.charWidth);
				}

			}

		}

		// Column widths are applied to every sheet created. The record keeps a width as an unsigned
		// 16-bit value, up to 0xFF00 (255 characters); the short cast writes such a value as is.
		for (int n = 0; n < wb.getNumberOfSheets(); n++)
			for (short col = 0; col < (short) columnWidths.length; col++)
				wb.getSheetAt(n).setColumnWidth(col, (short) Math.min((int) ((double) columnWidths[col] * 1.38D * 20D), 0xFF00));

	}

	/**
	 * For a field whose parent has type 34 (cast to DSCrossTab), the first grid cell whose bgRect
	 * contains the field's own x and y decides, giving its fillColor if set. The search stops at
	 * that first containing cell even when its fill is null, and the container chain is then used.
	 * Fields in any other parent go straight to the container chain.
	 */
	private Color getFieldBackground(DSField dsfield) {
		Color color = null;
		if (((JRObjectResult) dsfield.getParent()).getObjectType() == 34) {
			List list = ((DSCrossTab) dsfield.getParent()).getGridInfos();
			for (int i = 0; i < list.size(); i++) {
				CTGridInfo ctgridinfo = (CTGridInfo) list.get(i);
				if (!ctgridinfo.bgRect.contains(dsfield.getX(), dsfield.getY()))
					continue;
				if (ctgridinfo.fillColor != null)
					color = ctgridinfo.fillColor;
				break;
			}

			if (color == null)
				color = getContainerBackground(dsfield);
		} else {
			color = getContainerBackground(dsfield);
		}
		return color;
	}

	/**
	 * Looks at most two levels up: the parent's Background, then the grandparent's if that is
	 * null, each only when it is a DSContainer. Returns null when neither has a color.
	 */
	private Color getContainerBackground(JRVisiableResult jrvisiableresult) {
		Color color = null;
		if (jrvisiableresult.getParent() != null) {
			Containable containable = jrvisiableresult.getParent();
			if (containable instanceof DSContainer) {
				DSContainer dscontainer = (DSContainer) containable;
				color = getBackground(dscontainer);
				if (color == null && dscontainer.getParent() != null) {
					containable = dscontainer.getParent();
					if (containable instanceof DSContainer)
						color = getBackground((JRObjectResult) containable);
				}
			}
		}
		return color;
	}

	/**
	 * Pushes the subreport's Offset onto the enclosing one, then exports only its section
	 * children, last to first, each against the subreport's start y. This requires a non-empty
	 * offsetStack, which exportSection provides.
	 */
	void exportSubReport(DSSubReport dssubreport, int startY) {
		offsetStack.push(new Offset((Offset) offsetStack.peek(), dssubreport
				.getX(), getY(dssubreport, startY)));
		int childStartY = dssubreport.getStartYPos();
		Vector children = dssubreport.getChildren();
		for (int k = children.size() - 1; k >= 0; k--) {
			JRObjectResult jrobjectresult = (JRObjectResult) children
					.elementAt(k);
			int objectType;
			for (objectType = jrobjectresult.getObjectType(); objectType == 8192; objectType = jrobjectresult
					.getObjectType())
				jrobjectresult = ((DSReference) jrobjectresult).getRefData();

			if (isExportable(jrobjectresult)
					&& (objectType & 0x200) == 512)
				exportSection((DSSection) jrobjectresult, childStartY);
		}

		offsetStack.pop();
	}

	/**
	 * Objects directly on a page use their own y. Continued objects, those with a nonzero start
	 * position, are placed at 0. Others are shifted up by the container's start y, startY.
	 */
	int getY(JRVisiableResult jrvisiableresult, int startY) {
		// Example: in a container whose start y is 300, a child at y 350 with a start position of
		// 0 lands at 50.
		return jrvisiableresult.getParent() instanceof DSPage ? jrvisiableresult
				.getY()
				: jrvisiableresult.getStartYPos() == 0 ? jrvisiableresult
						.getY()
						- startY : 0;
	}

	/**
	 * Whitespace and the Character types PARAGRAPH_SEPARATOR (14), DASH_PUNCTUATION (20),
	 * END_PUNCTUATION (22) and OTHER_PUNCTUATION (24), such as a closing bracket, comma or period,
	 * are kept at the end of the previous line.
	 */
	private boolean canNotBeginChar(char c) {
		int type = Character.getType(c);
		return Character.isWhitespace(c) || type == 20 || type == 22 || type == 24
				|| type == 14;
	}

	/**
	 * A ClassNotFoundException is rethrown as NoClassDefFoundError, an unchecked error, so the
	 * static logger initializer needs no checked-exception handling.
	 */
	private static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	/**
	 * Exports the text object's field children in order, skipping any whose Invisible property is
	 * true. A missing Invisible property counts as visible. Children are not unwrapped from
	 * references and are not passed through isExportable.
	 */
	void exportTextObj(DSTextObj dstextobj, int startY) {
		offsetStack.push(new Offset((Offset) offsetStack.peek(), dstextobj
				.getX(), getY(dstextobj, startY)));
		int childStartY = dstextobj.getStartYPos();
		Vector children = dstextobj.getChildren();
		for (int k = 0; k < children.size(); k++) {
			JRObjectResult jrobjectresult = (JRObjectResult) children
					.elementAt(k);
			int objectType = jrobjectresult.getObjectType();
			Propertiable propertiable = jrobjectresult
					.getPropertyByName("Invisible");
			boolean invisible = propertiable != null ? ((Boolean) propertiable
					.getObject()).booleanValue() : false;
			if (!invisible && (objectType & 0x100) == 256)
				exportField((DSField) jrobjectresult, childStartY);
		}

		offsetStack.pop();
	}

	/**
	 * Every child is cast to DSField and exported against the cross-tab's start y, with no
	 * visibility check, so the children must all be DSField.
	 */
	void exportCrossTab(DSCrossTab dscrosstab, int startY) {
		offsetStack.push(new Offset((Offset) offsetStack.peek(), dscrosstab
				.getX(), getY(dscrosstab, startY)));
		int childStartY = dscrosstab.getStartYPos();
		Vector children = dscrosstab.getChildren();
		for (int k = 0; k < children.size(); k++) {
			JRObjectResult jrobjectresult = (JRObjectResult) children
					.elementAt(k);
			exportField((DSField) jrobjectresult, childStartY);
		}

		offsetStack.pop();
	}

	/**
	 * Results that are not JRVisiableResult are never exported. When an Invisible property exists,
	 * the result also needs it false and ExportToXLS true; when it is absent, ExportToXLS is not
	 * read. Types 18, 19, 20, 22, 23, 128 and 129 are then excluded outright, and subreports (33,
	 * 37) are excluded when isError() is true.
	 */
	private boolean isExportable(JRObjectResult jrobjectresult) {
		boolean exportable = jrobjectresult instanceof JRVisiableResult;
		if (exportable) {
			Propertiable invisible = jrobjectresult
					.getPropertyByName("Invisible");
			Propertiable exportToXls = jrobjectresult
					.getPropertyByName("ExportToXLS");
			if (invisible != null)
				exportable = !((Boolean) invisible.getObject()).booleanValue()
						&& ((Boolean) exportToXls.getObject()).booleanValue();
			if (exportable)
				switch (jrobjectresult.getObjectType()) {
				case 18:
				case 19:
				case 20:
				case 22:
				case 23:
				case 128:
				case 129:
					exportable = false;
					break;

				case 33:
				case 37:
					exportable = !((DSSubReport) jrobjectresult).isError();
					break;

				default:
					break;
				}
		}
		return exportable;
	}

	static {
		// getFontName asks FontSets only for faces not seeded here.
		fontNameMap.put("Default", "Arial");
		fontNameMap.put("Dialog", "Arial");
		fontNameMap.put("SansSerif", "Arial");
		fontNameMap.put("Serif", "Times New Roman");
		fontNameMap.put("Monospaced", "Courier New");
		fontNameMap.put("Helvetica", "sansserif");
		fontNameMap.put("TimesRoman", "serif");
		fontNameMap.put("Courier", "Courier New");
		fontNameMap.put("DialogInput", "Courier New");
		fontNameMap.put("ZapfDingbats", "WingDings");
		// Line types 0 and 5 give the same value in every width class, type 1 differs in all three
		// classes, and types 2 to 4 share one value between "B" and "C".
		borderStyleMap.put("A0", new Integer(0));
		borderStyleMap.put("B0", new Integer(0));
		borderStyleMap.put("C0", new Integer(0));
		borderStyleMap.put("A1", new Integer(1));
		borderStyleMap.put("B1", new Integer(2));
		borderStyleMap.put("C1", new Integer(5));
		borderStyleMap.put("A2", new Integer(3));
		borderStyleMap.put("B2", new Integer(8));
		borderStyleMap.put("C2", new Integer(8));
		borderStyleMap.put("A3", new Integer(11));
		borderStyleMap.put("B3", new Integer(12));
		borderStyleMap.put("C3", new Integer(12));
		borderStyleMap.put("A4", new Integer(9));
		borderStyleMap.put("B4", new Integer(10));
		borderStyleMap.put("C4", new Integer(10));
		borderStyleMap.put("A5", new Integer(6));
		borderStyleMap.put("B5", new Integer(6));
		borderStyleMap.put("C5", new Integer(6));

	}
}
