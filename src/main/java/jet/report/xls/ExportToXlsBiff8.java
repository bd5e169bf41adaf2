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

import org.apache.log4j.Category;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExportToXlsBiff8 {
	public static final String EXP = ".xls";

	public static final int ALIGNLEFT = 0;

	public static final int ALIGNCENTER = 1;

	public static final int ALIGNRIGHT = 2;

	public static final int ALIGNJUSTIFY = 3;

	public static final int KEEPORIGIN = 0;

	public static final int NOWORDWRAP = 1;

	public static final int WORDWRAPALL = 2;

	private static Class classRef;

	private static JRLogger logger = (JRLogger) JRLogger
			.getLogger((classRef != null ? classRef
					: (classRef = loadClass("jet.report.xls.ExportToXlsBiff8")))
					.getName());

	static final Hashtable fontNameMap = new Hashtable();

	// border line style indexes keyed by width class (A/B/C) and line type
	static final Hashtable borderStyleMap = new Hashtable();

	Stack offsetStack;

	private Vector data;

	private Vector pendingBlocks;

	Hashtable xBlocks;

	Hashtable yBlocks;

	String path;

	String fileName;

	int wrapMode;

	Communicator communicator;

	Hashtable styleCache;

	HSSFWorkbook wb;

	void exportField(DSField dsfield, int i) {
		Offset offset = (Offset) offsetStack.peek();
		int x = dsfield.getX() + offset.dx;
		int y = getY(dsfield, i) + offset.dy;
		int width = dsfield.getWidth();
		int height = dsfield.getHeight();
		dsfield.getTemplate().getProperties();
		addFieldBlock(x, y, width, height, dsfield.toString(), dsfield);
	}

	public Vector lineBreaker(String s, int i, FontMetrics fontmetrics) {
		Vector vector = new Vector();
		// Single-character strings and text that already fits are returned as one line without
		// splitting.
		if (s.length() > 1 && fontmetrics.stringWidth(s) > i) {
			int ai[] = fontmetrics.getWidths();
			int j = 0;
			for (int k = 0; k < ai.length; k++)
				j += ai[k];

			// The average width of the 256 entries from getWidths() gives a first guess at how
			// many characters fit in width i.
			j /= 256;
			int i1 = (int) ((double) i / (double) j);
			do {
				int j1 = s.length();
				int k1 = i1 < j1 ? i1 : j1;
				// First grow k1 while the prefix is narrower than i, then shrink it until the
				// prefix fits. k1 ends as the longest fitting prefix, or 0.
				while (fontmetrics.stringWidth(s.substring(0, k1)) < i
						&& k1 < j1)
					k1++;
				for (; fontmetrics.stringWidth(s.substring(0, k1)) > i
						&& k1 > 0; k1--)
					;
				int l1;
				// Move back to just after the last break character. If there is none, keep the
				// hard cut at k1.
				for (l1 = k1; l1 > 0 && !isBreakChar(s.charAt(l1 - 1)); l1--)
					;
				int i2 = l1 == 0 ? k1 : l1;
				boolean flag = true;
				int j2 = i2;
				j1 = s.length();
				// characters that may not begin a line stay on the current one
				while (j2 < j1 && canNotBeginChar(s.charAt(j2))) {
					j2++;
					// When pulling a no-line-start character onto this line would overflow, except
					// for trailing whitespace, stop and fall back to an earlier break.
					if (fontmetrics.stringWidth(s.substring(0, j2)) > i
							&& !Character.isWhitespace(s.charAt(j2 - 1))) {
						j2--;
						flag = false;
						break;
					}
				}
				if (!flag) {
					int k2;
					// Here s.charAt(k2) is tested, not charAt(k2 - 1) as in the loop above, so the
					// split lands before the break character.
					for (k2 = i2; k2 > 0 && !isBreakChar(s.charAt(k2)); k2--)
						;
					if (k2 > 0)
						i2 = k2;
				} else {
					i2 = j2;
				}
				// At least one character is consumed per pass, so the loop always terminates.
				if (i2 == 0)
					i2 = 1;
				vector.addElement(s.substring(0, i2));
				s = s.substring(i2);
			} while (fontmetrics.stringWidth(s) > i && s.length() > 1);
			if (s.length() > 0)
				vector.addElement(s);
		} else {
			vector.addElement(s);
		}
		return vector;
	}

	// groups the pending blocks of a page into rows by their y position
	void layoutBlocks(Vector vector) {
		// Insertion sort of the distinct y*height blocks by y, then by height for equal y, so the
		// row grouping below sees them top to bottom.
		TxtBlock atxtblock[] = new TxtBlock[yBlocks.size()];
		int i = 0;
		for (Enumeration enumeration = yBlocks.elements(); enumeration
				.hasMoreElements();) {
			TxtBlock txtblock1 = (TxtBlock) enumeration.nextElement();
			int j;
			for (j = 0; j < i && txtblock1.y >= atxtblock[j].y
					&& (txtblock1.y != atxtblock[j].y
							|| txtblock1.height >= atxtblock[j].height); j++)
				;
			System.arraycopy(atxtblock, j, atxtblock, j + 1, i - j);
			atxtblock[j] = txtblock1;
			i++;
		}

		if (atxtblock.length == 0)
			return;
		// k is the vertical midpoint of the current row's anchor block. A later block whose top
		// lies above that midpoint joins the same row; otherwise it opens a new row. Example: an
		// anchor at y=100 with height 20 gives k=110, so a block at y=105 shares the row and one
		// at y=110 starts the next.
		int k = atxtblock[0].y + atxtblock[0].height / 2;
		int l = atxtblock[0].height;
		int j1 = 0;
		// After this loop, yBlocks maps each "y*height" key to a row index instead of a TxtBlock.
		// That is why the lookup below casts to Integer, and why the map is cleared before the
		// next page.
		yBlocks.put(new StringBuffer(String.valueOf(atxtblock[0].y)).append(
				'*').append(String.valueOf(atxtblock[0].height)).toString(),
				new Integer(0));
		for (int k1 = 0; k1 < i; k1++)
			if (atxtblock[k1].y < k) {
				yBlocks.put(new StringBuffer(String.valueOf(atxtblock[k1].y))
						.append('*').append(
								String.valueOf(atxtblock[k1].height)).toString(),
						new Integer(j1));
				// A shorter block in the same row becomes the new anchor, which narrows the
				// midpoint for later blocks.
				if (atxtblock[k1].height < l) {
					k = atxtblock[k1].y + atxtblock[k1].height / 2;
					l = atxtblock[k1].height;
				}
			} else {

				yBlocks.put(new StringBuffer(String.valueOf(atxtblock[k1].y))
						.append('*').append(
								String.valueOf(atxtblock[k1].height)).toString(),
						new Integer(++j1));
				k = atxtblock[k1].y + atxtblock[k1].height / 2;
				l = atxtblock[k1].height;
			}

		for (int l1 = 0; l1 <= j1; l1++)
			vector.addElement(new Vector());

		// Every pending block has a yBlocks key, because addVisibleBlock and addFieldBlock
		// register one whenever they queue a block.
		for (int i2 = 0; i2 < pendingBlocks.size(); i2++) {
			TxtBlock txtblock2 = (TxtBlock) pendingBlocks.elementAt(i2);
			((Vector) vector.elementAt(((Integer) yBlocks.get(new StringBuffer(
					String.valueOf(txtblock2.y)).append('*').append(
					String.valueOf(txtblock2.height)).toString())).intValue()))
					.addElement(txtblock2);
		}

		// Both collections are per page. Clearing them here keeps the next page's rows from mixing
		// with this one.
		yBlocks.clear();
		pendingBlocks.removeAllElements();
	}

	void exportPage(DSPage dspage) {
		for (int i = 0; i < dspage.size(); i++) {
			JRObjectResult jrobjectresult = dspage.getObject(i);
			int j;
			// Type 8192 is a reference; it is followed until a non-reference result is reached.
			// Only section-flagged results (bit 0x200) are exported at page level.
			for (j = jrobjectresult.getObjectType(); j == 8192; j = jrobjectresult
					.getObjectType())
				jrobjectresult = ((DSReference) jrobjectresult).getRefData();

			if (isExportable(jrobjectresult)
					&& (j & 0x200) == 512)
				exportSection((DSSection) jrobjectresult, 0);
		}

	}

	public ExportToXlsBiff8(Communicator communicator1, String s, String s1) {
		this(communicator1, s, s1, 0);
	}

	public ExportToXlsBiff8(Communicator communicator1, String s, String s1,
			int i) {
		communicator = communicator1;
		path = s;
		fileName = s1.indexOf('.') != -1 ? s1 : new StringBuffer(String
				.valueOf(s1)).append(".xls").toString();
		wrapMode = i;
	}

	private Color getBackground(JRObjectResult jrobjectresult) {
		Object obj = null;
		return (Color) jrobjectresult.getPropertyByName("Background")
				.getObject();
	}

	/**
	 * Maps AWT colors to fixed palette indexes, and the first match wins. Null maps to 9. An
	 * unmatched color maps to 22 when flag is set (the fill case), otherwise to 32767.
	 */
	short getColorIndex(Color color, boolean flag) {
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
			else if (flag)
				return 22;
			else
				return 32767;
		} else {
			return 9;
		}
	}

	public static String getFontName(String s) {
		String s1 = (String) fontNameMap.get(s);
		// Unknown faces are resolved once through FontSets and cached in the shared static map.
		if (s1 == null || s1.length() == 0) {
			s1 = FontSets.getFont(s, 0, 16).getFontName(Locale.ENGLISH);
			fontNameMap.put(s, s1);
		}
		return s1;
	}

	private boolean isBreakChar(char c) {
		int i = Character.getType(c);
		// Whitespace, math symbols (type 14), and CJK ideographs in the open range from U+4E00 to
		// U+9FFF all allow a line break after them.
		return Character.isWhitespace(c) || i == 14 || c > '\u4E00'
				&& c < '\u9FFF';
	}

	void exportSection(DSSection dssection, int i) {
		// Offsets accumulate down the nesting, so each child's x and y become absolute page
		// coordinates. Every push is matched by a pop at the end of the method.
		offsetStack.push(offsetStack.isEmpty() ? new Offset(
				dssection.getX(), getY(dssection, i)) : new Offset(
				(Offset) offsetStack.peek(), dssection.getX(),
				getY(dssection, i)));
		int j = dssection.getStartYPos();
		Vector vector = dssection.getChildren();
		// Children are walked from last to first. The order of pendingBlocks within a row follows
		// from this.
		for (int k = vector.size() - 1; k >= 0; k--) {
			JRObjectResult jrobjectresult = (JRObjectResult) vector
					.elementAt(k);
			int l;
			for (l = jrobjectresult.getObjectType(); l == 8192; l = jrobjectresult
					.getObjectType())
				jrobjectresult = ((DSReference) jrobjectresult).getRefData();

			if (!isExportable(jrobjectresult))
				continue;
			// Bit 0x20 marks containers, which are dispatched on their exact type. Bit 0x100 marks
			// fields, and only a field's first piece (start line 0) is exported.
			if ((l & 0x20) == 32) {
				switch (l) {
				case 33:
				case 37:
					jrobjectresult.getTemplate();
					exportSubReport((DSSubReport) jrobjectresult, j);
					break;

				case 34:
					exportCrossTab((DSCrossTab) jrobjectresult, j);
					break;

				case 36:
					exportTextObj((DSTextObj) jrobjectresult, j);
					break;

				default:
					break;
				}
			} else if ((l & 0x100) == 256
					&& ((DSField) jrobjectresult).getStartLine() == 0) {
				exportField((DSField) jrobjectresult, j);
			} else if (jrobjectresult instanceof JHyperLinkRslt)
				addVisibleBlock((JRVisiableResult) jrobjectresult, j);
		}

		offsetStack.pop();
	}

	/**
	 * Wrap mode 2 forces wrapping and 1 disables it. Any other value keeps the object's own
	 * setting.
	 */
	boolean resolveWrap(boolean flag) {
		boolean flag1 = flag;
		if (wrapMode == 2)
			flag1 = true;
		else if (wrapMode == 1)
			flag1 = false;
		return flag1;
	}

	/**
	 * Blocks until the engine reports it has finished, polling every 500 ms. An exception on a
	 * single page is printed and that page is skipped, leaving an empty page vector.
	 */
	public Stack publish() throws IOException {
		synchronized (communicator) {
			while (!communicator.isEngineFinished())
				try {
					communicator.wait(500L);
				} catch (InterruptedException interruptedexception) {
					if (logger.isErrorEnabled())
						((Category) logger).error("", interruptedexception);
				}
		}
		
		data = new Vector();
		pendingBlocks = new Vector();
		offsetStack = new Stack();
		xBlocks = new Hashtable();
		yBlocks = new Hashtable();
		styleCache = new Hashtable();
		wb = new HSSFWorkbook();

		CommEnumeration commenumeration = new CommEnumeration(communicator);
		while (commenumeration.hasMoreElements()) {
			try {
				data.addElement(new Vector());
				exportPage((DSPage) commenumeration.nextElement());
				layoutBlocks((Vector) data.lastElement());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			
		}

		// The file is opened only after all pages are laid out. On an IOException during writing,
		// the stream is closed and the exception rethrown.
		FileOutputStream fileoutputstream = new FileOutputStream(new File(path,
				fileName));

		try {
			getData();
			wb.write(fileoutputstream);
			fileoutputstream.close();
		} catch (IOException ioexception) {
			if (fileoutputstream != null)
				fileoutputstream.close();
			throw ioexception;
		}
		
		// Returns a single-entry stack holding the full output path.
		Stack retVal = new Stack();
		retVal.push(new StringBuffer().append(path).append(File.separatorChar)
				.append(fileName).toString());
		return retVal;
	}

	private void addVisibleBlock(JRVisiableResult jrvisiableresult, int i) {
		Offset offset = (Offset) offsetStack.peek();
		int j = jrvisiableresult.getX() + offset.dx;
		int k = getY(jrvisiableresult, i) + offset.dy;
		int l = jrvisiableresult.getWidth();
		int i1 = jrvisiableresult.getHeight();
		jrvisiableresult.getTemplate().getProperties();
		jrvisiableresult.toString();
		String s3 = getFontName((String) jrvisiableresult.getPropertyByName(
				"fontFace").getObject());
		short word0 = (short) (int) ((double) Unit.getResolution() * Unit
				.convertUnitToInch((Integer) jrvisiableresult.getPropertyByName(
						"fontSize").getObject()));
		boolean flag = ((Boolean) jrvisiableresult.getPropertyByName(
				"fontBold").getObject()).booleanValue();
		boolean flag1 = ((Boolean) jrvisiableresult.getPropertyByName(
				"fontItalic").getObject()).booleanValue();
		Color color = (Color) jrvisiableresult.getPropertyByName("foreground")
				.getObject();
		Color color1 = (Color) jrvisiableresult.getPropertyByName("background")
				.getObject();
		boolean flag2 = ((Boolean) jrvisiableresult.getPropertyByName(
				"WordWrap").getObject()).booleanValue();
		String s1 = (String) jrvisiableresult.getPropertyByName("displayValue")
				.getObject();
		int i2 = ((Integer) jrvisiableresult.getPropertyByName("alignment")
				.getObject()).intValue();
		// The style key combines font face, size, bold, italic, wrap, alignment, foreground and
		// background index, so blocks with equal formatting share one cached HSSFCellStyle.
		String s4 = new StringBuffer(String.valueOf(s3.trim())).append("*")
				.append(word0).append("*").append(flag ? "1" : "0").append(
						flag1 ? "1" : "0").append(flag2 ? "1" : "0").append(
						i2).append(getColorIndex(color, false)).append("*").append(
						getColorIndex(color1, true)).toString();
		if (styleCache.isEmpty() || !styleCache.containsKey(s4)) {
			HSSFFont hssffont = wb.createFont();
			hssffont.setFontHeightInPoints(word0);
			hssffont.setFontName(s3);
			hssffont.setItalic(flag1);
			// Bold maps to weight 700; otherwise 190 is used.
			hssffont.setBoldweight(flag ? (short) 700 : (short) 190);
			hssffont.setColor(getColorIndex(color, false));
			HSSFCellStyle hssfcellstyle = wb.createCellStyle();
			hssfcellstyle
					.setFillForegroundColor(getColorIndex(color1, true));
			// The solid fill pattern is set only when a background exists. Without it, the fill
			// color has no visible effect.
			if (color1 != null)
				hssfcellstyle.setFillPattern((short) 1);
			hssfcellstyle.setWrapText(resolveWrap(flag2));
			// Alignment codes below 10 cycle through left, center and right via (code-1)%3.
			// Example: 1, 4 and 7 give left. Codes of 10 and above map to POI alignment 5.
			byte byte0 = i2 < 10 ? (byte) ((i2 - 1) % 3) : (byte) 3;
			switch (byte0) {
			case 0:
				hssfcellstyle.setAlignment((short) 1);
				break;

			case 1:
				hssfcellstyle.setAlignment((short) 2);
				break;

			case 2:
				hssfcellstyle.setAlignment((short) 3);
				break;

			default:
				hssfcellstyle.setAlignment((short) 5);
				break;
			}
			hssfcellstyle.setFont(hssffont);
			styleCache.put(s4, hssfcellstyle);
		}
		pendingBlocks.addElement(new TxtBlock(j, k, l, i1, s1, jrvisiableresult,
				s4, word0));
		String s5 = new StringBuffer(String.valueOf(String.valueOf(k)))
				.append('*').append(String.valueOf(i1)).toString();
		// Only the first block for each y*height and x*width key is kept. It serves as the
		// representative when rows and columns are assigned.
		if (yBlocks.get(s5) == null)
			yBlocks.put(s5, new TxtBlock(j, k, l, i1, s1, jrvisiableresult, s4,
					word0));
		String s6 = new StringBuffer(String.valueOf(String.valueOf(j)))
				.append('*').append(String.valueOf(l)).toString();
		if (xBlocks.get(s6) == null)
			xBlocks.put(s6, new TxtBlock(j, k, l, i1, s1, jrvisiableresult, s4,
					word0));
	}

	void addFieldBlock(int i, int j, int k, int l, String s, DSField dsfield) {
		short word0 = 0;
		boolean flag = false;
		boolean flag1 = false;
		Color color = null;
		Color color1 = null;
		int k1 = 0;
		Color color2 = null;
		String s2 = getFontName((String) dsfield.getPropertyByName("FontFace")
				.getObject());
		// Fields compute the point size with a fixed 72 per inch, while addVisibleBlock uses the
		// screen resolution instead.
		word0 = (short) (int) (72D * Unit.convertUnitToInch((Integer) dsfield
				.getPropertyByName("FontSize").getObject()));
		flag = ((Boolean) dsfield.getPropertyByName("Bold").getObject())
				.booleanValue();
		flag1 = ((Boolean) dsfield.getPropertyByName("Italic").getObject())
				.booleanValue();
		color = (Color) dsfield.getPropertyByName("Foreground").getObject();
		color1 = (Color) dsfield.getPropertyByName("Background").getObject();
		boolean flag2 = ((Boolean) dsfield.getPropertyByName("WordWrap")
				.getObject()).booleanValue();
		// If a field has no background of its own, it takes the one from its crosstab grid cell or
		// from an enclosing container.
		if (color1 == null)
			color1 = getFieldBackground(dsfield);
		k1 = ((Integer) dsfield.getPropertyByName("Alignment").getObject())
				.intValue();
		color2 = (Color) dsfield.getPropertyByName("BorderColor").getObject();
		// The border width in twips (1440 per inch) picks a width class: under 20 is A, 20 to 35
		// is B, above is C. The class is combined with the line type to look up borderStyleMap.
		short borderWidth = (short) (int) (1440D * Unit.convertUnitToInch((Integer) dsfield
				.getPropertyByName("BorderWidth").getObject()));
		String s3 = borderWidth < 20 ? "A" : borderWidth <= 35 ? "B" : "C";
		String s4 = new StringBuffer(String.valueOf(s2.trim())).append("*")
				.append(word0).append("*").append(flag ? "1" : "0").append(
						flag1 ? "1" : "0").append(flag2 ? "1" : "0").append(
						k1).append(getColorIndex(color, false)).toString();
		// The four border styles, the border color and the fill color join the style key, so
		// fields with different borders never share a style.
		s4 = new StringBuffer(String.valueOf(s4)).append("*").append(
				borderStyleMap.get(new StringBuffer(String.valueOf(s3))
						.append(
								((Integer) dsfield.getPropertyByName("TopLine")
										.getObject()).intValue()).toString()))
				.toString();
		s4 = new StringBuffer(String.valueOf(s4)).append(
				borderStyleMap.get(new StringBuffer(String.valueOf(s3))
						.append(
								((Integer) dsfield
										.getPropertyByName("BottomLine")
										.getObject()).intValue()).toString()))
				.toString();
		s4 = new StringBuffer(String.valueOf(s4)).append(
				borderStyleMap.get(new StringBuffer(String.valueOf(s3))
						.append(
								((Integer) dsfield
										.getPropertyByName("LeftLine")
										.getObject()).intValue()).toString()))
				.toString();
		s4 = new StringBuffer(String.valueOf(s4)).append(
				borderStyleMap.get(new StringBuffer(String.valueOf(s3))
						.append(
								((Integer) dsfield
										.getPropertyByName("RightLine")
										.getObject()).intValue()).toString()))
				.toString();
		s4 = new StringBuffer(String.valueOf(s4)).append(
				getColorIndex(color2, false)).append("*").append(
				getColorIndex(color1, true)).toString();
		if (styleCache.isEmpty() || !styleCache.containsKey(s4)) {
			HSSFFont hssffont = wb.createFont();
			hssffont.setFontHeightInPoints(word0);
			hssffont.setFontName(s2);
			hssffont.setItalic(flag1);
			hssffont.setBoldweight(flag ? (short) 700 : (short) 190);
			hssffont.setColor(getColorIndex(color, false));
			HSSFCellStyle hssfcellstyle = wb.createCellStyle();
			hssfcellstyle
					.setFillForegroundColor(getColorIndex(color1, true));
			if (color1 != null)
				hssfcellstyle.setFillPattern((short) 1);
			hssfcellstyle.setWrapText(resolveWrap(flag2));
			byte byte1 = k1 < 10 ? (byte) ((k1 - 1) % 3) : (byte) 3;
			switch (byte1) {
			case 0:
				hssfcellstyle.setAlignment((short) 1);
				break;

			case 1:
				hssfcellstyle.setAlignment((short) 2);
				break;

			case 2:
				hssfcellstyle.setAlignment((short) 3);
				break;

			default:
				hssfcellstyle.setAlignment((short) 5);
				break;
			}
			hssfcellstyle.setTopBorderColor(getColorIndex(color2, false));
			hssfcellstyle.setBottomBorderColor(getColorIndex(color2, false));
			hssfcellstyle.setLeftBorderColor(getColorIndex(color2, false));
			hssfcellstyle.setRightBorderColor(getColorIndex(color2, false));
			hssfcellstyle.setBorderTop(((Integer) borderStyleMap
					.get(new StringBuffer(String.valueOf(s3)).append(
							((Integer) dsfield.getPropertyByName("TopLine")
									.getObject()).intValue()).toString()))
					.shortValue());
			hssfcellstyle.setBorderBottom(((Integer) borderStyleMap
					.get(new StringBuffer(String.valueOf(s3)).append(
							((Integer) dsfield.getPropertyByName("BottomLine")
									.getObject()).intValue()).toString()))
					.shortValue());
			hssfcellstyle.setBorderLeft(((Integer) borderStyleMap
					.get(new StringBuffer(String.valueOf(s3)).append(
							((Integer) dsfield.getPropertyByName("LeftLine")
									.getObject()).intValue()).toString()))
					.shortValue());
			hssfcellstyle.setBorderRight(((Integer) borderStyleMap
					.get(new StringBuffer(String.valueOf(s3)).append(
							((Integer) dsfield.getPropertyByName("RightLine")
									.getObject()).intValue()).toString()))
					.shortValue());
			hssfcellstyle.setFont(hssffont);
			styleCache.put(s4, hssfcellstyle);
		}
		pendingBlocks.addElement(new TxtBlock(i, j, k, l, s, dsfield, s4,
				word0));
		String s5 = new StringBuffer(String.valueOf(String.valueOf(j)))
				.append('*').append(String.valueOf(l)).toString();
		if (yBlocks.get(s5) == null)
			yBlocks.put(s5, new TxtBlock(i, j, k, l, s, dsfield, s4, word0));
		String s6 = new StringBuffer(String.valueOf(String.valueOf(i)))
				.append('*').append(String.valueOf(k)).toString();
		if (xBlocks.get(s6) == null)
			xBlocks.put(s6, new TxtBlock(i, j, k, l, s, dsfield, s4, word0));
	}

	private void getData() {
		StringBuffer stringbuffer = new StringBuffer();
		int i1 = 0;
		HSSFCellStyle hssfcellstyle = wb.createCellStyle();
		// xBlocks gathers the x*width keys of all pages, so column indexes are shared across every
		// page and sheet, unlike the per-page row indexes.
		TxtBlock atxtblock[] = new TxtBlock[xBlocks.size()];
		int i = 0;
		for (Enumeration enumeration = xBlocks.elements(); enumeration
				.hasMoreElements();) {
			TxtBlock txtblock = (TxtBlock) enumeration.nextElement();
			int j;
			for (j = 0; j < i && txtblock.x >= atxtblock[j].x
					&& (txtblock.x != atxtblock[j].x
							|| txtblock.width >= atxtblock[j].width); j++)
				;
			System.arraycopy(atxtblock, j, atxtblock, j + 1, i - j);
			atxtblock[j] = txtblock;
			i++;
		}

		// assign a column index to each distinct x position and width
		if (atxtblock.length != 0) {
			// Columns use a third of the anchor width instead of half. A block starting before x +
			// width/3 shares the anchor's column. Example: x=0 with width 90 gives k=30, so a
			// block at x=25 joins column 0 and one at x=30 opens column 1.
			int k = atxtblock[0].x + atxtblock[0].width / 3;
			int l = atxtblock[0].width;
			xBlocks.put(new StringBuffer(String.valueOf(atxtblock[0].x)).append(
					'*').append(String.valueOf(atxtblock[0].width)).toString(),
					new Integer(0));
			for (int j1 = 0; j1 < i; j1++)
				if (atxtblock[j1].x < k) {
					xBlocks.put(new StringBuffer(String.valueOf(atxtblock[j1].x))
							.append('*').append(String.valueOf(atxtblock[j1].width))
							.toString(), new Integer(i1));
					if (atxtblock[j1].width < l) {
						k = atxtblock[j1].x + atxtblock[j1].width / 3;
						l = atxtblock[j1].width;
					}
				} else {
					xBlocks.put(new StringBuffer(String.valueOf(atxtblock[j1].x))
							.append('*').append(String.valueOf(atxtblock[j1].width))
							.toString(), new Integer(++i1));
					k = atxtblock[j1].x + atxtblock[j1].width / 3;
					l = atxtblock[j1].width;
				}
		}

		int word3 = 0;
		short word4 = 1;
		HSSFSheet hssfsheet = null;
		int l1 = 0;
		
		// One width slot per column index, 0..i1. It holds the widest first line seen, in
		// character count times charWidth.
		short ashort[] = new short[i1 + 1];
		hssfsheet = wb.createSheet(new Integer(word4).toString());
		for (int i2 = 0; i2 < data.size(); i2++) {
			Vector vector = (Vector) data.elementAt(i2);
			if (vector.isEmpty())
				continue;
			// start a new sheet before the row limit is reached
			if (word3 - l1 + vector.size() > 32700) {
				word4++;
				l1 = word3;
				hssfsheet = wb.createSheet(new Integer(word4).toString());
			}
			for (int j2 = 0; j2 < vector.size(); j2++) {
				Vector vector1 = (Vector) vector.elementAt(j2);
				if (vector1.isEmpty())
					continue;
				HSSFRow hssfrow = hssfsheet
						.createRow((short) (word3 - l1));
				word3++;
				TxtBlock atxtblock1[] = new TxtBlock[i1 + 1];
				for (int k2 = 0; k2 < vector1.size(); k2++) {
					TxtBlock txtblock1 = (TxtBlock) vector1.elementAt(k2);
					int l2 = txtblock1.x;
					int i3 = ((Integer) xBlocks.get(new StringBuffer(String
							.valueOf(l2)).append('*').append(
							String.valueOf(txtblock1.width)).toString()))
							.intValue();
					atxtblock1[i3] = txtblock1;
					HSSFCell hssfcell = hssfrow.createCell((short) i3);
					// For these encodings the cell is switched to POI's 16-bit string encoding
					// before the value is set.
					if (communicator.getEncoding().startsWith("GB")
							|| communicator.getEncoding().equals("MS950")||communicator.getEncoding().equals("Big5"))
						hssfcell.setEncoding((short) 1);
					hssfcell.setCellValue(txtblock1.text);
					hssfcell.setCellStyle((HSSFCellStyle) styleCache
							.get(txtblock1.style));
					// Only the text before the first newline counts toward the column width.
					int k3 = (txtblock1.text.indexOf("\n") == -1) ? txtblock1.text
							.length()
							: txtblock1.text.indexOf("\n");
					// The product is cast to short, so very long text can wrap to a negative value
					// and then fail to widen the column.
					if ((short) (k3 * txtblock1.charWidth) > ashort[i3])
						ashort[i3] = (short) (k3 * txtblock1.charWidth);
				}

			}

		}

		// Column widths are applied to every sheet created. The record keeps a width as an unsigned
		// 16-bit value, up to 0xFF00 (255 characters); the short cast writes such a value as is.
		for (int n = 0; n < wb.getNumberOfSheets(); n++)
			for (short word5 = 0; word5 < (short) ashort.length; word5++)
				wb.getSheetAt(n).setColumnWidth(word5, (short) Math.min((int) ((double) ashort[word5] * 1.38D * 20D), 0xFF00));

	}

	private Color getFieldBackground(DSField dsfield) {
		Color color = null;
		if (((JRObjectResult) dsfield.getParent()).getObjectType() == 34) {
			List list = ((DSCrossTab) dsfield.getParent()).getGridInfos();
			for (int i = 0; i < list.size(); i++) {
				CTGridInfo ctgridinfo = (CTGridInfo) list.get(i);
				// The first grid whose rectangle contains the field decides the color. A grid
				// without a fill stops the search, and the container is used instead.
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

	private Color getContainerBackground(JRVisiableResult jrvisiableresult) {
		Color color = null;
		if (jrvisiableresult.getParent() != null) {
			Containable containable = jrvisiableresult.getParent();
			if (containable instanceof DSContainer) {
				DSContainer dscontainer = (DSContainer) containable;
				color = getBackground((JRObjectResult) dscontainer);
				// Only the parent and grandparent containers are checked for a background.
				if (color == null && dscontainer.getParent() != null) {
					containable = dscontainer.getParent();
					if (containable instanceof DSContainer)
						color = getBackground((JRObjectResult) containable);
				}
			}
		}
		return color;
	}

	void exportSubReport(DSSubReport dssubreport, int i) {
		offsetStack.push(new Offset((Offset) offsetStack.peek(), dssubreport
				.getX(), getY(dssubreport, i)));
		int j = dssubreport.getStartYPos();
		Vector vector = dssubreport.getChildren();
		for (int k = vector.size() - 1; k >= 0; k--) {
			JRObjectResult jrobjectresult = (JRObjectResult) vector
					.elementAt(k);
			int l;
			for (l = jrobjectresult.getObjectType(); l == 8192; l = jrobjectresult
					.getObjectType())
				jrobjectresult = ((DSReference) jrobjectresult).getRefData();

			if (isExportable(jrobjectresult)
					&& (l & 0x200) == 512)
				exportSection((DSSection) jrobjectresult, j);
		}

		offsetStack.pop();
	}

	/**
	 * Objects directly on a page use their own y. Continued objects, those with a nonzero start
	 * position, are placed at 0. Others are shifted up by the container's start y, i.
	 */
	int getY(JRVisiableResult jrvisiableresult, int i) {
		return jrvisiableresult.getParent() instanceof DSPage ? jrvisiableresult
				.getY()
				: jrvisiableresult.getStartYPos() == 0 ? jrvisiableresult
						.getY()
						- i : 0;
	}

	private boolean canNotBeginChar(char c) {
		int i = Character.getType(c);
		// Whitespace, Pe, Pf, Po and Sm characters (types 20, 22, 24, 14) are kept off the start
		// of a line.
		return Character.isWhitespace(c) || i == 20 || i == 22 || i == 24
				|| i == 14;
	}

	private static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	void exportTextObj(DSTextObj dstextobj, int i) {
		offsetStack.push(new Offset((Offset) offsetStack.peek(), dstextobj
				.getX(), getY(dstextobj, i)));
		int j = dstextobj.getStartYPos();
		Vector vector = dstextobj.getChildren();
		for (int k = 0; k < vector.size(); k++) {
			JRObjectResult jrobjectresult = (JRObjectResult) vector
					.elementAt(k);
			int l = jrobjectresult.getObjectType();
			Propertiable propertiable = jrobjectresult
					.getPropertyByName("Invisible");
			boolean flag = propertiable != null ? ((Boolean) propertiable
					.getObject()).booleanValue() : false;
			// Inside a text object, only visible fields are exported, and the order is forward.
			if (!flag && (l & 0x100) == 256)
				exportField((DSField) jrobjectresult, j);
		}

		offsetStack.pop();
	}

	void exportCrossTab(DSCrossTab dscrosstab, int i) {
		offsetStack.push(new Offset((Offset) offsetStack.peek(), dscrosstab
				.getX(), getY(dscrosstab, i)));
		int j = dscrosstab.getStartYPos();
		Vector vector = dscrosstab.getChildren();
		for (int k = 0; k < vector.size(); k++) {
			JRObjectResult jrobjectresult = (JRObjectResult) vector
					.elementAt(k);
			exportField((DSField) jrobjectresult, j);
		}

		offsetStack.pop();
	}

	private boolean isExportable(JRObjectResult jrobjectresult) {
		boolean flag = jrobjectresult instanceof JRVisiableResult;
		if (flag) {
			Propertiable propertiable = jrobjectresult
					.getPropertyByName("Invisible");
			Propertiable propertiable1 = jrobjectresult
					.getPropertyByName("ExportToXLS");
			// ExportToXLS is read only when the Invisible property exists. It is then expected to
			// be present as well.
			if (propertiable != null)
				flag = !((Boolean) propertiable.getObject()).booleanValue()
						&& ((Boolean) propertiable1.getObject()).booleanValue();
			if (flag)
				switch (jrobjectresult.getObjectType()) {
				case 18:
				case 19:
				case 20:
				case 22:
				case 23:
				case 128:
				case 129:
					flag = false;
					break;

				case 33:
				case 37:
					flag = !((DSSubReport) jrobjectresult).isError();
					break;

				default:
					break;
				}
		}
		return flag;
	}

	static {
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
