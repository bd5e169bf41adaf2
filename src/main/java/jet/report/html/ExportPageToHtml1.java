package jet.report.html;

import guitools.Painter;
import guitools.PainterConstants;
import guitools.toolkit.Offset;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;
import jet.datastream.DSBarcode;
import jet.datastream.DSCTField;
import jet.datastream.DSField;
import jet.thinviewer.JReportBarcode;
import jet.util.FontSets;
import jet.util.HeadlessHelper;
import jet.util.Propertiable;
import guitools.toolkit.Unit;
import jet.util.PropertySetable;
import jet.datastream.DSPage;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.JRObjectResult;
import java.awt.Component;
import java.awt.Graphics;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSCrossTab;
import jet.datastream.DSPicture;
import jet.datastream.DSSubReport;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextObj;
import jet.datastream.JRVisiableResult;
import jet.report.util.JImageEncoder;
import jet.udo.HtmlGeneratable;
import jet.udo.JRObjectRender;
import jet.util.DynamicClassManager;
import jet.util.TextBreaker;
import java.awt.Container;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import jet.Env;
import jet.connect.DbBinary;
import jet.connect.DbValue;
import jet.datastream.Communicator;
import jet.util.BitmapReader;
import guitools.toolkit.IntStack;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import jet.connect.DbDateTime;
import jet.connect.DbNumber;
import jet.datastream.CommEnumeration;
import jet.datastream.DSChartDataset;
import jet.datastream.DataStream;
import jet.datastream.CTGridInfo;
import jet.thinviewer.JReportChartPlatform;

public class ExportPageToHtml1 extends ExportToHtml0
{
	Stack nodes;
	Stack drillNames;	// drill-down page names already used
	Stack nestedContainers;
	String $I1;
	String url;
	int chartCount;
	int pageNumber;
	boolean withDrilldown = false;
	boolean noMargin;
	public Stack drilldownfiles;
	private String framePrefix;
	String groupPath = "";
	int lastGroupLevel = 0;
	public String encoding = "XXXXXXXXX...";

	/**
	 * writes a field as a positioned block of the current container;
	 * the CSS class of the field is written only once per style name.
	 */
	void writeField(DSField f, int i, int rowState) {
		int t = -1;
		Offset offset = (Offset)nodeStack.peek();
		int x = f.getX() + offset.dx;
		int y = getY(f, rowState) + offset.dy;
		int w = f.getWidth(), h = f.getHeight();
		Hashtable table = f.getTemplate().getProperties();
		int[] border = new int[4];
		Propertiable[] pr = new Propertiable[4];
		boolean ptc = ((Boolean)f.getPropertyByName("TransWhileToHtml").getObject()).booleanValue();

		for (int k = 0; k < 4; k++)
		{
			pr[k] = (Propertiable)table.get(BORDERLINENAME[k]);
			border[k] = ((Number)f.getPropertyByName(BORDERLINENAME[k]).getObject()).intValue();
		}
		Propertiable sp = (Propertiable)table.get("Shadow");
		boolean shadow = ((Boolean)f.getPropertyByName("Shadow").getObject()).booleanValue();
		final int shadowW = PainterConstants.DEFAULT_SHADOW_WIDTH;
		// A fixed shadow shrinks the size before it goes into the style class name. A per-field
		// shadow shrinks it only after the class is written, so the class keeps the full size.
		if (!sp.isChangeByOther() && shadow) {
			w -= shadowW;
			h -= shadowW;
		}
		// One style class serves every field with this size and template. valueTable caches it so the CSS
		// rule is printed only once.
		String styleClassName = "field"+w+'x'+h+f.getTemplateIndex() + subReportStyleSuffix();
		// tmp lists the properties that differ per field (isChangeByOther). style() later writes
		// them inline instead of in the shared class.
		Vector tmp = (Vector)valueTable.get(styleClassName);
		if (tmp == null) {
			tmp = new Vector();
  			StringBuffer tmpsb = new StringBuffer(256);
  			tmpsb.append("\n#").append(styleClassName).append('{');
  			Propertiable pt = (Propertiable) table.get("Foreground");
  			if (!pt.isChangeByOther())
  				appendColorStyle(tmpsb, "\n\t", "color", (Color) pt.getObject());
  			else tmp.addElement("Foreground");
  			pt = (Propertiable) table.get("FontFace");
  			int ss = 0;
  			if (!pt.isChangeByOther())
  			{
   				tmpsb.append("\n\tfont-family:").append(getFontName((String)pt.getObject())).append(';');
				ss = getFontStyle((String)pt.getObject());
				// -1 means the face name carries no style, so the Bold and Italic properties are
				// read instead. Bit 1 is bold and bit 2 is italic.
				if (ss != -1)
				{
					if ((ss & 1) == 1) tmpsb.append("\n\tfont-weight:bold;");
					if ((ss & 2) == 2) tmpsb.append("\n\tfont-style:italic;");
				}
			}
			else tmp.addElement("FontFace");
			pt = (Propertiable) table.get("FontSize");
			if (!pt.isChangeByOther())
   				tmpsb.append("\n\tfont-size:").append(getFontSize(((Number)pt.getObject()).intValue()));
			else tmp.addElement("FontSize");
			if (ss == -1)
      		{
				pt = (Propertiable) table.get("Bold");
				if (!pt.isChangeByOther()){
					if (((Boolean)pt.getObject()).booleanValue())
						tmpsb.append("\n\tfont-weight:bold;");
				}
				else tmp.addElement("Bold");
				pt = (Propertiable) table.get("Italic");
				if (!pt.isChangeByOther()){
					if (((Boolean)pt.getObject()).booleanValue())
						tmpsb.append("\n\tfont-style:italic;");
				}
				else tmp.addElement("Italic");
			}
			boolean strikeout = false;
			pt = (Propertiable) table.get("StrikeOut");
			if (!pt.isChangeByOther())
			{
				if (((Boolean)pt.getObject()).booleanValue())
				{
					tmpsb.append("\n\ttext-decoration:line-through;");
					strikeout = true;
				}
			}
			else tmp.addElement("StrikeOut");

			pt = (Propertiable) table.get("Underline");
			if (!pt.isChangeByOther())
			{
				if (((Boolean)pt.getObject()).booleanValue())
				{
					if (strikeout)
					{
						// joins both decorations into one text-decoration value
						tmpsb.setCharAt(tmpsb.length()-1, ' ');
						tmpsb.append("underline;");
					}
					else
						tmpsb.append("\n\ttext-decoration:underline;");
				}
			}
			else tmp.addElement("Underline");

			pt = (Propertiable) table.get("Alignment");
			if (!pt.isChangeByOther())
			{
				int align = ((Number)pt.getObject()).intValue();
				int ind;
				if (align<10)
				{
					// Values 1, 4 and 7 give index 0, and no text-align is written for them.
					// Values 2 and 3 give 1 and 2. Any value of 10 or more gives 3.
					ind = (align-1)%3;
				}
				else
				{
					ind = 3;
				}
				if (ind > 0)
				{
					tmpsb.append("\n\ttext-align:").append(alignments[ind]).append(';');
				}
			}
			else tmp.addElement("Alignment");

			if (border[0] != 0 || border[1] != 0 || border[2] != 0 || border[3] != 0)
			{
				// The border goes into the shared class only if all of its properties are fixed.
				// Otherwise "BorderWidth" defers it to the per-field style.
				if (!((Propertiable)table.get("BorderColor")).isChangeByOther() && !((Propertiable)table.get("BorderWidth")).isChangeByOther()
					&& !pr[0].isChangeByOther() && !pr[3].isChangeByOther()
					&& !pr[2].isChangeByOther() && !pr[1].isChangeByOther())
				{
					int width = convertUnitToPixel(((Number)f.getPropertyByName("BorderWidth").getObject()).intValue());
					tmpsb.append("\n\tborder-color:#")
						.append(getColor((Color)((Propertiable)table.get("BorderColor")).getObject())).append(';');
					// The border array is ordered top 0, left 1, bottom 2, right 3. CSS wants top,
					// right, bottom, left.
					tmpsb.append("\n\tborder-top-width:").append((border[0] != 0) ? width : 0).append("px;");
					tmpsb.append("\n\tborder-right-width:").append((border[3] != 0) ? width : 0).append("px;");
					tmpsb.append("\n\tborder-bottom-width:").append((border[2] != 0) ? width : 0).append("px;");
					tmpsb.append("\n\tborder-left-width:").append((border[1] != 0) ? width : 0).append("px;");
					tmpsb.append("\n\tborder-style:")
						.append((border[0] != 0) ? "solid" : "none")
						.append((border[3] != 0) ? " solid" : " none")
						.append((border[2] != 0) ? " solid" : " none")
						.append((border[1] != 0) ? " solid" : " none").append(';');
				}
				else tmp.addElement("BorderWidth");
			}

			tmpsb.append("\n}");
			cssOut.print(tmpsb.toString());

			valueTable.put(styleClassName, tmp);
		}

		if (sp.isChangeByOther() && shadow)
		{
			w -= shadowW;
			h -= shadowW;
		}

		StringBuffer buf = new StringBuffer(512);

		// add link
		int linkPage = -1;
		if (ce != null)
		{
			linkPage = getPageNumber(ce.getCurrentCommunicator(), f);
		}

		if (linkPage != -1)
		{
			if (framed)
				buf.append("<a href=\"").append(baseName).append('_').append(linkPage).append(exp);
			else
				buf.append("<a href=\"#").append(baseName).append('_').append(linkPage);
			buf.append("\">");
		}
		else if (f.getLinkComm() == -1)
		{
			String link = (ce == null) ? null : ce.getCurrentCommunicator().getLinkedInfo(f.getLinkCondition());
			if (link != null)
			{
				// A non-negative linkPage makes sure the closing </a> is written later.
				linkPage = 0;
				link = encodeUrl(link);
				buf.append("<a href=\"").append(link).append("\">");
			}
		}

		String value = f.toStringPipe();
		Font fnt = FontSets.getFont((String)f.getPropertyByName("FontFace").getObject(),
			(((Boolean)f.getPropertyByName("Bold").getObject()).booleanValue() ? 1 : 0)
			| (((Boolean)f.getPropertyByName("Italic").getObject()).booleanValue() ? 2 : 0),
			convertUnitToPixel(((Number)f.getPropertyByName("FontSize").getObject()).intValue()));
		int align = ((Number)f.getPropertyByName("Alignment").getObject()).intValue();
		if (!f.isTextobjFieldable() && ptc)
		{
			int[][] p = f.getLineBreakPos();
			if (f instanceof DSCTField && ((Boolean)f.getPropertyByName("WordWrap").getObject()).booleanValue())
			{
				// recompute the line breaks for word-wrapped crosstab fields
				Vector lines = new Vector();
				Painter.setPrecise(false);
				Painter.layoutText(lines, value, w, fnt);
				p = new int[lines.size()][2];
				int pos = 0;
				for (int k = 0; k < lines.size(); k++)
				{
					String line = (String)lines.elementAt(k);
					// The search starts at pos, so a repeated line maps to its later occurrence.
					p[k][0] = value.indexOf(line, pos);
					p[k][1] = line.length();
					pos += p[k][1];
				}
				f.setLineBreakPos(p);
				f.setStartLine(0);
				f.setEndLine(lines.size() - 1);
			}
			if (p != null)
			{
				int start = f.getStartLine();
				if (start >= 0)
				{
					String adjusted = Painter.adjustString(value);
					int end = f.getEndLine();
					// The end line is capped to the break table. The last line, or a single line,
					// is flagged as final.
					for (int k = start; k <= Math.min(p.length - 1, end); k++)
					{
						try
						{
							writeString(buf, adjusted.substring(p[k][0], p[k][0] + p[k][1]), fnt,
								align, w, ptc, start == end || k == end);
							// No <br> is written after the last entry of the table.
							if (k != p.length - 1)
								buf.append("<br>");
						}
						catch (Exception e)
						{
							// If a break position is out of range, the whole adjusted text is
							// written once, and only for the first line.
							if (start == k)
								writeString(buf, adjusted, fnt, align, w, ptc, true);
						}
					}
				}
			}
			else if (f.getObjectType() == DSTemplatible.BARCODEFIELD)
			{
				// barcode: painted into an image, the link is closed before it
				if (linkPage != -1)
				{
					buf.append("</a>");
					linkPage = -1;
				}
				DSBarcode ba = (DSBarcode)f;
				Rectangle bounds = ba.getBounds();
				short index = ba.getTemplateIndex();
				String name = "barcode"+w+'x'+h+ba.toString()+index+subReportStyleSuffix();
				JReportBarcode jb = new JReportBarcode();
				jb.setBounds(bounds);
				jb.setProperty(ba);
				Object o = null;
				Image img = HeadlessHelper.createImage(bounds.width, bounds.height);
				jb.paint(img.getGraphics());
				ImageInfo info = new ImageInfo((String)fileStack.peek() + '_' + name, true);
				try
				{
					// If writing the image fails, the error is ignored and the img tag is still
					// emitted.
					info.type = saveImage(info.getName(), img);
				}
				catch (Exception e)
				{
				}
				String src = info.getFileName();
				// With mailMode the image is referenced as a cid: part of a mail message.
				if (!mailMode)
					buf.append("<img width=").append(bounds.width).append(" height=").append(bounds.height)
						.append(" border=0 src=\"").append(src).append("\" alt=\"").append(src).append("\">");
				else
					buf.append("<img width=").append(bounds.width).append(" height=").append(bounds.height)
						.append(" border=0 src=\"cid:").append(src).append(".mail@vendor.example\" alt=\"").append(src)
						.append("\">");
			}
			else if (f.getObjectType() == DSTemplatible.SYSTEMFIELD
				&& ((Number)f.getPropertyByName("FieldType").getObject()).intValue() == 14)
			{
				// one line per comma separated part
				boolean first = true;
				int comma;
				// Each pass takes the text up to and including the next comma, and the update then
				// drops it: "a,b,c" gives "a,", "b," and then "c" at the trailing step.
				for (; (comma = value.indexOf(',')) != -1; value = value.substring(comma))
				{
					if (!first)
						buf.append("<br>");
					else
						first = false;
					comma++;
					writeString(buf, value.substring(0, comma), fnt, align, w, ptc);
				}
				// A value that ends with a comma leaves an empty remainder, and nothing more is
				// written.
				if (value.length() > 0)
				{
					if (!first)
						buf.append("<br>");
					writeString(buf, value, fnt, align, w, ptc);
				}
			}
			else
				writeString(buf, value, fnt, align, w, ptc);
		}
		else
			writeString(buf, value, fnt, align, w, ptc);

		if (linkPage != -1)
			buf.append("</a>");

		BlockContainer container = (BlockContainer)nodes.peek();
		String styleValue = getBackground(container.bgColor, f);

		// An empty field adds a block only when getBackground returns a value other than the
		// container's own.
		if (buf.length() != 0 || container.bgColor != styleValue)
		{
			FieldBlock fb = new FieldBlock(x, y, w, h, styleValue, styleClassName, buf.toString(), ((Number)f.getPropertyByName("Alignment").getObject()).intValue());
			container.add( fb );
			StringBuffer buf1 = new StringBuffer(128);
			style(buf1, f, tmp, border);
			if (buf1.length() > 0)
			{
				fb.setStyle(buf1.toString());
			}
		}
	}


	/**
	 * Builds a single positional param whose fields are all terminated by '^', so the reader can
	 * only tell fields apart by their order. Any inserted, removed or reordered append shifts
	 * every later field. Lookups outside a try let their exception reach the caller with sb
	 * already partly written.
	 */
	void write3DPaperParam(StringBuffer sb, PropertySetable param3dpaper) {
		sb.append("<param name=\"3DPaper\" value=\"");
		// Positions, sizes and pen thicknesses pass through Unit.convertUnitToPixel. Angles,
		// percentages and style codes are sent as stored.
		sb.append(
			Unit.convertUnitToPixel(
				((Number) param3dpaper.getPropertyByName("X").getObject()).intValue())).append(
			'^');
		sb.append(
			Unit.convertUnitToPixel(
				((Number) param3dpaper.getPropertyByName("Y").getObject()).intValue())).append(
			'^');
		sb.append(
			Unit.convertUnitToPixel(
				((Number) param3dpaper.getPropertyByName("Width").getObject()).intValue())).append(
			'^');
		sb.append(
			Unit.convertUnitToPixel(
				((Number) param3dpaper.getPropertyByName("Height").getObject()).intValue())).append(
			'^');
		sb.append(((Number) param3dpaper.getPropertyByName("AngleX").getObject()).floatValue()).append(
			'^');
		sb.append(((Number) param3dpaper.getPropertyByName("AngleY").getObject()).floatValue()).append(
			'^');
		sb.append(
			((Boolean) param3dpaper.getPropertyByName("ShowWalls").getObject()).booleanValue()).append(
			'^');
		// Scales are stored as percentages and are sent as factors, so a ScaleX of 150 is sent as
		// 1.5. The float is appended through Float.toString, so 100 is sent as "1.0".
		sb.append(((Number) param3dpaper.getPropertyByName("ScaleX").getObject()).floatValue() / 100).append(
			'^');
		sb.append(((Number) param3dpaper.getPropertyByName("ScaleY").getObject()).floatValue() / 100).append(
			'^');
		sb.append(((Number) param3dpaper.getPropertyByName("ScaleZ").getObject()).floatValue() / 100).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("BorderStyle").getObject()).intValue()).append(
			'^');
		int mark = sb.length();
		try {
			// The int is divided as a float, so 25 is sent as 0.25. Integer division would turn
			// every value below 100 into 0.
			sb
				.append(
					((Number) param3dpaper.getPropertyByName("Left").getObject()).intValue() / (float) 100)
				.append('^');
			sb
				.append(
					((Number) param3dpaper.getPropertyByName("Right").getObject()).intValue() / (float) 100)
				.append('^');
			sb
				.append(
					((Number) param3dpaper.getPropertyByName("Top").getObject()).intValue() / (float) 100)
				.append('^');
			sb
				.append(
					((Number) param3dpaper.getPropertyByName("Bottom").getObject()).intValue() / (float) 100)
				.append('^');
		} catch (Exception e) {
			// The fallback supplies four fields, one for each of Left, Right, Top and Bottom,
			// matching the count the try writes on success.
			sb.setLength(mark);
			sb.append("0^0^0^0^");
		}
		sb.append(
			Unit.convertUnitToPixel(
				((Number) param3dpaper.getPropertyByName("PenThickness").getObject()).intValue())).append(
			'^');
		mark = sb.length();
		try {
			sb.append(
				((Number) param3dpaper.getPropertyByName("PenStyle").getObject()).intValue()).append(
				'^');
			appendColor(
				sb,
				(Color) param3dpaper.getPropertyByName("PenColor").getObject());
			sb
				.append(
					((Number) param3dpaper.getPropertyByName("BorderTransparency").getObject()).intValue() / (float) 100)
				.append('^');
			sb.append(
				((Number) param3dpaper.getPropertyByName("EndCaps").getObject()).intValue()).append(
				'^');
			sb
				.append(
					((Number) param3dpaper.getPropertyByName("LineJoint").getObject()).intValue())
				.append('^');
			sb.append(
				((Boolean) param3dpaper.getPropertyByName("Outline").getObject()).booleanValue()).append(
				'^');
			sb.append(
				((Boolean) param3dpaper.getPropertyByName("VariabledDash").getObject()).booleanValue()).append(
				'^');
		} catch (Exception e) {
			sb.setLength(mark);
			sb.append("0^");
			appendColor(sb, Color.black);
			// Together with the "0^" and the black color above, this gives PenStyle, PenColor,
			// BorderTransparency, EndCaps, LineJoint, Outline and VariabledDash in the order of
			// the try.
			sb.append("0^0^0^false^false^");
		}
		float transparency = 0;
		int pattern = 1;
		try {
			// The cast happens before the division, so a stored 50 gives 0.5 rather than 0.
			transparency =
				(float) ((Number) param3dpaper.getPropertyByName("BackgroundTransparency").getObject()).intValue() / 100;
			pattern =
				((Number) param3dpaper.getPropertyByName("FillPattern").getObject()).intValue();
			sb.append(transparency).append('^');
			sb.append(pattern).append('^');
		} catch (Exception e) {
			sb.append("0^1^");
		}
		// 1 = plain color, 2 = texture, 3 = gradient
		switch (pattern) {
			case 1 :
				appendColor(
					sb,
					(Color) param3dpaper.getPropertyByName("BackgroundColor").getObject());
				break;
			case 3 :
				sb.append(
					((Number) param3dpaper.getPropertyByName("GradientStyle").getObject()).intValue()).append(
					'^');
				appendColor(
					sb,
					(Color) param3dpaper.getPropertyByName("GradientStartColor").getObject());
				appendColor(
					sb,
					(Color) param3dpaper.getPropertyByName("GradientEndColor").getObject());
				sb
					.append(
						((Number) param3dpaper.getPropertyByName("GradientStartX").getObject()).intValue() / (float) 100)
					.append('^');
				// Y positions are stored inverted: GradientStartY 20 becomes 1 - 0.2 = 0.8, while
				// X stays a plain fraction (GradientStartX 20 gives 0.2). Keep this asymmetry in
				// every gradient block.
				sb
					.append(
						1
							- (float) ((Number) param3dpaper.getPropertyByName("GradientStartY").getObject()).intValue() / 100)
					.append('^');
				sb
					.append(
						((Number) param3dpaper.getPropertyByName("GradientEndX").getObject()).intValue() / (float) 100)
					.append('^');
				sb
					.append(
						1
							- (float) ((Number) param3dpaper.getPropertyByName("GradientEndY").getObject()).intValue() / 100)
					.append('^');
				break;
			case 2 :
				sb.append(
					((Number) param3dpaper.getPropertyByName("TextureStyle").getObject()).intValue()).append(
					'^');
				appendColor(
					sb,
					(Color) param3dpaper.getPropertyByName("TextureForeColor").getObject());
				appendColor(
					sb,
					(Color) param3dpaper.getPropertyByName("TextureBackColor").getObject());
				break;
		}
		mark = sb.length();
		try {
			sb.append(
				((Boolean) param3dpaper.getPropertyByName("ShowXGrid").getObject()).booleanValue()).append(
				'^');
			sb.append(
				((Boolean) param3dpaper.getPropertyByName("ShowYGrid").getObject()).booleanValue()).append(
				'^');
			sb.append(
				((Boolean) param3dpaper.getPropertyByName("ShowZGrid").getObject()).booleanValue()).append(
				'^');
		} catch (Exception e) {
			// With no grid settings, only the Y grid is shown.
			sb.setLength(mark);
			sb.append("false" + "^" + "true" + "^" + "false" + "^");
		}
		// Grid, tick mark and axis pens are each written for X, Y and Z in that order, one full
		// block per axis.
		for (int i = 0; i < 3; i++) {
			Color color = null;
			String axis = "";
			if (i == 0) {
				axis = "X";
			} else if (i == 1) {
				axis = "Y";

			} else {
				axis = "Z";
			}
			// The key patterns differ between loops. Grid keys use "EndCaps", "LineJoint",
			// "Outline" and "VariabledDash", while the tick mark and axis loops use a "Pen" prefix
			// for them. Copying a loop without adjusting the names makes it fall to the catch
			// defaults.
			color =
				(Color) param3dpaper.getPropertyByName("Grid" + axis + "PenColor").getObject();
			appendColor(sb, color);
			mark = sb.length();
			try {
				int penStyle =
					((Number) param3dpaper.getPropertyByName("Grid" + axis + "PenStyle").getObject()).intValue();
				sb.append(penStyle).append('^');
				float trans =
					(float) ((Number) param3dpaper.getPropertyByName("Grid" + axis + "Transparency").getObject()).intValue() / 100;
				sb.append(trans).append('^');
				int thickness =
					((Number) param3dpaper.getPropertyByName("Grid" + axis + "PenThickness").getObject()).intValue();
				sb.append(Unit.convertUnitToPixel(thickness)).append('^');
				thickness =
					((Number) param3dpaper.getPropertyByName("Grid" + axis + "EndCaps").getObject()).intValue();
				sb.append(thickness).append('^');
				thickness =
					((Number) param3dpaper.getPropertyByName("Grid" + axis + "LineJoint").getObject()).intValue();
				sb.append(thickness).append('^');
				boolean outline =
					((Boolean) param3dpaper.getPropertyByName("Grid" + axis + "Outline").getObject()).booleanValue();
				sb.append(outline).append('^');
				boolean dashed =
					((Boolean) param3dpaper.getPropertyByName("Grid" + axis + "VariabledDash").getObject()).booleanValue();
				sb.append(dashed).append('^');
			} catch (Exception e) {
				// Seven fields in the try's order: style, transparency, thickness, end caps, line
				// joint, outline and dash.
				sb.setLength(mark);
				sb.append("0^0^0.01^0^0^" + "false^false^");
			}
		}
		for (int i = 0; i < 3; i++) {
			Color color = null;
			String axis = "";
			if (i == 0) {
				axis = "X";
			} else if (i == 1) {
				axis = "Y";

			} else {
				axis = "Z";
			}
			color =
				(Color) param3dpaper.getPropertyByName("TickMark" + axis + "PenColor").getObject();
			appendColor(sb, color);
			mark = sb.length();
			try {
				int penStyle =
					((Number) param3dpaper.getPropertyByName("TickMark" + axis + "PenStyle").getObject()).intValue();
				sb.append(penStyle).append('^');
				float trans =
					(float) ((Number) param3dpaper.getPropertyByName("TickMark" + axis + "Transparency").getObject()).intValue() / 100;
				sb.append(trans).append('^');
				int thickness =
					((Number) param3dpaper.getPropertyByName("TickMark" + axis + "PenThickness").getObject()).intValue();
				sb.append(Unit.convertUnitToPixel(thickness)).append('^');
				thickness =
					((Number) param3dpaper.getPropertyByName("TickMark" + axis + "PenEndCaps").getObject()).intValue();
				sb.append(thickness).append('^');
				thickness =
					((Number) param3dpaper.getPropertyByName("TickMark" + axis + "PenLineJoint").getObject()).intValue();
				sb.append(thickness).append('^');
				boolean outline =
					((Boolean) param3dpaper.getPropertyByName("TickMark" + axis + "PenOutline").getObject()).booleanValue();
				sb.append(outline).append('^');
				boolean dashed =
					((Boolean) param3dpaper.getPropertyByName("TickMark" + axis + "PenVariabledDash").getObject()).booleanValue();
				sb.append(dashed).append('^');
			} catch (Exception e) {
				sb.setLength(mark);
				sb.append("0^0^0.01^0^0^" + "false^false^");
			}
		}
		for (int i = 0; i < 3; i++) {
			Color color = null;
			String axis = "";
			if (i == 0) {
				axis = "X";
			} else if (i == 1) {
				axis = "Y";

			} else {
				axis = "Z";
			}
			color =
				(Color) param3dpaper.getPropertyByName("Axis" + axis + "PenColor").getObject();
			appendColor(sb, color);
			mark = sb.length();
			try {
				int penStyle =
					((Number) param3dpaper.getPropertyByName("Axis" + axis + "PenStyle").getObject()).intValue();
				sb.append(penStyle).append('^');
				float trans =
					(float) ((Number) param3dpaper.getPropertyByName("Axis" + axis + "Transparency").getObject()).intValue() / 100;
				sb.append(trans).append('^');
				int thickness =
					((Number) param3dpaper.getPropertyByName("Axis" + axis + "PenThickness").getObject()).intValue();
				sb.append(Unit.convertUnitToPixel(thickness)).append('^');
				thickness =
					((Number) param3dpaper.getPropertyByName("Axis" + axis + "PenEndCaps").getObject()).intValue();
				sb.append(thickness).append('^');
				thickness =
					((Number) param3dpaper.getPropertyByName("Axis" + axis + "PenLineJoint").getObject()).intValue();
				sb.append(thickness).append('^');
				boolean outline =
					((Boolean) param3dpaper.getPropertyByName("Axis" + axis + "PenOutline").getObject()).booleanValue();
				sb.append(outline).append('^');
				boolean dashed =
					((Boolean) param3dpaper.getPropertyByName("Axis" + axis + "PenVariabledDash").getObject()).booleanValue();
				sb.append(dashed).append('^');
			} catch (Exception e) {
				// The fields the try already wrote are dropped first.
				sb.setLength(mark);
				sb.append("0^0^0.01^0^0^" + "false^false^");
			}
		}
		// Walls are written in the fixed order XYWall, YZWall, Floor, and each uses its name as
		// the key prefix.
		for (int i = 0; i < 3; i++) {
			String wall = "";
			if (i == 0) {
				wall = "XYWall";
			} else if (i == 1) {
				wall = "YZWall";
			} else {
				wall = "Floor";
			}
			float wallTransparency = 0;
			int wallPattern = 1;
			try {
				wallTransparency =
					(float) ((Number) param3dpaper.getPropertyByName(wall + "BackgroundTransparency").getObject()).intValue() / 100;
				wallPattern =
					((Number) param3dpaper.getPropertyByName(wall + "FillPattern").getObject()).intValue();
				sb.append(wallTransparency).append('^');
				sb.append(wallPattern).append('^');
			} catch (Exception e) {
				sb.append("0^1^");
			}
			switch (wallPattern) {
				case 1 :
					appendColor(
						sb,
						(Color) param3dpaper.getPropertyByName(wall + "BackgroundColor").getObject());
					break;
				case 3 :
					sb.append(
						((Number) param3dpaper.getPropertyByName(wall + "GradientStyle").getObject()).intValue()).append(
						'^');
					appendColor(
						sb,
						(Color) param3dpaper.getPropertyByName(wall + "GradientStartColor").getObject());
					appendColor(
						sb,
						(Color) param3dpaper.getPropertyByName(wall + "GradientEndColor").getObject());
					sb
						.append(
							((Number) param3dpaper.getPropertyByName(wall + "GradientStartX").getObject()).intValue() / (float) 100)
						.append('^');
					sb
						.append(
							1
								- (float) ((Number) param3dpaper.getPropertyByName(wall + "GradientStartY").getObject()).intValue() / 100)
						.append('^');
					sb
						.append(
							((Number) param3dpaper.getPropertyByName(wall + "GradientEndX").getObject()).intValue() / (float) 100)
						.append('^');
					sb
						.append(
							1
								- (float) ((Number) param3dpaper.getPropertyByName(wall + "GradientEndY").getObject()).intValue() / 100)
						.append('^');
					break;
				case 2 :
					// Unlike the paper's own texture branch, a missing wall texture falls back to
					// style 0 with black and white colors, keeping the three texture fields
					// present.
					mark = sb.length();
					try {
						sb.append(
							((Number) param3dpaper.getPropertyByName(wall + "TextureStyle").getObject()).intValue()).append(
							'^');
						appendColor(
							sb,
							(Color) param3dpaper.getPropertyByName(wall + "TextureForeColor").getObject());
						appendColor(
							sb,
							(Color) param3dpaper.getPropertyByName(wall + "TextureBackColor").getObject());
					} catch (Exception e) {
						sb.setLength(mark);
						sb.append("0^");
						appendColor(sb, Color.black);
						appendColor(sb, Color.white);
					}
					break;
			}
		}
		// ShowAxisZ is read outside the try, so it is always required. The X and Y axis flags
		// below fall back to defaults.
		sb.append(
			((Boolean) param3dpaper.getPropertyByName("ShowAxisZ").getObject()).booleanValue()).append(
			'^');
		mark = sb.length();
		try {
			sb.append(
				((Boolean) param3dpaper.getPropertyByName("ShowAxisX").getObject()).booleanValue()).append(
				'^');
			sb.append(
				((Boolean) param3dpaper.getPropertyByName("ShowAxisY").getObject()).booleanValue()).append(
				'^');
			sb.append(
				((Number) param3dpaper.getPropertyByName("TickMarkTypeX").getObject()).intValue()).append(
				'^');
			sb.append(
				((Number) param3dpaper.getPropertyByName("TickMarkTypeY").getObject()).intValue()).append(
				'^');
			sb.append(
				((Number) param3dpaper.getPropertyByName("TickMarkTypeZ").getObject()).intValue()).append(
				'^');
			sb.append(
				((Boolean) param3dpaper.getPropertyByName("ShowTickMarkLabelsX").getObject()).booleanValue()).append(
				'^');
			sb.append(
				((Boolean) param3dpaper.getPropertyByName("ShowTickMarkLabelsY").getObject()).booleanValue()).append(
				'^');
			sb.append(
				((Boolean) param3dpaper.getPropertyByName("ShowTickMarkLabelsZ").getObject()).booleanValue()).append(
				'^');
		} catch (Exception e) {
			// Eight defaults matching the try's order: both axes shown, tick mark type 1 on all
			// three axes, and all labels shown.
			sb.setLength(mark);
			sb.append("true^true^1^1^1^true^true^true^");
		}
		sb.append(
			((Boolean) param3dpaper.getPropertyByName("Interactive").getObject()).booleanValue()).append(
			'^');
		for (int i = 0; i < 3; i++) {
			String axis = "";
			if (i == 0) {
				axis = "X";
			} else if (i == 1) {
				axis = "Y";
			} else {
				axis = "Z";
			}
			sb.append(
				(String) param3dpaper.getPropertyByName("Axis" + axis + "FontFace").getObject()).append(
				'^');
			sb.append(
				((Number) param3dpaper.getPropertyByName("Axis" + axis + "FontStyle").getObject()).intValue()).append(
				'^');
			// Font face, style and size are read outside the try and are required for every axis.
			// Only underline, strike-through and shearing have defaults.
			sb.append(
				Unit.convertUnitToPixel(
					((Number) param3dpaper.getPropertyByName("Axis" + axis + "FontSize").getObject()).intValue())).append(
				'^');
			mark = sb.length();
			try {
				sb.append(
					((Number) param3dpaper.getPropertyByName("Axis" + axis + "FontUnderline").getObject()).intValue()).append(
					'^');
				sb.append(
					((Number) param3dpaper.getPropertyByName("Axis" + axis + "FontStrikeThrough").getObject()).intValue()).append(
					'^');
				sb
					.append(
						((Number) param3dpaper.getPropertyByName("Axis" + axis + "FontShearing").getObject()).intValue() / (float) 100)
					.append('^');
			} catch (Exception e) {
				// Three fields in the order underline, strike-through, shearing.
				sb.setLength(mark);
				sb.append("0^0^0^");
			}
			// Rotation is stored in degrees and is sent in radians: 90 is sent as about 1.5708.
			sb
				.append(
					((Number) param3dpaper.getPropertyByName("Axis" + axis + "FontRotation").getObject()).doubleValue()
						* Math.PI
						/ 180)
				.append('^');
			sb.append(
				((Number) param3dpaper.getPropertyByName(
					"Axis" + axis + "FontSpecialEffect1").getObject()).intValue()).append(
				'^');
			sb.append(
				((Number) param3dpaper.getPropertyByName(
					"Axis" + axis + "FontSpecialEffect2").getObject()).intValue()).append(
				'^');
			Color color = null;
			color =
				(Color) param3dpaper.getPropertyByName("Axis" + axis + "FontPenColor").getObject();
			appendColor(sb, color);
			mark = sb.length();
			try {
				sb.append(
					((Number) param3dpaper.getPropertyByName("Axis" + axis + "FontPenStyle").getObject()).intValue()).append(
					'^');
				sb
					.append(
						((Number) param3dpaper.getPropertyByName(
							"Axis" + axis + "FontPenTransparency").getObject()).intValue() / (float) 100)
					.append('^');
				sb.append(
					((Number) param3dpaper.getPropertyByName("Axis" + axis + "FontPenEndCaps").getObject()).intValue()).append(
					'^');
				sb.append(
					((Number) param3dpaper.getPropertyByName("Axis" + axis + "FontPenLineJoint").getObject()).intValue()).append(
					'^');
				sb.append(
					((Boolean) param3dpaper.getPropertyByName("Axis" + axis + "FontPenOutline").getObject()).booleanValue()).append(
					'^');
				sb.append(
					((Boolean) param3dpaper.getPropertyByName(
						"Axis" + axis + "FontPenVariabledDash").getObject()).booleanValue()).append(
					'^');
			} catch (Exception e) {
				// Six fields for pen style, transparency, end caps, line joint, outline and dash.
				// The pen color is written before the try, so it is not part of this fallback.
				sb.setLength(mark);
				sb.append("0^0^0^0^" + "false^false^");
			}
			float alpha = 0;
			int axisPattern = 1;
			try {
				alpha =
					((Number) param3dpaper.getPropertyByName("Axis" + axis + "Transparency").getObject()).intValue() / (float) 100;
				axisPattern =
					((Number) param3dpaper.getPropertyByName("Axis" + axis + "FillPattern").getObject()).intValue();
			} catch (Exception e) {
			}
			// The transparency and pattern fields are always written and fall back to 0 and 1
			// (plain color) when they cannot be read.
			sb.append(alpha).append("^");
			sb.append(axisPattern).append("^");
			switch (axisPattern) {
				case 1 :
					appendColor(
						sb,
						(Color) param3dpaper.getPropertyByName("Axis" + axis + "Color").getObject());
					break;
				case 3 :
					sb.append(
						((Number) param3dpaper.getPropertyByName(
							"Axis" + axis + "GradientStyle").getObject()).intValue()).append(
						'^');
					appendColor(
						sb,
						(Color) param3dpaper.getPropertyByName(
							"Axis" + axis + "GradientStartColor").getObject());
					appendColor(
						sb,
						(Color) param3dpaper.getPropertyByName(
							"Axis" + axis + "GradientEndColor").getObject());
					sb
						.append(
							((Number) param3dpaper.getPropertyByName(
								"Axis" + axis + "GradientStartX").getObject()).intValue() / (float) 100)
						.append('^');
					sb
						.append(
							1
								- ((Number) param3dpaper.getPropertyByName(
									"Axis" + axis + "GradientStartY").getObject()).intValue() / (float) 100)
						.append('^');
					sb
						.append(
							((Number) param3dpaper.getPropertyByName("Axis" +
								axis +
								"GradientEndX").getObject()).intValue() / (float) 100)
						.append('^');
					sb
						.append(
							1
								- ((Number) param3dpaper.getPropertyByName(
									"Axis" + axis + "GradientEndY").getObject()).intValue() / (float) 100)
						.append('^');
					break;
				case 2 :
					mark = sb.length();
					try {
						sb.append(
							((Number) param3dpaper.getPropertyByName(
								"Axis" + axis + "TextureStyle").getObject()).intValue()).append(
							'^');
						appendColor(
							sb,
							(Color) param3dpaper.getPropertyByName(
								"Axis" + axis + "TextureForeColor").getObject());
						appendColor(
							sb,
							(Color) param3dpaper.getPropertyByName(
								"Axis" + axis + "TextureBackColor").getObject());
					} catch (Exception e) {
						// The fields the try already wrote are dropped first.
						sb.setLength(mark);
						sb.append("0^");
						appendColor(sb, Color.black);
						appendColor(sb, Color.white);
					}
					break;
			}
			mark = sb.length();
			try {
				sb.append(
					((Number) param3dpaper.getPropertyByName("LabelAxisGap" + axis).getObject()).intValue()).append(
					'^');
				sb.append(
					((Number) param3dpaper.getPropertyByName("TickMarkLength" + axis).getObject()).intValue()).append(
					'^');
			} catch (Exception e) {
				// Both the label gap and the tick mark length default to 9 when either cannot be
				// read.
				sb.setLength(mark);
				sb.append(9).append('^');
				sb.append(9).append('^');
			}
		}
		// From here on, each axis-specific setting exists only for the axes listed (for example X
		// and Z labels, but no Y labels).
		sb.append(
			((Number) param3dpaper.getPropertyByName("NumOfLabelsX").getObject()).intValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("NumOfLabelsZ").getObject()).intValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("LabelEveryNTickMarksX").getObject()).intValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("LabelEveryNTickMarksZ").getObject()).intValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("AxisIncrement").getObject()).floatValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("NumberOfTickMarks").getObject()).intValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("MinValue").getObject()).floatValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("MaxValue").getObject()).floatValue()).append(
			'^');
		sb.append(
			((Boolean) param3dpaper.getPropertyByName("Contour").getObject()).booleanValue()).append(
			'^');
		sb.append(
			Unit.convertUnitToPixel(
				((Number) param3dpaper.getPropertyByName("AxisXLabelWidth").getObject()).intValue())).append(
			'^');
		sb.append(
			Unit.convertUnitToPixel(
				((Number) param3dpaper.getPropertyByName("AxisYLabelWidth").getObject()).intValue())).append(
			'^');
		sb.append(
			Unit.convertUnitToPixel(
				((Number) param3dpaper.getPropertyByName("AxisZLabelWidth").getObject()).intValue())).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("LabelPosition").getObject()).intValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("LabelPrecision").getObject()).intValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("LabelScale").getObject()).intValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("LabelValue").getObject()).intValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("LineThickness").getObject()).intValue()).append(
			'^');
		sb.append(
			((Boolean) param3dpaper.getPropertyByName("DrawAxisXBestEffort").getObject()).booleanValue()).append(
			'^');
		sb.append(
			((Boolean) param3dpaper.getPropertyByName("DrawAxisYBestEffort").getObject()).booleanValue()).append(
			'^');
		sb.append(
			((Boolean) param3dpaper.getPropertyByName("DrawAxisZBestEffort").getObject()).booleanValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("Perspective").getObject()).intValue()).append(
			'^');
		sb.append(
			((Boolean) param3dpaper.getPropertyByName("ShowThresholdLine").getObject()).booleanValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("ThresholdValue").getObject()).floatValue()).append(
			'^');
		appendColor(
			sb,
			(Color) param3dpaper.getPropertyByName("ThresholdLineColor").getObject());
		sb.append(
			((Boolean) param3dpaper.getPropertyByName("ShowThresholdLine2").getObject()).booleanValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("ThresholdValue2").getObject()).floatValue()).append(
			'^');
		appendColor(
			sb,
			(Color) param3dpaper.getPropertyByName("ThresholdLineColor2").getObject());
		// FillTransparent is sent as stored, without the division by 100 applied to the other
		// transparencies.
		sb.append(
			((Number) param3dpaper.getPropertyByName("FillTransparent").getObject()).floatValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("AngleZ").getObject()).floatValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("ContourPenStyle").getObject()).intValue()).append(
			'^');
		appendColor(
			sb,
			(Color) param3dpaper.getPropertyByName("ContourPenColor").getObject());
		sb
			.append(
				((Number) param3dpaper.getPropertyByName(
					"ContourPenTransparency").getObject()).intValue() / (float) 100)
			.append('^');
		sb.append(
			Unit.convertUnitToPixel(
				((Number) param3dpaper.getPropertyByName(
					"ContourPenThickness").getObject()).intValue())).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("ContourPenEndCaps").getObject()).intValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("ContourPenLineJoint").getObject()).intValue()).append(
			'^');
		sb.append(
			((Boolean) param3dpaper.getPropertyByName("ContourPenOutline").getObject()).booleanValue()).append(
			'^');
		sb.append(
			((Boolean) param3dpaper.getPropertyByName(
				"ContourPenVariabledDash").getObject()).booleanValue()).append(
			'^');
		sb.append(
			(String) param3dpaper.getPropertyByName("HintFontFace").getObject()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName("HintFontStyle").getObject()).intValue()).append(
			'^');
		// Unlike the axis fonts, HintFontSize sits inside this try, so the fallback carries a size
		// of 1 in third place: underline 0, strike-through 0, size 1, shearing 0.
		mark = sb.length();
		try {
			sb.append(
				((Number) param3dpaper.getPropertyByName("HintFontUnderline").getObject()).intValue()).append(
				'^');
			sb.append(
				((Number) param3dpaper.getPropertyByName("HintFontStrikeThrough").getObject()).intValue()).append(
				'^');
			sb.append(
				Unit.convertUnitToPixel(
					((Number) param3dpaper.getPropertyByName("HintFontSize").getObject()).intValue())).append(
				'^');
			// Shearing is stored as a percentage: 30 is sent as 0.3.
			sb.append(
				(float) ((Number) param3dpaper.getPropertyByName(
					"HintFontShearing").getObject()).intValue() / 100).append(
				'^');
		} catch (Exception e) {
			// Drops the fields already written, so the four defaults replace the whole group.
			sb.setLength(mark);
			sb.append("0^0^1^0^");
		}
		// Degrees to radians, as for the axis fonts: 180 is sent as about 3.14159.
		sb
			.append(
				((Number) param3dpaper.getPropertyByName("HintFontRotation").getObject()).doubleValue()
					* Math.PI
					/ 180)
			.append('^');
		sb.append(
			((Number) param3dpaper.getPropertyByName(
				"HintFontSpecialEffect1").getObject()).intValue()).append(
			'^');
		sb.append(
			((Number) param3dpaper.getPropertyByName(
				"HintFontSpecialEffect2").getObject()).intValue()).append(
			'^');
		appendColor(
			sb,
			(Color) param3dpaper.getPropertyByName("HintFontPenColor").getObject());
		mark = sb.length();
		try {
			sb.append(
				((Number) param3dpaper.getPropertyByName("HintFontPenStyle").getObject()).intValue()).append(
				'^');
			sb
				.append(
					((Number) param3dpaper.getPropertyByName(
						"HintFontPenTransparency").getObject()).intValue() / (float) 100)
				.append('^');
			sb.append(
				((Number) param3dpaper.getPropertyByName("HintFontPenEndCaps").getObject()).intValue()).append(
				'^');
			sb.append(
				((Number) param3dpaper.getPropertyByName("HintFontPenLineJoint").getObject()).intValue()).append(
				'^');
			sb.append(
				((Boolean) param3dpaper.getPropertyByName("HintFontPenOutline").getObject()).booleanValue()).append(
				'^');
			sb.append(
				((Boolean) param3dpaper.getPropertyByName(
					"HintFontPenVariabledDash").getObject()).booleanValue()).append(
				'^');
		} catch (Exception e) {
			// Six fields matching the try's order after the pen color: style, transparency, end
			// caps, line joint, outline and dash. The fields the try already wrote are dropped first.
			sb.setLength(mark);
			sb.append("0^0^0^0^" + "false^false^");
		}
		transparency = 0;
		pattern = 1;
		try {
			// Both values are read before either is appended, so a failure here writes only the
			// fallback pair and never a partial one.
			transparency =
				((Number) param3dpaper.getPropertyByName("HintFontBackgroundTransparency").getObject()).intValue() / (float) 100;
			// A failed read leaves pattern at 1, so the switch below emits a plain color after the
			// "0^1^" fallback, consistent with the pattern field written.
			pattern =
				((Number) param3dpaper.getPropertyByName("HintFontFillPattern").getObject()).intValue();
			sb.append(transparency).append("^");
			sb.append(pattern).append("^");
		} catch (Exception e) {
			sb.append("0^1^");
		}
		switch (pattern) {
			case 2 :
				// A missing hint texture falls back to style 0 with black and white colors, the
				// same shape as the texture fields written on success.
				mark = sb.length();
				try {
					sb.append(
						((Number) param3dpaper.getPropertyByName("HintFontTextureStyle").getObject()).intValue()).append(
						'^');
					appendColor(
						sb,
						(Color) param3dpaper.getPropertyByName(
							"HintFontTextureForeColor").getObject());
					appendColor(
						sb,
						(Color) param3dpaper.getPropertyByName(
							"HintFontTextureBackColor").getObject());
				} catch (Exception e) {
					sb.setLength(mark);
					sb.append("0" + "^");
					appendColor(sb, Color.black);
					appendColor(sb, Color.white);
				}
				break;
			case 3 :
				sb.append(
					((Number) param3dpaper.getPropertyByName("HintFontGradientStyle").getObject()).intValue()).append(
					'^');
				appendColor(
					sb,
					(Color) param3dpaper.getPropertyByName(
						"HintFontGradientStartColor").getObject());
				appendColor(
					sb,
					(Color) param3dpaper.getPropertyByName(
						"HintFontGradientEndColor").getObject());
				sb
					.append(
						((Number) param3dpaper.getPropertyByName(
							"HintFontGradientStartX").getObject()).intValue() / (float) 100)
					.append('^');
				sb
					.append(
						1
							- ((Number) param3dpaper.getPropertyByName(
								"HintFontGradientStartY").getObject()).intValue() / (float) 100)
					.append('^');
				sb
					.append(
						((Number) param3dpaper.getPropertyByName(
							"HintFontGradientEndX").getObject()).intValue() / (float) 100)
					.append('^');
				sb
					.append(
						1
							- ((Number) param3dpaper.getPropertyByName(
								"HintFontGradientEndY").getObject()).intValue() / (float) 100)
					.append('^');
				break;
			// Plain color comes last in this switch, but the field layout per pattern is the same
			// as in the other fill blocks.
			case 1 :
				appendColor(
					sb,
					(Color) param3dpaper.getPropertyByName("HintFontColor").getObject());
				break;
		}

		transparency = 0;
		pattern = 1;
		// Every fill key here is formed from this prefix, for example "WallBoundFillPattern". The
		// key is "Pattern" rather than "FillPattern", and "Transparency" rather than
		// "BackgroundTransparency".
		String wallBoundFill = "WallBoundFill";
		try {
			// Same read-then-append order as the hint fill, so the catch always writes exactly two
			// fields.
			transparency =
				(float) ((Number) param3dpaper.getPropertyByName(
					wallBoundFill + "Transparency").getObject()).intValue() / 100;
			pattern =
				((Number) param3dpaper.getPropertyByName(
					wallBoundFill + "Pattern").getObject()).intValue();
			sb.append(transparency).append('^');
			sb.append(pattern).append('^');
		} catch (Exception e) {
			sb.append("0" + "^");
			sb.append("1" + "^");
		}
		switch (pattern) {
			case 2 :
				mark = sb.length();
				try {
					sb.append(
						((Number) param3dpaper.getPropertyByName(
							wallBoundFill + "TextureStyle").getObject()).intValue()).append(
						'^');
					appendColor(
						sb,
						(Color) param3dpaper.getPropertyByName(
							wallBoundFill + "TextureForeColor").getObject());
					appendColor(
						sb,
						(Color) param3dpaper.getPropertyByName(
							wallBoundFill + "TextureBackColor").getObject());
				} catch (Exception e) {
					sb.setLength(mark);
					sb.append("0" + "^");
					appendColor(sb, Color.black);
					appendColor(sb, Color.white);
				}
				break;
			case 3 :
				sb.append(
					((Number) param3dpaper.getPropertyByName(
						wallBoundFill + "GradientStyle").getObject()).intValue()).append(
					'^');
				appendColor(
					sb,
					(Color) param3dpaper.getPropertyByName(
						wallBoundFill + "GradientStartColor").getObject());
				appendColor(
					sb,
					(Color) param3dpaper.getPropertyByName(
						wallBoundFill + "GradientEndColor").getObject());
				sb.append(
					((Number) param3dpaper.getPropertyByName(
						wallBoundFill + "GradientStartX").getObject()).intValue() / (float) 100).append(
					'^');
				sb.append(
					1
						- ((Number) param3dpaper.getPropertyByName(
							wallBoundFill + "GradientStartY").getObject()).intValue() / (float) 100).append(
					'^');
				sb.append(
					((Number) param3dpaper.getPropertyByName(
						wallBoundFill + "GradientEndX").getObject()).intValue() / (float) 100).append(
					'^');
				sb.append(
					1
						- ((Number) param3dpaper.getPropertyByName(
							wallBoundFill + "GradientEndY").getObject()).intValue() / (float) 100).append(
					'^');
				break;
			case 1 :
				appendColor(
					sb,
					(Color) param3dpaper.getPropertyByName(
						wallBoundFill + "Color").getObject());
				break;
		}
		sb.append(
			((Boolean) param3dpaper.getPropertyByName("AxisXWordWrap").getObject()).booleanValue()).append(
			'^');
		sb.append(
			((Boolean) param3dpaper.getPropertyByName("AxisZWordWrap").getObject()).booleanValue()).append(
			'^');
		// The last field keeps its trailing '^' before the closing quote, like every other field.
		sb.append("\">");
	}

	void writePageObjects(DSPage page)
	{
		for (int i = 0; i < page.size(); i++)
		{
			JRObjectResult node = page.getObject(i);
			int type = node.getObjectType();
			// follow references to the object they point at
			while (type == DSTemplatible.REFERENCE)
			{
				node = ((DSReference) node).getRefData();
				type = node.getObjectType();
			}
			Propertiable invisibleProperty = node.getPropertyByName("Invisible");
			boolean invisible = invisibleProperty == null ? false : ((Boolean) invisibleProperty.getObject()).booleanValue();
			// Only objects with the 0x0200 bit set are treated as sections and merged into the
			// container on top of nodes; all other objects are skipped. The cast relies on that
			// bit.
			if ((type & DSTemplatible.SECTION) == DSTemplatible.SECTION)
			{
				DSSection section = (DSSection) node;
				((BlockContainer) nodes.peek()).merge(layoutSection(section, 0));
			} // end if
		} // end for(int i=0;i<page.size();i++)

		int length = nestedContainers.size();
		// The outer index runs from the last block down to 1 and the inner one from just below it
		// to 0, so each pair of blocks is compared once. With zero or one block nothing is
		// snapped.
		while(--length>0)
		{
			Block b0 = (Block) nestedContainers.elementAt(length);
			int next = length;
			while(--next>=0)
			{
				Block b1 = (Block) nestedContainers.elementAt(next);
				
				//right side of b1 to left side of b0
				int uDx = b0.ux-(b1.ux+b1.unitWidth);
				// The gap, or an overlap of up to half a grid cell, is tested in ux/unitWidth terms,
				// but the x/width gap dx is what gets applied, so the edges meet exactly. Example:
				// b1.x=10, b1.width=20, b0.x=33 gives dx=3, so b1.width becomes 23 and its right edge
				// lands on 33.
				int dx=b0.x-(b1.x+b1.width);
				if(uDx>=-Block.HALF_GRID && uDx<=Block.HALF_GRID)
				{b1.width+=dx;}
				else if(uDx<=0&&uDx>=Block.HALF_GRID)
				{b0.x+=dx;b0.width-=dx;}
				
				//right side of b0 to left side of b1
				uDx = b1.ux-(b0.ux+b0.unitWidth);
				dx = b1.x-(b0.x+b0.width);
				if(uDx>=-Block.HALF_GRID && uDx<=Block.HALF_GRID)
				{b0.width+=dx;}
				else if(uDx<=0&&uDx>=Block.HALF_GRID)
				{b1.x+=dx;b1.width-=dx;}

				//bottom side of b1 to top side of b0
				int uDy = b0.uy-(b1.uy+b1.unitHeight);
				// The vertical pass mirrors the horizontal one, using uy/unitHeight for the test and
				// y/height for the adjustment.
				int dy=b0.y-(b1.y+b1.height);
				if(uDy>=-Block.HALF_GRID&&uDy<=Block.HALF_GRID)
				{b1.height+=dy;}
				else if(uDy<=0&&uDy>=Block.HALF_GRID)
				{b0.y+=dy;b0.height-=dy;}
				
				//bottom side of b0 to top side of b1
				uDy = b1.uy-(b0.uy+b0.unitHeight);
				dy = b1.y-(b0.y+b0.height);
				if(uDy>=-Block.HALF_GRID&&uDy<=Block.HALF_GRID)
				{b0.height+=dy;}
				else if(uDy<=0&&uDy>=Block.HALF_GRID)
				{b1.y+=dy;b1.height-=dy;}
			}//end next
		}//end while(--length>0)

		((BlockContainer) nodes.peek()).fillGaps(nestedContainers);
		// The blocks are emptied after being passed to the container, so none of them take part in
		// snapping on the next page.
		nestedContainers.removeAllElements();
	}
 // end method

	/**
	 * Writes one <param> whose value is a fixed sequence of '^'-terminated fields: bounds, border,
	 * margins, pen, fill, icon, font, text, alignment and word wrap. The fields are read back by
	 * position, so their order matters.
	 */
	void writeLabelParam(StringBuffer html, int labelIndex, PropertySetable object)
	{
		html.append("<param name=\"Label").append(labelIndex).append("\" value=\"");

		//Bounds
		html.append(Unit.convertUnitToPixel(((Number) object.getPropertyByName("X").getObject()).intValue()))
		.append('^').append(Unit.convertUnitToPixel(((Number) object.getPropertyByName("Y").getObject()).intValue()))
		.append('^').append(Unit.convertUnitToPixel(((Number) object.getPropertyByName("Width").getObject()).intValue()))
		.append('^').append(Unit.convertUnitToPixel(((Number) object.getPropertyByName("Height").getObject()).intValue()))
		.append('^');

		//Border
		html.append(((Number) object.getPropertyByName("BorderStyle").getObject()).intValue()).append('^');
		
		//Left, right, top, bottom
		int mark = html.length();
		try{	
		// Percentages become fractions, so 50 is written as 0.5.
		html.append(((Number) object.getPropertyByName("Left").getObject()).intValue()/100f).append('^');
		html.append(((Number) object.getPropertyByName("Right").getObject()).intValue()/100f).append('^');
		html.append(((Number) object.getPropertyByName("Top").getObject()).intValue()/100f).append('^');
		html.append(((Number) object.getPropertyByName("Bottom").getObject()).intValue()/100f).append('^');
		}catch(Exception e){html.setLength(mark);html.append("0^0^0^0^");}

		html.append(Unit.convertUnitToPixel(((Number) object.getPropertyByName("PenThickness").getObject()).intValue())).append('^');
		mark = html.length();
		try{
		html.append(((Number) object.getPropertyByName("PenStyle").getObject()).intValue()).append('^');
		appendColor(html, (Color) object.getPropertyByName("PenColor").getObject());
		html.append(((Number) object.getPropertyByName("BorderTransparency").getObject()).intValue()/100f).append('^');
		html.append(((Number) object.getPropertyByName("EndCaps").getObject()).intValue()).append('^');
		html.append(((Number) object.getPropertyByName("LineJoint").getObject()).intValue()).append('^');
		html.append(((Boolean) object.getPropertyByName("Outline").getObject()).booleanValue()).append('^');
		html.append(((Boolean) object.getPropertyByName("VariabledDash").getObject()).booleanValue()).append('^');
		}catch(Exception e){html.setLength(mark);html.append("0^");
			appendColor(html,Color.black);
			html.append("0^0^0^false^false^");
		}

		//Fill^
		int fillPattern=1,iconFillPattern=1;
		try{
		float transparency=((Number) object.getPropertyByName("BackgroundTransparency").getObject()).intValue()/100f;
		fillPattern=((Number)object.getPropertyByName("FillPattern").getObject()).intValue();
		html.append(transparency).append('^');
		html.append(fillPattern).append('^');
		}catch(Exception e){
			html.append("0^1^");
		}
		switch (fillPattern)
		{
			case 1:
			{
				appendColor(html, (Color) object.getPropertyByName("BackgroundColor").getObject());
				break;
			}
			case 2:
			{
				html.append(((Number)object.getPropertyByName("TextureStyle").getObject()).intValue()).append('^');
				appendColor(html, (Color) object.getPropertyByName("TextureForeColor").getObject());
				appendColor(html, (Color) object.getPropertyByName("TextureBackColor").getObject());
				break;
			}
			case 3:
			{
				html.append(((Number) object.getPropertyByName("GradientStyle").getObject()).intValue()).append('^');
				appendColor(html, (Color) object.getPropertyByName("GradientStartColor").getObject());
				appendColor(html, (Color) object.getPropertyByName("GradientEndColor").getObject());
				html.append(((Number) object.getPropertyByName("GradientStartX").getObject()).intValue() / 100f).append('^');
				// The Y coordinates are flipped. For example, GradientStartY=25 is written as
				// 0.75.
				html.append(1f - ((Number) object.getPropertyByName("GradientStartY").getObject()).intValue() / 100f).append('^');
				html.append(((Number) object.getPropertyByName("GradientEndX").getObject()).intValue() / 100f).append('^');
				html.append(1f - ((Number) object.getPropertyByName("GradientEndY").getObject()).intValue() / 100f).append('^');
				break;
			}
		}//end switch
		mark = html.length();
		try{
			//Icon^
		html.append(((Number) object.getPropertyByName("IconStyle").getObject()).intValue()).append('^');
		html.append(((Number) object.getPropertyByName("IconWidth").getObject()).intValue()).append('^');
		html.append(((Number) object.getPropertyByName("IconHeight").getObject()).intValue()).append('^');

		//pen
		html
		.append(((Number) object.getPropertyByName("IconPenStyle").getObject()).intValue()).append('^');
		appendColor(html, (Color) object.getPropertyByName("IconPenColor").getObject());
		html.append(((Number) object.getPropertyByName("IconBorderTransparency").getObject()).intValue()/100f).append('^');
		html.append(Unit.convertUnitToPixel(((Number) object.getPropertyByName("IconPenThickness").getObject()).intValue())).append('^');

		html.append(((Number) object.getPropertyByName("IconEndCaps").getObject()).intValue()).append('^');
		html.append(((Number) object.getPropertyByName("IconLineJoint").getObject()).intValue()).append('^');
		html.append(((Boolean) object.getPropertyByName("IconOutline").getObject()).booleanValue()).append('^');
		html.append(((Boolean) object.getPropertyByName("IconVariabledDash").getObject()).booleanValue()).append('^');

		//fill
		html.append(((Number) object.getPropertyByName("IconBackgroundTransparency").getObject()).intValue()/100f).append('^');
		
		iconFillPattern = ((Number) object.getPropertyByName("IconFillPattern").getObject()).intValue();
		html.append(iconFillPattern).append('^');
		}catch(Exception e)
		{
			// After a failure, the icon falls back to a solid fill taken from IconBackgroundColor,
			// its defaults in place of the fields the try already wrote.
			iconFillPattern = 1;
			html.setLength(mark);
			html.append("0^10^10^0^");
			appendColor(html,Color.black);
			html.append("0^0.01^0^0^false^false^0^1^");
		}
		switch (iconFillPattern)
		{
			case 1:{appendColor(html, (Color) object.getPropertyByName("IconBackgroundColor").getObject());break;}
			case 2:
			{
				mark = html.length();
				try{
				html.append(((Number) object.getPropertyByName("IconTextureStyle").getObject()).intValue()).append('^');
				appendColor(html, (Color) object.getPropertyByName("IconTextureForeColor").getObject());
				appendColor(html, (Color) object.getPropertyByName("IconTextureBackColor").getObject());
				}catch(Exception e){
				html.setLength(mark);
				html.append("0").append('^');
				appendColor(html,Color.black);
				appendColor(html,Color.white);
				}
				break;
			}
			case 3:
			{
				mark = html.length();
				try{
				html.append(((Number) object.getPropertyByName("IconGradientStyle").getObject()).intValue()).append('^');
				appendColor(html, (Color) object.getPropertyByName("IconGradientStartColor").getObject());
				appendColor(html, (Color) object.getPropertyByName("IconGradientEndColor").getObject());
				html.append(((Number) object.getPropertyByName("IconGradientStartX").getObject()).intValue() / 100f).append('^');
				html.append(1f - ((Number) object.getPropertyByName("IconGradientStartY").getObject()).intValue() / 100f).append('^');
				html.append(((Number) object.getPropertyByName("IconGradientEndX").getObject()).intValue() / 100f).append('^');
				html.append(1f - ((Number) object.getPropertyByName("IconGradientEndY").getObject()).intValue() / 100f).append('^');
				}catch(Exception e){
				html.setLength(mark);
				html.append("0").append('^');
				appendColor(html,Color.blue);
				appendColor(html,Color.red);
				html.append("0^0^0^0^");
				}
				break;
			}
		}//end switch
		//Font^
		html.append(escapeAttribute((String) object.getPropertyByName("FontFace").getObject())).append('^');
		html.append(((Number) object.getPropertyByName("FontStyle").getObject()).intValue()).append('^');
		html.append(Unit.convertUnitToPixel(((Number) object.getPropertyByName("FontSize").getObject()).intValue())).append('^');
		mark = html.length();
		try{
		html.append(((Number) object.getPropertyByName("FontUnderline").getObject()).intValue()).append('^');
		html.append(((Number) object.getPropertyByName("FontStrikeThrough").getObject()).intValue()).append('^');
		html.append(((Number) object.getPropertyByName("FontShearing").getObject()).intValue()/100f).append('^');
		// Degrees become radians, so 90 is written as 1.5707963267948966.
		html.append(((Number) object.getPropertyByName("FontRotation").getObject()).doubleValue()*Math.PI / 180).append('^');
		html.append(((Number) object.getPropertyByName("FontSpecialEffect1").getObject()).intValue()).append('^');
		html.append(((Number) object.getPropertyByName("FontSpecialEffect2").getObject()).intValue()).append('^');
		//Pen^
		html.append(((Number) object.getPropertyByName("FontPenStyle").getObject()).intValue()).append('^');
		appendColor(html, (Color) object.getPropertyByName("FontPenColor").getObject());
		html.append(((Number) object.getPropertyByName("FontPenTransparency").getObject()).intValue()/100f).append('^');
		html.append(((Number) object.getPropertyByName("FontPenEndCaps").getObject()).intValue()).append('^');
		html.append(((Number) object.getPropertyByName("FontPenLineJoint").getObject()).intValue()).append('^');
		html.append(((Boolean) object.getPropertyByName("FontPenOutline").getObject()).booleanValue()).append('^');
		html.append(((Boolean) object.getPropertyByName("FontPenVariabledDash").getObject()).booleanValue()).append('^');
		}catch(Exception e){html.setLength(mark);html.append("0^0^0^0^0^0^0^");
			appendColor(html,Color.black);html.append("0^0^0^false^false^");
		}

		//Fill^
		int fontFillPattern =1;
		float fontTransparency =0;
		try{
			fontTransparency = ((Number) object.getPropertyByName("FontTransparency").getObject()).intValue()/100f;
			fontFillPattern = ((Number) object.getPropertyByName("FontFillPattern").getObject()).intValue();
		}catch(Exception e){}
		html.append(fontTransparency).append('^');
		html.append(fontFillPattern).append('^');
		switch (fontFillPattern)
		{
			case 1:
			{
				appendColor(html, (Color) object.getPropertyByName("FontColor").getObject());
				break;
			}
			case 2:
			{
				html.append(((Number) object.getPropertyByName("FontTextureStyle").getObject()).intValue()).append('^');
				appendColor(html, (Color) object.getPropertyByName("FontTextureForeColor").getObject());
				appendColor(html, (Color) object.getPropertyByName("FontTextureBackColor").getObject());
				break;
			}
			case 3:
			{
				html.append(((Number) object.getPropertyByName("FontGradientStyle").getObject()).intValue()).append('^');
				appendColor(html, (Color) object.getPropertyByName("FontGradientStartColor").getObject());
				appendColor(html, (Color) object.getPropertyByName("FontGradientEndColor").getObject());
				html.append(((Number) object.getPropertyByName("FontGradientStartX").getObject()).intValue() / 100f).append('^');
				html.append(1f - ((Number) object.getPropertyByName("FontGradientStartY").getObject()).intValue() / 100f).append('^');
				html.append(((Number) object.getPropertyByName("FontGradientEndX").getObject()).intValue() / 100f).append('^');
				html.append(1f - ((Number) object.getPropertyByName("FontGradientEndY").getObject()).intValue() / 100f).append('^');
				break;
			}
		}//end switch

		String content = ((String) object.getPropertyByName("Text").getObject());
		// Null or whitespace-only text is written as "NaN", so the text field is never empty.
		if (content == null || content.trim().length() == 0)
		{
			content = "NaN";html.append(content).append('^');
		} 
		else
		{
			html.append(escapeAttribute(content)).append('^');
		} // end if	
		//Texts and Icon		
		mark = html.length();
		try{
		html.append(((Number) object.getPropertyByName("IconAlignment").getObject()).intValue()).append('^');
		html.append(((Number) object.getPropertyByName("TextAlignment").getObject()).intValue()).append('^');
		html.append(((Number) object.getPropertyByName("IconTextGap").getObject()).intValue()).append('^');
		}catch(Exception ex){html.setLength(mark);html.append("1^0^3^");}
		
		html.append(((Boolean) object.getPropertyByName("WordWrap").getObject()).booleanValue()).append('^');
		html.append("\">");
	}
 // end method

	/**
	 * Returns null for null input. The output is never rescanned, so the order of the cases does
	 * not matter: the '&' added by "&lt;" is not escaped again.
	 */
	static String escapeAttribute(String s)
	{
		if (s == null)
		{
			return s;
		}
		// The extra 16 chars leave room for a few entities before the buffer has to grow.
		StringBuffer sb = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	void writeBackLinkTable(String name, boolean pageFull,int width)
	{
		// Builds a one-row table centred at the given width, holding the back link.
		StringBuffer html = new StringBuffer(512);
		html
		.append("\n<table cellspacing=0 cellpadding=0 border=0 align=\"center\" width=").append(width).append(">")
		.append("\n\t<tr>");

		html.append("\n\t\t<td align=\"middle\" valign=\"middle\" width=10%><a href=\"");
		if(!framed)
		{
			// A non-empty url always wins over the link built from the name.
			if (url != null &&
					url.length()>0
			)
			{
				html.append(url).append(curPage);
			}
			else
			{
				if (framePrefix == null)
				{
					// The link prefix is the part of name before the first '_', worked out once
					// and cached. The name must contain '_', or indexOf returns -1 and substring
					// throws StringIndexOutOfBoundsException.
					framePrefix = name.substring(0, name.indexOf("_"));
				}
				String temp=new StringBuffer().append(framePrefix).append("_").append(String.valueOf(pageNumber)).toString();
				// Without framed, the link points at an anchor inside one file. For example, name
				// "rpt_3" with pageNumber=2 gives "rpt" + exp + "#rpt_2".
				html.append(framePrefix).append(exp).append("#").append(temp);
			}
			html.append("\">").append(BACK).append("</a></td>");
		}
		else
		{
			if (
					url != null &&
					url.length()>0
			)
			{
				html.append(url).append(curPage);
			}
			else
			{
				if (framePrefix == null)
				{
					framePrefix = name.substring(0, name.indexOf("_"));
				}
				// With framed, the link points at a separate file named prefix_pageNumber followed by exp,
				// with no anchor.
				html.append(new StringBuffer().append(framePrefix).append("_").append(pageNumber).toString()).append(exp);
			}
			html.append("\">").append(BACK).append("</a>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		} // end if
		html.append("\n\t</tr>\n</table>");
		if (html.length() > 0)
		{
			out.print(html.toString());
		} // end if
	}

    // Writes the chart paper properties as one '^'-separated applet parameter value.
    void writePaperLayout(StringBuffer sb, PropertySetable propertysetable)
    {
        // The whole chart paper goes into one positional value. Each field is followed by '^', so
        // the output ends with a '^' before the closing quote. The order of appends is the format:
        // inserting, removing or reordering a field shifts every later one. Lookups and casts
        // outside the try blocks have no fallback. Any exception from them propagates with sb
        // already partly written.
        sb.append("<param name=\"2DPaper\" value=\"");
        // Position and size values go through Unit.convertUnitToPixel. Percentages, style codes
        // and flags are written without it.
        sb.append(Unit.convertUnitToPixel(((Number)propertysetable.getPropertyByName("X").getObject()).intValue())).append('^');
        sb.append(Unit.convertUnitToPixel(((Number)propertysetable.getPropertyByName("Y").getObject()).intValue())).append('^');
        sb.append(Unit.convertUnitToPixel(((Number)propertysetable.getPropertyByName("Width").getObject()).intValue())).append('^');
        sb.append(Unit.convertUnitToPixel(((Number)propertysetable.getPropertyByName("Height").getObject()).intValue())).append('^');
        // StringBuffer.append(boolean) writes the text "true" or "false".
        sb.append(((Boolean)propertysetable.getPropertyByName("KeepOldLayout").getObject()).booleanValue()).append('^');
        sb.append(((Boolean)propertysetable.getPropertyByName("ShowWalls").getObject()).booleanValue()).append('^');
        // Uses floatValue, so a fractional scale survives: 150 becomes 1.5 and 12.5 becomes 0.125.
        sb.append(((Number)propertysetable.getPropertyByName("ScaleX").getObject()).floatValue() / 100F).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("ScaleY").getObject()).floatValue() / 100F).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("BorderStyle").getObject()).intValue()).append('^');
        // Margins go through intValue before the division, so any fraction is dropped first. A
        // stored 25.9 becomes 25 and is written as 0.25.
        sb.append((float)((Number)propertysetable.getPropertyByName("Left").getObject()).intValue() / 100F).append('^');
        sb.append((float)((Number)propertysetable.getPropertyByName("Right").getObject()).intValue() / 100F).append('^');
        sb.append((float)((Number)propertysetable.getPropertyByName("Top").getObject()).intValue() / 100F).append('^');
        sb.append((float)((Number)propertysetable.getPropertyByName("Bottom").getObject()).intValue() / 100F).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("PenStyle").getObject()).intValue()).append('^');
        // No '^' is appended here after the colour, unlike the numeric and boolean fields.
        appendColor(sb, (Color)propertysetable.getPropertyByName("PenColor").getObject());
        sb.append((float)((Number)propertysetable.getPropertyByName("BorderTransparency").getObject()).intValue() / 100F).append('^');
        sb.append(Unit.convertUnitToPixel(((Number)propertysetable.getPropertyByName("PenThickness").getObject()).intValue())).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("EndCaps").getObject()).intValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("LineJoint").getObject()).intValue()).append('^');
        sb.append(((Boolean)propertysetable.getPropertyByName("Outline").getObject()).booleanValue()).append('^');
        sb.append(((Boolean)propertysetable.getPropertyByName("VariabledDash").getObject()).booleanValue()).append('^');
        // Starts at 1 so that, if the lookups below fail, the switch still writes one solid
        // colour. That matches the pattern value 1 written by the fallback at 46.
        int fillPattern = 1;
        try
        {
            // Both values are read before anything is appended. A failed lookup or cast therefore
            // leaves no partial output from this try, and the fallback writes both fields instead.
            float transparency = (float)((Number)propertysetable.getPropertyByName("BackgroundTransparency").getObject()).intValue() / 100F;
            fillPattern = ((Number)propertysetable.getPropertyByName("FillPattern").getObject()).intValue();
            sb.append(transparency).append('^');
            sb.append(fillPattern).append('^');
        }
        catch(Exception _ex)
        {
            // Fallback fields: transparency 0 and pattern 1. Pattern 1 agrees with fillPattern, which is
            // still 1 when the try fails, so the colour the switch writes is the field this
            // pattern announces.
            sb.append("0^1^");
        }
        // The pattern decides how many fields follow. Pattern 1 adds one colour. Pattern 2 adds a
        // style and two colours. Pattern 3 adds a style, two colours and four coordinates. Any
        // other value adds nothing. A reader must therefore take the pattern field before it can
        // know where the next section begins.
        switch(fillPattern)
        {
        default:
            break;

        case 1: // '\001'
            appendColor(sb, (Color)propertysetable.getPropertyByName("BackgroundColor").getObject());
            break;

        case 2: // '\002'
            sb.append(((Number)propertysetable.getPropertyByName("TextureStyle").getObject()).intValue()).append('^');
            appendColor(sb, (Color)propertysetable.getPropertyByName("TextureForeColor").getObject());
            appendColor(sb, (Color)propertysetable.getPropertyByName("TextureBackColor").getObject());
            break;

        case 3: // '\003'
            sb.append(((Number)propertysetable.getPropertyByName("GradientStyle").getObject()).intValue()).append('^');
            appendColor(sb, (Color)propertysetable.getPropertyByName("GradientStartColor").getObject());
            appendColor(sb, (Color)propertysetable.getPropertyByName("GradientEndColor").getObject());
            sb.append((float)((Number)propertysetable.getPropertyByName("GradientStartX").getObject()).intValue() / 100F).append('^');
            // The Y coordinate is mirrored while X is not. A stored 20 is written as 1.0 - 0.2 =
            // 0.8, and a stored 100 as 0.0. Every gradient block in this method applies the same
            // mirroring to both Y values.
            sb.append(1.0F - (float)((Number)propertysetable.getPropertyByName("GradientStartY").getObject()).intValue() / 100F).append('^');
            sb.append((float)((Number)propertysetable.getPropertyByName("GradientEndX").getObject()).intValue() / 100F).append('^');
            sb.append(1.0F - (float)((Number)propertysetable.getPropertyByName("GradientEndY").getObject()).intValue() / 100F).append('^');
            break;
        }
        sb.append(((Boolean)propertysetable.getPropertyByName("ShowXGrid").getObject()).booleanValue()).append('^');
        sb.append(((Boolean)propertysetable.getPropertyByName("ShowY1Grid").getObject()).booleanValue()).append('^');
        sb.append(((Boolean)propertysetable.getPropertyByName("ShowY2Grid").getObject()).booleanValue()).append('^');
        // Axis loops always run in the order X, Y1, Y2, and each fixes that order in the output.
        // Property names are the prefix, then the axis, then the suffix, for example
        // GridY1PenColor. In this grid block the keys are "EndCaps", "LineJoint", "Outline" and
        // "VariabledDash" with no "Pen". The tick-mark and axis blocks below use "PenEndCaps" and
        // the rest with "Pen", so the suffix lists differ between blocks.
        for(int j = 0; j < 3; j++)
        {
            String axis = null;
            if(j == 0)
                axis = "X";
            else
            if(j == 1)
                axis = "Y1";
            else
                axis = "Y2";
            sb.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Grid").append(axis).append("PenStyle").toString()).getObject()).intValue()).append('^');
            appendColor(sb, (Color)propertysetable.getPropertyByName((new StringBuffer()).append("Grid").append(axis).append("PenColor").toString()).getObject());
            sb.append((float)((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Grid").append(axis).append("Transparency").toString()).getObject()).intValue() / 100F).append('^');
            sb.append(Unit.convertUnitToPixel(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Grid").append(axis).append("PenThickness").toString()).getObject()).intValue())).append('^');
            sb.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Grid").append(axis).append("EndCaps").toString()).getObject()).intValue()).append('^');
            sb.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Grid").append(axis).append("LineJoint").toString()).getObject()).intValue()).append('^');
            sb.append(((Boolean)propertysetable.getPropertyByName((new StringBuffer()).append("Grid").append(axis).append("Outline").toString()).getObject()).booleanValue()).append('^');
            sb.append(((Boolean)propertysetable.getPropertyByName((new StringBuffer()).append("Grid").append(axis).append("VariabledDash").toString()).getObject()).booleanValue()).append('^');
        }

        // Same field sequence as the grid block, but under the "TickMark" prefix with
        // "Pen"-prefixed suffixes.
        for(int k = 0; k < 3; k++)
        {
            String axis = null;
            if(k == 0)
                axis = "X";
            else
            if(k == 1)
                axis = "Y1";
            else
                axis = "Y2";
            sb.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("TickMark").append(axis).append("PenStyle").toString()).getObject()).intValue()).append('^');
            appendColor(sb, (Color)propertysetable.getPropertyByName((new StringBuffer()).append("TickMark").append(axis).append("PenColor").toString()).getObject());
            sb.append((float)((Number)propertysetable.getPropertyByName((new StringBuffer()).append("TickMark").append(axis).append("Transparency").toString()).getObject()).intValue() / 100F).append('^');
            sb.append(Unit.convertUnitToPixel(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("TickMark").append(axis).append("PenThickness").toString()).getObject()).intValue())).append('^');
            sb.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("TickMark").append(axis).append("PenEndCaps").toString()).getObject()).intValue()).append('^');
            sb.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("TickMark").append(axis).append("PenLineJoint").toString()).getObject()).intValue()).append('^');
            sb.append(((Boolean)propertysetable.getPropertyByName((new StringBuffer()).append("TickMark").append(axis).append("PenOutline").toString()).getObject()).booleanValue()).append('^');
            sb.append(((Boolean)propertysetable.getPropertyByName((new StringBuffer()).append("TickMark").append(axis).append("PenVariabledDash").toString()).getObject()).booleanValue()).append('^');
        }

        // Axis line pens. The "Axis" prefix is used again at 184 with font and fill suffixes, so
        // keys from the two loops share a prefix but not a suffix.
        for(int l = 0; l < 3; l++)
        {
            String axis = null;
            if(l == 0)
                axis = "X";
            else
            if(l == 1)
                axis = "Y1";
            else
                axis = "Y2";
            sb.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("PenStyle").toString()).getObject()).intValue()).append('^');
            appendColor(sb, (Color)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("PenColor").toString()).getObject());
            sb.append((float)((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("Transparency").toString()).getObject()).intValue() / 100F).append('^');
            sb.append(Unit.convertUnitToPixel(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("PenThickness").toString()).getObject()).intValue())).append('^');
            sb.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("PenEndCaps").toString()).getObject()).intValue()).append('^');
            sb.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("PenLineJoint").toString()).getObject()).intValue()).append('^');
            sb.append(((Boolean)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("PenOutline").toString()).getObject()).booleanValue()).append('^');
            sb.append(((Boolean)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("PenVariabledDash").toString()).getObject()).booleanValue()).append('^');
        }

        sb.append((float)((Number)propertysetable.getPropertyByName("XYWallBackgroundTransparency").getObject()).intValue() / 100F).append('^');
        // Unlike the other fill blocks, this one has no try: a missing or non-numeric pattern
        // throws. The pattern is always written here, so the switch below adds 1, 3, 7 or 0
        // fields, as for the paper background.
        int xyWallFillPattern = ((Number)propertysetable.getPropertyByName("XYWallFillPattern").getObject()).intValue();
        sb.append(xyWallFillPattern).append('^');
        switch(xyWallFillPattern)
        {
        default:
            break;

        case 1: // '\001'
            appendColor(sb, (Color)propertysetable.getPropertyByName("XYWallBackgroundColor").getObject());
            break;

        case 2: // '\002'
            sb.append(((Number)propertysetable.getPropertyByName("XYWallTextureStyle").getObject()).intValue()).append('^');
            appendColor(sb, (Color)propertysetable.getPropertyByName("XYWallTextureForeColor").getObject());
            appendColor(sb, (Color)propertysetable.getPropertyByName("XYWallTextureBackColor").getObject());
            break;

        case 3: // '\003'
            sb.append(((Number)propertysetable.getPropertyByName("XYWallGradientStyle").getObject()).intValue()).append('^');
            appendColor(sb, (Color)propertysetable.getPropertyByName("XYWallGradientStartColor").getObject());
            appendColor(sb, (Color)propertysetable.getPropertyByName("XYWallGradientEndColor").getObject());
            sb.append((float)((Number)propertysetable.getPropertyByName("XYWallGradientStartX").getObject()).intValue() / 100F).append('^');
            sb.append(1.0F - (float)((Number)propertysetable.getPropertyByName("XYWallGradientStartY").getObject()).intValue() / 100F).append('^');
            sb.append((float)((Number)propertysetable.getPropertyByName("XYWallGradientEndX").getObject()).intValue() / 100F).append('^');
            sb.append(1.0F - (float)((Number)propertysetable.getPropertyByName("XYWallGradientEndY").getObject()).intValue() / 100F).append('^');
            break;
        }
        sb.append(((Boolean)propertysetable.getPropertyByName("ShowAxisX").getObject()).booleanValue()).append('^');
        sb.append(((Boolean)propertysetable.getPropertyByName("ShowAxisY1").getObject()).booleanValue()).append('^');
        sb.append(((Boolean)propertysetable.getPropertyByName("ShowAxisY2").getObject()).booleanValue()).append('^');

        sb.append(((Number)propertysetable.getPropertyByName("TickMarkTypeX").getObject()).intValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("TickMarkTypeY1").getObject()).intValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("TickMarkTypeY2").getObject()).intValue()).append('^');
        sb.append(((Boolean)propertysetable.getPropertyByName("ShowTickMarkLabelsX").getObject()).booleanValue()).append('^');
        sb.append(((Boolean)propertysetable.getPropertyByName("ShowTickMarkLabelsY1").getObject()).booleanValue()).append('^');
        sb.append(((Boolean)propertysetable.getPropertyByName("ShowTickMarkLabelsY2").getObject()).booleanValue()).append('^');
        // Per-axis font block in the order face, style, underline, strike-through, size, shearing,
        // rotation, the two effects, the pen fields, then a fill section sized by its pattern.
        // After these come the label gap and the tick length.
        for(int i = 0; i < 3; i++)
        {
            String axis = null;
            if(i == 0)
                axis = "X";
            else
            if(i == 1)
                axis = "Y1";
            else
                axis = "Y2";
            // The face name is written unescaped. It must contain neither '^' nor a double quote
            // for this value to stay one field.
            sb.append((String)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("FontFace").toString()).getObject()).append('^');
            sb.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("FontStyle").toString()).getObject()).intValue()).append('^');
            sb.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("FontUnderline").toString()).getObject()).intValue()).append('^');
            sb.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("FontStrikeThrough").toString()).getObject()).intValue()).append('^');
            sb.append(Unit.convertUnitToPixel(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("FontSize").toString()).getObject()).intValue())).append('^');
            // Shearing is an integer percentage: 30 is written as 0.3.
            sb.append((float)((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("FontShearing").toString()).getObject()).intValue() / 100F).append('^');
            // Degrees to radians using doubleValue, so fractions are kept: 90 is written as about
            // 1.5708 and 45 as about 0.7854.
            sb.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("FontRotation").toString()).getObject()).doubleValue() * 3.1415926535897931D / 180D).append('^');
            sb.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("FontSpecialEffect1").toString()).getObject()).intValue()).append('^');
            sb.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("FontSpecialEffect2").toString()).getObject()).intValue()).append('^');
            sb.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("FontPenStyle").toString()).getObject()).intValue()).append('^');
            appendColor(sb, (Color)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("FontPenColor").toString()).getObject());
            sb.append((float)((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("FontPenTransparency").toString()).getObject()).intValue() / 100F).append('^');
            sb.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("FontPenEndCaps").toString()).getObject()).intValue()).append('^');
            sb.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("FontPenLineJoint").toString()).getObject()).intValue()).append('^');
            sb.append(((Boolean)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("FontPenOutline").toString()).getObject()).booleanValue()).append('^');
            sb.append(((Boolean)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("FontPenVariabledDash").toString()).getObject()).booleanValue()).append('^');
            float axisTransparency = 0.0F;
            // Starts at 1, so if the pattern lookup fails the switch falls back to the
            // solid-colour case.
            int axisFillPattern = 1;
            try
            {
                axisTransparency = (float)((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("Transparency").toString()).getObject()).intValue() / 100F;
                sb.append(axisTransparency).append("^");
                axisFillPattern = ((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("FillPattern").toString()).getObject()).intValue();
            }
            catch(Exception _ex) { }
            // Written outside the try, so a pattern field is always present for this axis.
            sb.append(axisFillPattern).append("^");
            switch(axisFillPattern)
            {
            default:
                break;

            case 1: // '\001'
                appendColor(sb, (Color)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("Color").toString()).getObject());
                break;

            case 2: // '\002'
                // A failed texture lookup is replaced by style 0 with black on white, in place of the
                // fields already written.
                int mark = sb.length();
                try
                {
                    sb.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("TextureStyle").toString()).getObject()).intValue()).append('^');
                    appendColor(sb, (Color)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("TextureForeColor").toString()).getObject());
                    appendColor(sb, (Color)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("TextureBackColor").toString()).getObject());
                }
                catch(Exception _ex)
                {
                    sb.setLength(mark);
                    sb.append("0^");
                    appendColor(sb, Color.black);
                    appendColor(sb, Color.white);
                }
                break;

            case 3: // '\003'
                sb.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("GradientStyle").toString()).getObject()).intValue()).append('^');
                appendColor(sb, (Color)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("GradientStartColor").toString()).getObject());
                appendColor(sb, (Color)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("GradientEndColor").toString()).getObject());
                sb.append((float)((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("GradientStartX").toString()).getObject()).intValue() / 100F).append('^');
                sb.append(1.0F - (float)((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("GradientStartY").toString()).getObject()).intValue() / 100F).append('^');
                sb.append((float)((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("GradientEndX").toString()).getObject()).intValue() / 100F).append('^');
                sb.append(1.0F - (float)((Number)propertysetable.getPropertyByName((new StringBuffer()).append("Axis").append(axis).append("GradientEndY").toString()).getObject()).intValue() / 100F).append('^');
                break;
            }
            // Here the axis goes after the name, as in "LabelAxisGapY1", not between prefix and
            // suffix. Gap and length are written as plain integers, without pixel conversion.
            sb.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("LabelAxisGap").append(axis).toString()).getObject()).intValue()).append('^');
            sb.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append("TickMarkLength").append(axis).toString()).getObject()).intValue()).append('^');
        }

        // Only the X axis has a label count and a labelling interval.
        sb.append(((Number)propertysetable.getPropertyByName("NumOfLabelsX").getObject()).intValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("LabelEveryNTickMarksX").getObject()).intValue()).append('^');

        // Increments are written in the order Y1, Y2, X. Value ranges below follow Y1, Y2, X as
        // well, unlike the X, Y1, Y2 order of the loops.
        sb.append(((Number)propertysetable.getPropertyByName("AxisIncrementY1").getObject()).floatValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("AxisIncrementY2").getObject()).floatValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("AxisIncrementX").getObject()).floatValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("NumOfTickMarksY1").getObject()).intValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("NumOfTickMarksY2").getObject()).intValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("NumOfTickMarksX").getObject()).intValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("Y1MinValue").getObject()).floatValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("Y1MaxValue").getObject()).floatValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("Y2MinValue").getObject()).floatValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("Y2MaxValue").getObject()).floatValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("XMinValue").getObject()).floatValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("XMaxValue").getObject()).floatValue()).append('^');
        sb.append(((Boolean)propertysetable.getPropertyByName("Contour").getObject()).booleanValue()).append('^');
        // The key names are "AxisXLabelWidth", "AxisYLabelWidth" and "AxisY2LabelWidth", with "Y"
        // rather than "Y1" for the first Y axis.
        sb.append(Unit.convertUnitToPixel(((Number)propertysetable.getPropertyByName("AxisXLabelWidth").getObject()).intValue())).append('^');
        sb.append(Unit.convertUnitToPixel(((Number)propertysetable.getPropertyByName("AxisYLabelWidth").getObject()).intValue())).append('^');
        sb.append(Unit.convertUnitToPixel(((Number)propertysetable.getPropertyByName("AxisY2LabelWidth").getObject()).intValue())).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("LabelPosition").getObject()).intValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("LabelPrecision").getObject()).intValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("LabelScale").getObject()).intValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("LabelValue").getObject()).intValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("LabelPrecisionX").getObject()).intValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("LabelScaleX").getObject()).intValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("LabelPrecisionY1").getObject()).intValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("LabelScaleY1").getObject()).intValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("LabelPrecisionY2").getObject()).intValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("LabelScaleY2").getObject()).intValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("LineThickness").getObject()).intValue()).append('^');
        sb.append(((Boolean)propertysetable.getPropertyByName("DrawAxisXBestEffort").getObject()).booleanValue()).append('^');
        sb.append(((Boolean)propertysetable.getPropertyByName("DrawAxisYBestEffort").getObject()).booleanValue()).append('^');
        sb.append(((Boolean)propertysetable.getPropertyByName("DrawAxisY2BestEffort").getObject()).booleanValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("AxisXPlacement").getObject()).intValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("AxisY1Placement").getObject()).intValue()).append('^');
        sb.append(((Boolean)propertysetable.getPropertyByName("ShowThresholdLine").getObject()).booleanValue()).append('^');
        sb.append(((Boolean)propertysetable.getPropertyByName("ShowMeanLine").getObject()).booleanValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("ThresholdValue").getObject()).floatValue()).append('^');
        appendColor(sb, (Color)propertysetable.getPropertyByName("ThresholdLineColor").getObject());
        appendColor(sb, (Color)propertysetable.getPropertyByName("MeanLineColor").getObject());
        sb.append(((Number)propertysetable.getPropertyByName("MeanLineNodeStyle").getObject()).intValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("MeanLineType").getObject()).intValue()).append('^');
        sb.append(((Boolean)propertysetable.getPropertyByName("ShowThresholdLine2").getObject()).booleanValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("ThresholdValue2").getObject()).floatValue()).append('^');
        appendColor(sb, (Color)propertysetable.getPropertyByName("ThresholdLineColor2").getObject());
        sb.append(((Number)propertysetable.getPropertyByName("ThresholdLineStyle").getObject()).intValue()).append('^');
        sb.append(((Boolean)propertysetable.getPropertyByName("FillThreshold").getObject()).booleanValue()).append('^');
        sb.append(((Boolean)propertysetable.getPropertyByName("FillThreshold2").getObject()).booleanValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("BarWidth").getObject()).intValue()).append('^');
        appendColor(sb, (Color)propertysetable.getPropertyByName("UpBarColor").getObject());
        appendColor(sb, (Color)propertysetable.getPropertyByName("DownBarColor").getObject());
        appendColor(sb, (Color)propertysetable.getPropertyByName("StockLineColor").getObject());
        sb.append(((Boolean)propertysetable.getPropertyByName("FillRadar").getObject()).booleanValue()).append('^');
        // Written as the raw integer, without the division by 100 applied to the transparency
        // fields elsewhere.
        sb.append(((Number)propertysetable.getPropertyByName("FillTransparent").getObject()).intValue()).append('^');
        sb.append(((Boolean)propertysetable.getPropertyByName("ShowRadarColumnName").getObject()).booleanValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("RadarArrowStyle").getObject()).intValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("LabelStartValueY1").getObject()).floatValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("LabelStartValueY2").getObject()).floatValue()).append('^');
        sb.append(((Boolean)propertysetable.getPropertyByName("UseLabelStartValueY1").getObject()).booleanValue()).append('^');
        sb.append(((Boolean)propertysetable.getPropertyByName("UseLabelStartValueY2").getObject()).booleanValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("BarDepth").getObject()).intValue()).append('^');
        sb.append(((Boolean)propertysetable.getPropertyByName("IsShadow").getObject()).booleanValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("GaugeNormalValueMin").getObject()).floatValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("GaugeNormalValueMax").getObject()).floatValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("GaugeAlertValueMin").getObject()).floatValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("GaugeAlertValueMax").getObject()).floatValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("GaugeErrorValueMin").getObject()).floatValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("GaugeErrorValueMax").getObject()).floatValue()).append('^');
        appendColor(sb, (Color)propertysetable.getPropertyByName("GaugeNormalColor").getObject());
        appendColor(sb, (Color)propertysetable.getPropertyByName("GaugeAlertColor").getObject());
        appendColor(sb, (Color)propertysetable.getPropertyByName("GaugeErrorColor").getObject());
        // Dial angles go out as integers with no conversion. The font rotations at 190 and 349 are
        // the only angles written in radians.
        sb.append(((Number)propertysetable.getPropertyByName("GaugeDialStartAngle").getObject()).intValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("GaugeDialStopAngle").getObject()).intValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("GaugeDialLineStyle").getObject()).intValue()).append('^');
        sb.append(((Boolean)propertysetable.getPropertyByName("IsFillGaugeDialCurve").getObject()).booleanValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("GaugeDialOuterInnerGap").getObject()).intValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("GaugeDialCurveStyle").getObject()).intValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("GaugeDialLineArrowStyle").getObject()).intValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("ContourPenStyle").getObject()).intValue()).append('^');
        appendColor(sb, (Color)propertysetable.getPropertyByName("ContourPenColor").getObject());
        sb.append((float)((Number)propertysetable.getPropertyByName("ContourPenTransparency").getObject()).intValue() / 100F).append('^');
        sb.append(Unit.convertUnitToPixel(((Number)propertysetable.getPropertyByName("ContourPenThickness").getObject()).intValue())).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("ContourPenEndCaps").getObject()).intValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("ContourPenLineJoint").getObject()).intValue()).append('^');
        sb.append(((Boolean)propertysetable.getPropertyByName("ContourPenOutline").getObject()).booleanValue()).append('^');
        sb.append(((Boolean)propertysetable.getPropertyByName("ContourPenVariabledDash").getObject()).booleanValue()).append('^');
        sb.append(((Boolean)propertysetable.getPropertyByName("StaticHint").getObject()).booleanValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("StaticHintType").getObject()).intValue()).append('^');
        // Written unescaped like the axis face names. A '^' or a double quote inside it would
        // change the field split.
        sb.append((String)propertysetable.getPropertyByName("HintFontFace").getObject()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("HintFontStyle").getObject()).intValue()).append('^');
        // Four fields, or the four-field fallback at 347. The fallback keeps the field count the
        // same whichever path runs.
        int mark = sb.length();
        try
        {
            sb.append(((Number)propertysetable.getPropertyByName("HintFontUnderline").getObject()).intValue()).append('^');
            sb.append(((Number)propertysetable.getPropertyByName("HintFontStrikeThrough").getObject()).intValue()).append('^');
            sb.append(Unit.convertUnitToPixel(((Number)propertysetable.getPropertyByName("HintFontSize").getObject()).intValue())).append('^');
            sb.append((float)((Number)propertysetable.getPropertyByName("HintFontShearing").getObject()).intValue() / 100F).append('^');
        }
        catch(Exception _ex)
        {
            // Fallback values in the same order as the try: underline 0, strike-through 0, size 1,
            // shearing 0. The fields the try already wrote are dropped first.
            sb.setLength(mark);
            sb.append("0^0^1^0^");
        }
        // Degrees to radians: 180 is written as about 3.1416.
        sb.append(((Number)propertysetable.getPropertyByName("HintFontRotation").getObject()).doubleValue() * 3.1415926535897931D / 180D).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("HintFontSpecialEffect1").getObject()).intValue()).append('^');
        sb.append(((Number)propertysetable.getPropertyByName("HintFontSpecialEffect2").getObject()).intValue()).append('^');
        appendColor(sb, (Color)propertysetable.getPropertyByName("HintFontPenColor").getObject());
        // Six pen fields, or the six-field fallback at 364, so later positions do not move.
        mark = sb.length();
        try
        {
            sb.append(((Number)propertysetable.getPropertyByName("HintFontPenStyle").getObject()).intValue()).append('^');
            sb.append((float)((Number)propertysetable.getPropertyByName("HintFontPenTransparency").getObject()).intValue() / 100F).append('^');
            sb.append(((Number)propertysetable.getPropertyByName("HintFontPenEndCaps").getObject()).intValue()).append('^');
            sb.append(((Number)propertysetable.getPropertyByName("HintFontPenLineJoint").getObject()).intValue()).append('^');
            sb.append(((Boolean)propertysetable.getPropertyByName("HintFontPenOutline").getObject()).booleanValue()).append('^');
            sb.append(((Boolean)propertysetable.getPropertyByName("HintFontPenVariabledDash").getObject()).booleanValue()).append('^');
        }
        catch(Exception _ex)
        {
            // Fallback: style 0, transparency 0, end caps 0, line joint 0, outline false, variable
            // dash false. The fields the try already wrote are dropped first.
            sb.setLength(mark);
            sb.append("0^0^0^0^false^false^");
        }
        float hintTransparency = 0.0F;
        // Starts at 1 so that a failed lookup leads the switch into the solid-colour case. That
        // matches the "1" in the fallback at 377.
        int hintFillPattern = 1;
        try
        {
            // Both values are read before anything is appended, so the try either writes both
            // fields or none. When it writes none, the fallback supplies them.
            hintTransparency = (float)((Number)propertysetable.getPropertyByName("HintFontBackgroundTransparency").getObject()).intValue() / 100F;
            hintFillPattern = ((Number)propertysetable.getPropertyByName("HintFontFillPattern").getObject()).intValue();
            sb.append(hintTransparency).append("^");
            sb.append(hintFillPattern).append("^");
        }
        catch(Exception _ex)
        {
            sb.append("0^1^");
        }
        switch(hintFillPattern)
        {
        default:
            break;

        case 1: // '\001'
            appendColor(sb, (Color)propertysetable.getPropertyByName("HintFontColor").getObject());
            break;

        // A failed texture lookup is replaced by style 0 with black on white.
        case 2: // '\002'
            mark = sb.length();
            try
            {
                sb.append(((Number)propertysetable.getPropertyByName("HintFontTextureStyle").getObject()).intValue()).append('^');
                appendColor(sb, (Color)propertysetable.getPropertyByName("HintFontTextureForeColor").getObject());
                appendColor(sb, (Color)propertysetable.getPropertyByName("HintFontTextureBackColor").getObject());
            }
            catch(Exception _ex)
            {
                sb.setLength(mark);
                sb.append("0^");
                appendColor(sb, Color.black);
                appendColor(sb, Color.white);
            }
            break;

        case 3: // '\003'
            sb.append(((Number)propertysetable.getPropertyByName("HintFontGradientStyle").getObject()).intValue()).append('^');
            appendColor(sb, (Color)propertysetable.getPropertyByName("HintFontGradientStartColor").getObject());
            appendColor(sb, (Color)propertysetable.getPropertyByName("HintFontGradientEndColor").getObject());
            sb.append((float)((Number)propertysetable.getPropertyByName("HintFontGradientStartX").getObject()).intValue() / 100F).append('^');
            sb.append(1.0F - (float)((Number)propertysetable.getPropertyByName("HintFontGradientStartY").getObject()).intValue() / 100F).append('^');
            sb.append((float)((Number)propertysetable.getPropertyByName("HintFontGradientEndX").getObject()).intValue() / 100F).append('^');
            sb.append(1.0F - (float)((Number)propertysetable.getPropertyByName("HintFontGradientEndY").getObject()).intValue() / 100F).append('^');
            break;
        }
        float wallBoundTransparency = 0.0F;
        // Starts at 1 to agree with the pattern 1 that the fallback at 425 writes.
        int wallBoundPattern = 1;
        // Prefix for the fill keys below, giving names such as "WallBoundFillTransparency" and
        // "WallBoundFillPattern". The pattern key has no "Fill" before "Pattern" beyond the prefix
        // itself.
        String wallBoundPrefix = "WallBoundFill";
        try
        {
            // Both reads come before the appends, so a failure leaves nothing from this try. The
            // fallback at 425 then writes both fields.
            wallBoundTransparency = (float)((Number)propertysetable.getPropertyByName((new StringBuffer()).append(wallBoundPrefix).append("Transparency").toString()).getObject()).intValue() / 100F;
            wallBoundPattern = ((Number)propertysetable.getPropertyByName((new StringBuffer()).append(wallBoundPrefix).append("Pattern").toString()).getObject()).intValue();
            sb.append(wallBoundTransparency).append('^');
            sb.append(wallBoundPattern).append('^');
        }
        catch(Exception _ex)
        {
            sb.append("0^1^");
        }
        switch(wallBoundPattern)
        {
        default:
            break;

        case 1: // '\001'
            appendColor(sb, (Color)propertysetable.getPropertyByName((new StringBuffer()).append(wallBoundPrefix).append("Color").toString()).getObject());
            break;

        // A failed texture lookup is replaced by style 0 with black on white.
        case 2: // '\002'
            mark = sb.length();
            try
            {
                sb.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append(wallBoundPrefix).append("TextureStyle").toString()).getObject()).intValue()).append('^');
                appendColor(sb, (Color)propertysetable.getPropertyByName((new StringBuffer()).append(wallBoundPrefix).append("TextureForeColor").toString()).getObject());
                appendColor(sb, (Color)propertysetable.getPropertyByName((new StringBuffer()).append(wallBoundPrefix).append("TextureBackColor").toString()).getObject());
            }
            catch(Exception _ex)
            {
                sb.setLength(mark);
                sb.append("0^");
                appendColor(sb, Color.black);
                appendColor(sb, Color.white);
            }
            break;

        case 3: // '\003'
            sb.append(((Number)propertysetable.getPropertyByName((new StringBuffer()).append(wallBoundPrefix).append("GradientStyle").toString()).getObject()).intValue()).append('^');
            appendColor(sb, (Color)propertysetable.getPropertyByName((new StringBuffer()).append(wallBoundPrefix).append("GradientStartColor").toString()).getObject());
            appendColor(sb, (Color)propertysetable.getPropertyByName((new StringBuffer()).append(wallBoundPrefix).append("GradientEndColor").toString()).getObject());
            sb.append((float)((Number)propertysetable.getPropertyByName((new StringBuffer()).append(wallBoundPrefix).append("GradientStartX").toString()).getObject()).intValue() / 100F).append('^');
            sb.append(1.0F - (float)((Number)propertysetable.getPropertyByName((new StringBuffer()).append(wallBoundPrefix).append("GradientStartY").toString()).getObject()).intValue() / 100F).append('^');
            sb.append((float)((Number)propertysetable.getPropertyByName((new StringBuffer()).append(wallBoundPrefix).append("GradientEndX").toString()).getObject()).intValue() / 100F).append('^');
            sb.append(1.0F - (float)((Number)propertysetable.getPropertyByName((new StringBuffer()).append(wallBoundPrefix).append("GradientEndY").toString()).getObject()).intValue() / 100F).append('^');
            break;
        }
        sb.append(((Boolean)propertysetable.getPropertyByName("WordWrap").getObject()).booleanValue()).append('^');
        sb.append(((Boolean)propertysetable.getPropertyByName("ReversePaintingOrder").getObject()).booleanValue()).append('^');
        // Last field. It keeps its trailing '^' like every other field, so a reader that splits on
        // '^' sees an empty piece after it.
        sb.append(((Number)propertysetable.getPropertyByName("LineNodeStyle").getObject()).intValue()).append("^");
        // Closes the value attribute and the param tag. The tag has no closing slash, which is
        // valid HTML for param.
        sb.append("\">");
    }

	/**
	 * Writes a chart platform as one "<param name="Platform" ...>" string of caret-separated
	 * values into v, then adds one string for each child that produces output. Readers split on
	 * '^', so the order of the appends is the format.
	 */
	void writePlatformParam(StringBuffer sb, DSChartPlatform p, Vector v) {

		sb.append("<param name=\"Platform\" value=\"").append(
				((Number) p.getPropertyByName("BorderStyle").getObject()).intValue()).append('^');

		int mark = sb.length();
		try {
			// Percent properties are written as fractions, so a Left of 25 becomes 0.25.
			sb.append(1f * ((Number) p.getPropertyByName("Left").getObject()).intValue() / 100).append('^');
			sb.append(1f * ((Number) p.getPropertyByName("Right").getObject()).intValue() / 100).append('^');
			sb.append(1f * ((Number) p.getPropertyByName("Top").getObject()).intValue() / 100).append('^');
			sb.append(1f * ((Number) p.getPropertyByName("Bottom").getObject()).intValue() / 100).append('^');
		} catch (Exception e) {
			sb.setLength(mark);
			sb.append("0^0^0^0^");
		}
		sb.append(Unit.convertUnitToPixel(((Number) p.getPropertyByName("PenThickness").getObject()).intValue())).append(
				'^');
		mark = sb.length();
		try {
			sb.append(((Number) p.getPropertyByName("PenStyle").getObject()).intValue()).append('^');
			appendColor(sb, (Color) p.getPropertyByName("PenColor").getObject());
			sb.append(1f * ((Number) p.getPropertyByName("BorderTransparency").getObject()).intValue() / 100).append(
					'^');
			sb.append(((Number) p.getPropertyByName("EndCaps").getObject()).intValue()).append('^');
			sb.append(((Number) p.getPropertyByName("LineJoint").getObject()).intValue()).append('^');
			sb.append(((Boolean) p.getPropertyByName("Outline").getObject()).booleanValue()).append('^');
			sb.append(((Boolean) p.getPropertyByName("VariabledDash").getObject()).booleanValue()).append('^');
		} catch (Exception e) {
			// The fields the try already wrote are dropped first.
			sb.setLength(mark);
			sb.append("0^");
			appendColor(sb, Color.black);
			sb.append("0^0^0^false^false^");
		}
		float f;
		// Stays 1 (solid) when the transparency or pattern cannot be read, so a background colour
		// is still written.
		int fillPattern = 1;
		try {
			f = 1f * ((Number) p.getPropertyByName("BackgroundTransparency").getObject()).intValue() / 100;
			fillPattern = ((Number) p.getPropertyByName("FillPattern").getObject()).intValue();
			sb.append(f).append('^');
			sb.append(fillPattern).append('^');
		} catch (Exception e) {
			sb.append("0^1^");
		}
		// Pattern values other than 1, 2 and 3 append no fill fields.
		switch (fillPattern) {
		case 1: // solid
			appendColor(sb, (Color) p.getPropertyByName("BackgroundColor").getObject());
			break;
		case 2: // texture
			sb.append(((Number) p.getPropertyByName("TextureStyle").getObject()).intValue()).append('^');
			appendColor(sb, (Color) p.getPropertyByName("TextureForeColor").getObject());
			appendColor(sb, (Color) p.getPropertyByName("TextureBackColor").getObject());
			break;
		case 3: // gradient
			sb.append(((Number) p.getPropertyByName("GradientStyle").getObject()).intValue()).append('^');
			appendColor(sb, (Color) p.getPropertyByName("GradientStartColor").getObject());
			appendColor(sb, (Color) p.getPropertyByName("GradientEndColor").getObject());
			f = 1f * ((Number) p.getPropertyByName("GradientStartX").getObject()).intValue() / 100;
			sb.append(f).append('^');
			// The Y coordinate is flipped, so a GradientStartY of 30 is written as 0.7.
			f = 1f - 1f * ((Number) p.getPropertyByName("GradientStartY").getObject()).intValue() / 100;
			sb.append(f).append('^');
			f = 1f * ((Number) p.getPropertyByName("GradientEndX").getObject()).intValue() / 100;
			sb.append(f).append('^');
			f = 1f - 1f * ((Number) p.getPropertyByName("GradientEndY").getObject()).intValue() / 100;
			sb.append(f).append('^');
			break;
		}
		Vector pl = (Vector) p.getPropertyByName("PatternList").getObject();
		int cnt = pl != null ? pl.size() : 0;
		sb.append(cnt).append('^');
		for (int i = 0; i < cnt; ++i) {
			sb.append((String) pl.elementAt(i)).append('^');
		}
		sb.append(((Boolean) p.getPropertyByName("AntiAliasing").getObject()).booleanValue()).append('^');
		mark = sb.length();
		try {
			sb.append(((Boolean) p.getPropertyByName("ReverseRows").getObject()).booleanValue()).append('^');
			sb.append(((Boolean) p.getPropertyByName("ReverseColumns").getObject()).booleanValue()).append('^');
		} catch (Exception e) {
			sb.setLength(mark);
			sb.append("false").append('^');
			sb.append("false").append('^');
		}
		mark = sb.length();
		try {
			Vector pv = (Vector) p.getPropertyByName("PrimaryDataFilter").getObject();
			cnt = pv == null ? 0 : pv.size();
			sb.append(cnt).append('^');
			for (int i = 0; i < cnt; ++i) {
				sb.append((String) pv.elementAt(i)).append('^');
			}
			pv = (Vector) p.getPropertyByName("SecondaryDataFilter").getObject();
			cnt = pv == null ? 0 : pv.size();
			sb.append(cnt).append('^');
			for (int i = 0; i < cnt; ++i) {
				sb.append((String) pv.elementAt(i)).append('^');
			}
		} catch (Exception e) {
			sb.setLength(mark);
			sb.append("0^0^");
		}
		Vector pv = (Vector) p.getPropertyByName("CategoryFilter").getObject();
		cnt = pv == null ? 0 : pv.size();
		sb.append(cnt).append('^');
		for (int i = 0; i < cnt; ++i) {
			sb.append((String) pv.elementAt(i)).append('^');
		}
		pv = (Vector) p.getPropertyByName("SeriesFilter").getObject();
		cnt = pv == null ? 0 : pv.size();
		sb.append(cnt).append('^');
		for (int i = 0; i < cnt; ++i) {
			sb.append((String) pv.elementAt(i)).append('^');
		}
		// Children of type 69 are counted first because their count must end the header string,
		// which closes the param tag.
		Vector children = p.getChildren();
		cnt = 0;
		for (int i = 0; i < children.size(); ++i) {
			if (((JRObjectResult) children.elementAt(i)).getObjectType() != DSTemplatible.CHARTLABEL) continue;
			++cnt;
		}
		sb.append(cnt).append("\">");
		v.addElement(sb.toString());
		sb.setLength(0);
		// cnt is reset and reused as the running index passed for each type 69 child.
		cnt = 0;
		for (int i = 0; i < children.size(); ++i) {
			JRObjectResult child = (JRObjectResult) children.elementAt(i);
			switch (child.getObjectType()) {
			case DSTemplatible.CHARTLABEL:
				writeLabelParam(sb, cnt++, child);
				break;
			case DSTemplatible.CHARTLEGEND:
				writeLegendParam(sb, child);
				break;
			case DSTemplatible.CHARTCOORDINATEPAPER:
			case DSTemplatible.CHART3DCOORDINATEPAPER:
				write3DPaperParam(sb, child);
				break;
			case DSTemplatible.CHART2DCOORDINATEPAPER:
				writePaperLayout(sb, child);
				break;
			}
			// Only children that produced output add an entry to v.
			if (sb.length() > 0) {
				v.addElement(sb.toString());
				sb.setLength(0);
			}
		}
	}

	/**
	 * Lays out one section at the current offset. A container is pushed onto nodes only when the
	 * section has a background colour, and only then is it returned. Otherwise children are merged
	 * into whatever container is already on top of nodes, and null is returned.
	 */
	BlockContainer layoutSection(DSSection sect, int pageNum) {

		Offset offset = (Offset) nodeStack.peek();
		int x = sect.getX() + offset.dx;
		int y = ((Offset) nodeStack.peek()).dy + ((Offset) pageStack.peek()).dy;
		pageStack.push(new Offset((Offset) pageStack.peek(), sect.getX(), sect.getHeight()));
		int w = sect.getWidth();
		int h = sect.getHeight();
		BlockContainer bc;
		Color color =  (Color) sect.getPropertyByName("Background").getObject();
		if (color != null) {
			bc = new BlockContainer(x, y, w, h, '#' + ExportToHtml0.getColor(color), resolution);
			nestedContainers.push(nodes.push(bc));
		}

		nodeStack.push(new Offset(x, y));

		int pageNo = sect.getStartYPos();

		JRObjectResult result;
		int type;
		Vector children = sect.getChildren();
		// Children are visited from last to first.
		for (int i = children.size(); --i >= 0;) {
			result = (JRObjectResult) children.elementAt(i);
			type = result.getObjectType();
			// Reference results are followed until a non-reference result is reached, so the type
			// switch sees the real object.
			while (type == DSTemplatible.REFERENCE) { // follow references to the referenced result
				result = ((DSReference) result).getRefData();
				type = result.getObjectType();
			}
			Propertiable p = result.getPropertyByName("Invisible");
			if ((p == null ? false : ((Boolean) p.getObject()).booleanValue()) == true) {
				continue;
			}

			// Type ranges are told apart by bit masks. The 0x20 check comes first, so a type with
			// several of these bits set takes the first matching branch.
			if ((type & DSTemplatible.CONTAINER) == DSTemplatible.CONTAINER) {
				switch (type) {
				case DSTemplatible.SUB_REPORT:
				case DSTemplatible.COMPFLOAT: // treated as a subreport
					DSTemplatible t = result.getTemplate();
					// Each template is stored once. Its index in templates is what the
					// subreport sees on indexStack while it is exported.
					int ti = templates.indexOf(t);
					if (ti == -1) {
						templates.addElement(t);
						ti = templates.indexOf(t);
					}
					indexStack.push(ti);
					BlockContainer childcap = layoutSubReport((DSSubReport) result, pageNo);
					BlockContainer parentcap = (BlockContainer) nodes.peek();
					parentcap.merge(childcap);
					indexStack.pop();
					break;
				case DSTemplatible.CROSS_TAB:
					childcap = layoutCrossTab((DSCrossTab) result, pageNo);
					parentcap = (BlockContainer) nodes.peek();
					parentcap.merge(childcap);
					break;
				case DSTemplatible.TEXTOBJECT:
					childcap = layoutTextObj((DSTextObj) result, pageNo);
					parentcap = (BlockContainer) nodes.peek();
					parentcap.merge(childcap);
					break;
				}
			} else if ((type & DSTemplatible.CHART) == DSTemplatible.CHART) {
				if (type == DSTemplatible.CHARTPLATFORM) {
					writeChartPlatform((DSChartPlatform) result, pageNo);
				}
			} else if ((type & DSTemplatible.PICTURE) == DSTemplatible.PICTURE) {
				if (type == DSTemplatible.PICTURE) {
					writeNamedPicture((DSPicture) result, pageNo);
				} else if (type == DSTemplatible.MEDIAFIELD) {
					writeMediaPicture((DSPicture) result, pageNo);
				}
			} else if ((type & DSTemplatible.FIELD) == DSTemplatible.FIELD) {
				writeField((DSField) result, type, pageNo);
			} else if (type == DSTemplatible.UDO) {
				writeUdo((JRVisiableResult) result, pageNo);
			}
		}

		// This pop must match the push above, or later sections get the wrong origin.
		nodeStack.pop();

		if (color != null) {
			return (BlockContainer) nodes.pop();
		}
		return null;
	}

	void writeUdo(JRVisiableResult field, int pageNo) {
		Offset offset = (Offset) nodeStack.peek();
		int x = field.getX() + offset.dx;
		int y = getY(field, pageNo) + offset.dy;
		int w = field.getWidth();
		int h = field.getHeight();
		BlockContainer bc = (BlockContainer) nodes.peek();
		Color color = (Color) field.getPropertyByName("background").getObject();
		// beColor is the same object as the default only when no colour is set. A set colour makes
		// a new string, so the reference check below then always creates a block, even for empty
		// HTML.
		String beColor = color == null ? bc.bgColor : '#' + ExportToHtml0.getColor(color);

		boolean isGen = field instanceof HtmlGeneratable;
		String html = null;
		if (isGen) {
			html = ((HtmlGeneratable) field).toHTML();
			if (html != null && (html.length()!=0 || beColor != bc.bgColor)) {
				FieldBlock b = new FieldBlock(x, y, w, h, beColor, null, html, 0);
				bc.add(b);
				b.setStyle(((HtmlGeneratable) field).getStyle());
			}
		}

		// no html available, render the object into an image instead
		if (html == null) {
			short templateIndex = field.getTemplateIndex();
			// The cache key combines size, template index and subReportStyleSuffix(), so equal objects share one
			// image file.
			String key = new StringBuffer().append("udo").append(w).append('x').append(h).append(templateIndex).append(subReportStyleSuffix()).toString();

			ImageInfo ii = (ImageInfo) imageMap.get(key);

			String[] hyperLinks = null;
			Rectangle[] rect = null;
			try {
				JRObjectRender jud = (JRObjectRender) DynamicClassManager.getInstance().getClass((String) field.getPropertyByName("UDORenderName").getObject()).newInstance();
				if (jud != null) {
					jud.setProperty(field);
					Rectangle r = field.getBounds();
					((Component) jud).setBounds(r);
					Image img = HeadlessHelper.createImage(r.width, r.height);
					Graphics g = img.getGraphics();
					try {
						g.setClip(0, 0, r.width, r.height);
						((Component) jud).paint(g);
					} finally {
						g.dispose();
					}
					waitImage(img);
					// The object is painted every time, but the image file is written only for the
					// first use of a key.
					if (ii == null) { // do not create duplicate udo image.
						ii = new ImageInfo(new StringBuffer().append((String) fileStack.peek()).append('_').append("udo").append('_').append(templateIndex).append('_')
								.append(subReportStyleSuffix()).append('_').toString(), true);
						imageMap.put(key, ii);
						ii.type = saveImage(ii.getName(), img);
					}
					if (isGen) {
						rect = ((HtmlGeneratable) field).getHyperLinkAreas();
						hyperLinks = ((HtmlGeneratable) field).getHyperLinks();
					}
				}
			} catch (ClassNotFoundException ce) {
			} catch (InstantiationException ie) {
			} catch (IllegalAccessException iae) {
			}
			// Without a render and without a cached image there is nothing to show: like a picture
			// without an image, no block is written.
			if (ii == null)
				return;
			String href = ii.getFileName();
			String alt = null;
			if (field.getPropertyByName("Alt") != null && field.getPropertyByName("Alt").getObject() != null) {
				alt = (String) field.getPropertyByName("Alt").getObject();
			}
			ImageBlock b = new ImageBlock(x, y, w, h, beColor, href, mailMode, alt, resolution);
			bc.add(b);
			// The image map is attached only when both the link areas and the links are non-null.
			if (rect != null && hyperLinks != null) {
				b.setImageMap(href + "_map\"", hyperLinks, rect, field.getPropertyByName("target").getObject());
			}
		}
	}

	public void setPageNum(int i) {
		pageNumber = i;
	}

	public String getChartDrilldownPrefix(DSChartPlatform child) {
		int t = child.getSection().getObjectType();
		// Section types 513 and 516 use the default group value unchanged.
		if (t == 513 || t == 516) {
			return baseName;
		}
		String prefix = getFullGroupValue(child.getSection(), baseName);
		// The full group value must have at least one character here.
		return prefix.substring(0, prefix.length() - 1); // remove the last character.
	}

	public void setCurPage(int page) {
		this.curPage = page;
	}
	/**
	 * Encodes img into path/baseName and returns the encoder's flag bits. When the GIF or JPG bit
	 * is set, the file is renamed with that extension, GIF taking priority, and recorded in
	 * drilldownfiles. Otherwise it stays without an extension and is not recorded.
	 */
	int saveImage(String baseName, Image img) {
		try {
			// bit 1 - gif, bit 2 - jpg.
			int type = 1;
			if (img != null) {
				File fimg = new File(path, baseName);
				if (fimg.exists()) {
					fimg.delete();
				}
				DataOutputStream out = new DataOutputStream(new FileOutputStream(fimg));
				try {
					JImageEncoder ie = new JImageEncoder();
					type = ie.encode(img, out);
					out.close();
				} catch (IOException ioe) {
					out.close();
					throw ioe;
				}
				if ((type & 1) == 1 || (type & 2) == 2) {
					baseName += ((type & 1) == 1 ? ".gif" : ".jpg");
					drilldownfiles.push(path + File.separatorChar + baseName);
					File targetImg = new File(path, baseName);
					if (targetImg.exists()) {
						targetImg.delete();
					}
					fimg.renameTo(targetImg);
				}
			}
			return type;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
	
	void saveImage(String baseName, byte[] bytes) {
		try {
			File fimg = new File(path, baseName);
			if (fimg.exists()) {
				fimg.delete();
			}
			FileOutputStream out = new FileOutputStream(fimg);
			try {
				out.write(bytes);
				out.close();
				// The path is recorded only after the whole write succeeds.
				drilldownfiles.push(path + File.separatorChar + baseName);
			} catch (IOException ioe) {
				out.close();
				throw ioe;
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Text with insertBR false is appended as is, with no trimming or escaping.
	 */
	void writeString(StringBuffer sb, String s, Font f, int align, int width, boolean insertBR,
			boolean nolastline) {
		if(!insertBR){
			sb.append(s);
			return;
		}

		int len = s.length();
		boolean blank = true;
		char[] charArray = s.toCharArray();
		// blank ends true only when the text is all spaces and newlines. Such text skips trimming
		// and justification, but is still clipped at its original length.
		for (int i = 0; blank && i < charArray.length; i++) {
			blank &= charArray[i] == ' ' || charArray[i] == '\n';
		}

		if (!blank) {
			if (align < 10) {
				// Alignment codes below 10 map to 0, 1 or 2 (1→0, 2→1, 3→2, 4→0). Codes of 10 and
				// above map to 3, which is justified.
				align = (align - 1) % 3;
			} else {
				align = 3;
			}

			width = convertUnitToPixel(width);

			int j = s.length();
			while (j > 0 && s.charAt(j - 1) == 32) {
				s = s.substring(0, s.length() - 1);
				j = s.length();
			}
			len = s.length();
			while (len > 0 && s.charAt(0) == 32) {
				s = s.substring(1);
				len = s.length();
			}

			int k = s.indexOf(32);
			// Justification applies only to a non-last line that has an interior space.
			if (!nolastline && align == 3 && k > 0 && k < len - 1) {
				int si = (int) TextBreaker.stringWidth(" ", f, f.getSize(), false);
				int sw = (int) TextBreaker.stringWidth(s, f, f.getSize(), false);
				// Widens the text while it is more than one space short of the width. For a width
				// of 200, a text width of 170 and a space width of 5, 6 spaces are requested.
				while (sw < width - si) {
					s = Painter.adjustJustifyString(s, (width - sw) / si);
					sw = (int) TextBreaker.stringWidth(s, f, f.getSize(), false);
				}
			}
		}
		if (len > 0) {
			s = clipString(s, f, align, width);
		}
		if (s.length() > 0) {
			if (insertBR) {
				// '&' is escaped first, so the entities added next are not escaped again.
				s = replaceChar(s, '&', "&amp;");
				s = replaceChar(s, '<', "&lt;");
				s = replaceChar(s, '>', "&gt;");
				// Spaces become &nbsp; so runs of blanks keep their width in HTML.
				s = replaceChar(s, ' ', "&nbsp;");
				s = replaceChar(s, '-', "&minus;");
			}

			sb.append(s);
		}
	}
	
	void writeString(StringBuffer sb, String s, Font f, int align, int width, boolean insertBR) {
		if(!insertBR){
			sb.append(s);
			return;
		}

		if (align < 10) {
			align = (align - 1) % 3;
		} else {
			align = 3;
		}
	
		width = convertUnitToPixel(width);

		int j = s.length();
		
		// remove rear blanks
		while (j > 0 && s.charAt(j - 1) == 32) {
			s = s.substring(0, s.length() - 1);
			j = s.length();
		}
		// remove one leading blank
		if(j > 0 && s.charAt(0) == 32){
			s = s.substring(1);
			j = s.length();
		}
		
		if (j > 0) {
			s = clipString(s, f, align, width);
		}
		if (s.length() > 0) {
			if (insertBR) {
				s = replaceChar(s, '&', "&amp;");
				s = replaceChar(s, '<', "&lt;");
				s = replaceChar(s, '>', "&gt;");
				s = replaceChar(s, ' ', "&nbsp;");
				s = replaceChar(s, '-', "&minus;");
			}

			sb.append(s);
		}
	}
	
	/**
	 * Style rules are written in the order of attr. borderLines holds one flag for each border side, and a
	 * zero flag gives that side width 0.
	 */
	void style(StringBuffer sb, JRObjectResult result, Vector attr, int[] borderLines) {
		boolean flag = false;
		for (int i = 0; i < attr.size(); ++i) {
			String s = (String) attr.elementAt(i);
			if (s.equals("Background")) {
				appendColorStyle(sb, " ", "background-color", (Color) result.getPropertyByName(s).getObject());
			} else if (s.equals("Foreground")) {
				appendColorStyle(sb, " ", "color", (Color) result.getPropertyByName(s).getObject());
			} else if (s.equals("FontFace")) {
				String fontface = ExportToHtml0.getFontName((String) result.getPropertyByName("FontFace").getObject());
				sb.append("\n\tfont-family:").append(fontface).append(';');
				int style = ExportToHtml0.getFontStyle(fontface);
				if (style != -1) {
					if ((style & Font.BOLD) == Font.BOLD) {
						sb.append("\n\tfont-weight:bold;");
					}
					if ((style & Font.ITALIC) == Font.ITALIC) {
						sb.append("\n\tfont-style:italic;");
					}
				}
			} else if (s.equals("FontSize")) {
				sb.append(" font-size:").append(getFontSize(((Number) result.getPropertyByName(s).getObject()).intValue()));
			} else if (s.equals("Bold")) {
				if (((Boolean) result.getPropertyByName(s).getObject()).booleanValue()) {
					sb.append(" font-weight:bold;");
				}
			} else if (s.equals("Italic")) {
				if (((Boolean) result.getPropertyByName(s).getObject()).booleanValue()) {
					sb.append(" font-style:italic;");
				}
			} else if (s.equals("StrikeOut")) {
				if (((Boolean) result.getPropertyByName(s).getObject()).booleanValue()) {
					sb.append(" text-decoration:line-through;");
					flag = true;
				}
			} else if (s.equals("Underline")) {
				if (((Boolean) result.getPropertyByName(s).getObject()).booleanValue()) {
					// The merge replaces the last character of the buffer with a space. This gives
					// "text-decoration:line-through underline;" only when the line-through rule
					// was the last thing appended.
					if (flag) {
						sb.setCharAt(sb.length() - 1, ' ');
						sb.append("underline;");
					} else {
						sb.append(" text-decoration:underline;");
					}
				}
			} else if (s.equals("Alignment")) {
				int a = ((Number) result.getPropertyByName(s).getObject()).intValue();
				if (a < 10) {
					a = (a - 1) % 3;
				} else {
					a = 3;
				}
				// Alignment index 0 writes no text-align rule.
				if (a > 0) {
					sb.append(" text-align:").append(alignments[a]).append(';');
				}
			} else if (s.equals("BorderWidth")) {
				int borderwidth = convertUnitToPixel(((Number) result.getPropertyByName("BorderWidth").getObject()).intValue());

				appendBorderStyle(	sb,
								" ",
								(Color) result.getPropertyByName("BorderColor").getObject(),
								borderLines[0] != 0 ? borderwidth : 0,
								borderLines[1] != 0 ? borderwidth : 0,
								borderLines[2] != 0 ? borderwidth : 0,
								borderLines[3] != 0 ? borderwidth : 0);
			}
		}
	}
	
	public ExportPageToHtml1(Communicator c, DSPage page, String drillPath, String imagePath, boolean single, boolean nested, boolean layout)
	{
		super(c, drillPath, imagePath, single, nested);
		this.page = page;
		this.framed = nested;
		withDrilldown = layout;
	}

	public ExportPageToHtml1(Communicator c, DSPage page, String drillPath, String imagePath, boolean single, boolean nested, boolean layout, boolean noMarign)
	{
		super(c, drillPath, imagePath, single, nested);
		this.page = page;
		this.framed = nested;
		withDrilldown = layout;
		this.noMargin = noMarign;
	}
	
	public ExportPageToHtml1(Communicator c, String drillPath, String imagePath, boolean single, boolean nested)
	{
		super(c, drillPath, imagePath, single, nested);
	}
	
	
	public void setExp(String exp){
		this.exp = exp;
	}


	void writeMediaPicture(DSPicture obj, int baseline)
	{
		Offset offset = (Offset)nodeStack.peek();
		int x = obj.getX()+offset.dx;
		int y = getY(obj, baseline)+offset.dy;
		int width = obj.getWidth(), height = obj.getHeight();

		Hashtable ht = obj.getTemplate().getProperties();
		Propertiable[] borderLineProps = new Propertiable[4];
		int[] borderLines = new int[4];
		for(int i=0; i<4; i++){
			borderLineProps[i] = ((Propertiable)ht.get(BORDERLINENAME[i]));
			borderLines[i] = ((Number)obj.getPropertyByName(BORDERLINENAME[i]).getObject()).intValue();
		}
		Propertiable mShadow = (Propertiable)ht.get("Shadow");
		boolean shadow = ((Boolean)obj.getPropertyByName("Shadow").getObject()).booleanValue();
		int shadowWidth = PainterConstants.DEFAULT_SHADOW_WIDTH, lineWidth = ((Number)obj.getPropertyByName("BorderWidth").getObject()).intValue();
		if(!mShadow.isChangeByOther() && shadow){
			width -= shadowWidth;
			height -= shadowWidth;
		}		
		
		short templateId = obj.getTemplateIndex();
		
		String name = "mediafield"+width+'x'+height+templateId+subReportStyleSuffix();
		
		Vector vChange = (Vector)valueTable.get(name);
		if(vChange == null){
			vChange = new Vector();
			StringBuffer buffer = new StringBuffer(128);
			if(borderLines[0] != 0 || borderLines[1] != 0 || borderLines[2] != 0 || borderLines[3] != 0)
			{
				buffer.append("\n#").append(name).append('{');				
				
				if(((Propertiable)ht.get("BorderColor")).isChangeByOther() || 
					((Propertiable)ht.get("BorderWidth")).isChangeByOther() || 
					borderLineProps[0].isChangeByOther() || borderLineProps[3].isChangeByOther() || 
					borderLineProps[2].isChangeByOther() || borderLineProps[1].isChangeByOther())
				{
					vChange.addElement("BorderWidth");
				}else
				{				
					int borderWidthPixel = 
						convertUnitToPixel(((Number)obj.getPropertyByName("BorderWidth").getObject()).intValue());	
					buffer.append("\n\tborder-color:#").append(getColor((Color)((Propertiable)ht.get("BorderColor")).getObject())).append(';');
					buffer.append("\n\tborder-top-width:").append(borderLines[0]!=0 ? borderWidthPixel : 0).append("px;");
					buffer.append("\n\tborder-right-width:").append(borderLines[3]!=0 ? borderWidthPixel : 0).append("px;");
					buffer.append("\n\tborder-bottom-width:").append(borderLines[2]!=0 ? borderWidthPixel : 0).append("px;");
					buffer.append("\n\tborder-left-width:").append(borderLines[1]!=0 ? borderWidthPixel : 0).append("px;");
	
					buffer.append("\n\tborder-style:").append(borderLines[0]!=0 ? "solid" : "none")
								.append(borderLines[3]!=0 ? " solid" : " none")
								.append(borderLines[2]!=0 ? " solid" : " none")
								.append(borderLines[1]!=0 ? " solid" : " none").append(';');
				}
				buffer.append("\n}");
				//已得到CSS样式在这里,将已得到的STYLE写入文件
				cssOut.print(buffer.toString());
						
			}
			valueTable.put(name, vChange);
		}
		
		if(mShadow.isChangeByOther() && shadow){
			width -= shadowWidth;
			height -= shadowWidth;
		}

		String url = "";
		DbBinary dbBinary = (DbBinary)obj.getRecord().getCell((String)obj.getPropertyByName("ColumnName").getObject());
		if(dbBinary.isNull()) return;
		byte[] data = dbBinary.get();
		Integer hashCode = digest.generate(data);
		ImageInfo image = (ImageInfo)imageMap.get(hashCode);

		if(image == null)
		{
			image = new ImageInfo((String)fileStack.peek()+"_"+hashCode, true);
			int mediaType = ((Number)obj.getPropertyByName("MediaType").getObject()).intValue();
			if(data != null)
			{
				if(mediaType == 2)
				{
					if(data[0] == 'B' && data[1] == 'M')//bmp
						mediaType = 1;
					else if(data[0] == 'G' && data[1] == 'I' && data[2] == 'F')//gif
					{
						mediaType = 0;
						image.type = 1;
					}
					else if(data[0] == -1 && data[1] == -40 && data[2] == -1)//jpg
					{
						mediaType = 0;
						image.type = 2;
					}
				}

				if(mediaType == 0)
				{
					url = image.getName();
					url += (data[0] == 'G' && data[1] == 'I' && data[2] == 'F') ? ".gif" : ".jpg";
					saveImage(url, data);
				}else if(mediaType == 1)
				{
					MediaTracker mTracker = new MediaTracker(new Container());
					BitmapReader bitmap = BitmapReader.loadFromBMP(new DataInputStream(new ByteArrayInputStream(data)));
					if(bitmap != null)
					{
						Image imgs = Toolkit.getDefaultToolkit().createImage(bitmap.getMemImgSrc());
						if(imgs != null)
						{
							mTracker.addImage(imgs, 0);
							try{
								mTracker.waitForID(0);
							}catch(InterruptedException ex){}
							image.type = saveImage(image.getName(), imgs);
							url = image.getFileName();
						}
					}
				}
			}
			imageMap.put(hashCode, image);
		}else if(image != null)
			url = image.getFileName();
		if(url.length() > 0){
			BlockContainer container = (BlockContainer)nodes.peek();

			String alt = (String)obj.getPropertyByName("Alt").getObject();
			if(alt == null || alt.length()==0)
				alt = url;
			ImageBlock block = new ImageBlock(x, y, width, height, this.getBackground(container.bgColor, obj), url, mailMode, alt, resolution);
			container.add(block);
			
			StringBuffer style = new StringBuffer(128);
			this.style(style, obj, vChange, borderLines);
			if(style.length() > 0)
				block.setStyle(style.toString());

			if(borderLines[0] != 0 || borderLines[1] != 0 || borderLines[2] != 0 || borderLines[3] != 0)
				block.setId(name);
		}
	}

	public String getFullGroupValue(DSSection obj, String groupName) {
		String str = "";
		if(obj.getObjectType() == DSTemplatible.GROUP_HEADER_PANEL || obj.getObjectType() == DSTemplatible.GROUP_FOOTER_PANEL) {
			if(obj.groupLevel < lastGroupLevel) {
				int level = -1;
				for(int k=0; k<obj.groupLevel; ++k)//按照每个分组的层级到 groupPath 字串中找到所要截取的字串的末尾位置
					level = groupPath.indexOf('\u0007',level+1);
				groupPath = level > 0 ? groupPath.substring(0, level):"";//截取groupPath 字串生成所要的groupPath
			} else if(obj.groupLevel == lastGroupLevel) {
				groupPath = groupPath.substring(0, groupPath.lastIndexOf('\u0007'));
			}

			str = (obj.groupValue == null?groupPath +'\u0007'+"NULL":groupPath +'\u0007'+obj.groupValue.toString().trim());
			str = groupPath.equals("")?(groupPath = str) + '\u0007'+ obj.groupLevel:(groupPath = str);

			lastGroupLevel = obj.groupLevel;
			str = groupName + str;
			return replaceChar(str, '\u0007', "_");
		}else return null;
	}

	String getBackground(String defaultValue, JRObjectResult obj){
		Propertiable p = obj.getPropertyByName("Background");
		if(p != null){
			Color color = (Color)p.getObject();
			if(color != null)
				defaultValue = new StringBuffer().append("#").append(getColor(color)).toString();
		}

		return defaultValue;
	}

	private int[] sort(Object[] dataArray, int method) {
		int[] indexes = null;
		if (dataArray != null) {
			boolean isNotFinished = true;
			int low = 0;
			int len = dataArray.length;
			int temp = 0;
			indexes = new int[len];
			for (int i = 0; i < len; ++i)
				indexes[i] = i;
			if (method == 0)
				return indexes;
			for (; isNotFinished;) {
				isNotFinished = false;
				for (int j = low; j < len-1; ++j) {
					int res = ((DbValue)dataArray[indexes[j]]).compareTo(((DbValue)dataArray[indexes[j+1]]));
					if (( method == 1 && res ==  1)||( method == 2 && res == -1)) {
						temp = indexes[j]; indexes[j] = indexes[j + 1]; indexes[j + 1] = temp; isNotFinished = true;
					}
				}
			}
		}
		return indexes;
	}

	void copyChartJarToPath()
	{
		try
		{
			String sourceName = Env.libPath + "chart.jar";
			File source = new File(sourceName);
			File target = new File(path, "chart.jar");
			if(!source.exists() && target.exists())
			{
				drilldownfiles.push(path+File.separatorChar+"chart.jar");
				return;
			}
			FileInputStream fis = new FileInputStream(source);
			FileOutputStream fos = new FileOutputStream(target);
			try
			{
				byte[] data = new byte[4096];
				int length;
				while((length = fis.read(data)) != -1)
					fos.write(data, 0, length);
				fis.close();
				fos.close();
			}catch(IOException ex)
			{
				fis.close();
				fos.close();
				throw ex;
			}
			drilldownfiles.push(path+File.separatorChar+"chart.jar");
		}catch(Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	void writeDataSetsParam(StringBuffer buf, DSChartPlatform cp, AppletBlock block)
	{
		char[] typeArray = new char[2];
		buf.append("<param name=\"DataSets\" value=\"");
		int mark = buf.length();
		try
		{
			buf.append(cp.getPropertyByName("IsCombo").getObject().toString())
				.append('^').append(cp.getPropertyByName("PrimaryType").getObject().toString())
				.append('^').append(cp.getPropertyByName("SecondType").getObject().toString())
				.append('^').append(cp.getPropertyByName("SizeOfPart1").getObject().toString())
				.append('^');
    	}
		catch (Exception ex)
		{
			buf.setLength(mark);
			buf.append("false").append('^')
				.append(cp.getPropertyByName("Type").getObject().toString())
				.append('^').append(-1).append('^').append(-1).append('^');
		}


		String[] valuesX = null;
		String[] valuesZ = null;
		if(cp.isOldVersion())
		{
			Vector groupValues = cp.getGroupValues();
			Vector groupNames = cp.getGroupNames();
			Vector groupColors = cp.getGroupColors();
			Vector categoryNames = (Vector)groupNames.firstElement();
			Vector categoryColors = (Vector)groupColors.firstElement();
			int npoints = ((Vector)groupValues.firstElement()).size();
			int nseries = groupValues.size();
			String t=(String)cp.getPropertyByName("SecondGroup").getObject();
			// With no second group, the series names and colors are left out. nseries is then
			// raised back to 1 below, so the first group's values are still written.
			if(t==null || t.length()==0)
				nseries=0;
			buf.append(npoints).append('^').append(nseries).append('^');
			// Category names and colors are read from index 1 through npoints, so element 0 of
			// each list is skipped.
			for (int i = 1; i <= npoints; ++i)
			{
				String name = (String)categoryNames.elementAt(i);
				buf.append(escapeAttribute(name)).append('^');
			}

			for (int i = 1; i <= npoints; ++i)
				buf.append(categoryColors.elementAt(i).toString()).append('^');

			for(int i=0;i < nseries;i++)
			{
				Vector v=(Vector)groupNames.elementAt(i);
				String name = escapeAttribute((String)v.firstElement());
				buf.append(name).append('^');
			}

			for(int i=0;i<nseries;i++)
			{
				Vector v=(Vector)groupColors.elementAt(i);
				buf.append(v.firstElement().toString()).append('^');
			}

			if(nseries == 0)
				nseries = 1;

			for(int i=0;i<nseries;i++)
				for(int j=0;j<npoints;j++)
			 		buf.append(((Vector)groupValues.elementAt(i)).elementAt(j).toString())
								.append('^');

			for(int i=0;i<2;i++)
				typeArray[i] = 'S';
		}
		else
		{
			// Sort settings are crossed over: sortOrderZ orders the X values and sortOrderX orders
			// the Z values. In 2D only SortX is read, and it goes into sortOrderZ. If a property
			// is missing or not an Integer, both stay 0.
			int sortOrderX = 0;
			int sortOrderZ = 0;
			String[] yName = cp.getYNames();
			DSChartDataset[] dataset = cp.getChartDatasets();
			int nseries = dataset.length;
			boolean is3D = dataset[0].is3D();
			String groupValueFormat = (String)cp.getPropertyByName("GroupValueFormat").getObject();
			try
			{
				if(is3D)
				{
					sortOrderX = ((Integer)cp.getPropertyByName("SortX").getObject()).intValue();
					sortOrderZ = ((Integer)cp.getPropertyByName("SortZ").getObject()).intValue();
				}
				else
					sortOrderZ = ((Integer)cp.getPropertyByName("SortX").getObject()).intValue();
			}
			catch(Exception ex){}

			if(is3D)
				buf.append("true").append('^');
			else
				buf.append("false").append('^');
			buf.append(nseries).append('^');
			for(int j=0;j<nseries;j++)
				buf.append(yName[j]).append('^');
			Object[] valuesAll = null;
			valuesAll = dataset[0].getX(groupValueFormat);
			int[] order = null;
			if(valuesAll!=null && valuesAll.length>0)
				typeArray[0] = getDBValueChar((DbValue)valuesAll[0]);
			order = sort(valuesAll,sortOrderZ);
			valuesX = new String[valuesAll.length];
			for(int i=0;i<valuesAll.length;i++)
			{
				String t = getDbValueString((DbValue)valuesAll[order[i]],typeArray[0]);
				if(typeArray[0] == 'S')
				 	valuesX[i] = t.trim();
				else
				{
					// Date, time and timestamp values are sent as the number from get(), not as
					// formatted text.
					if(typeArray[0] == 'D' || typeArray[0] == 'T' || typeArray[0] == 'P')
						t = String.valueOf(((DbDateTime)valuesAll[order[i]]).get());
					valuesX[i] = t.trim();
				}
			}

			buf.append(valuesX.length).append('^');
			for (int i=0;i<valuesX.length;i++)
			 	buf.append(escapeAttribute(valuesX[i])).append('^');

			Object[] valuesZAll = null;
			int[] orderZ = null;
			if(is3D)
			{
            	valuesZAll = is3D ? dataset[0].getZ(groupValueFormat) : null;
            	orderZ = sort(valuesZAll,sortOrderX);
            	valuesZ = new String[valuesZAll.length];
            	if(valuesZAll!=null && valuesZAll.length>0)
            		typeArray[1] = getDBValueChar((DbValue)valuesZAll[0]);
				for(int i=0;i<valuesZAll.length;i++)
				{
					String t = getDbValueString((DbValue)valuesZAll[orderZ[i]],typeArray[1]);
					if(typeArray[1] == 'S')
						valuesZ[i] = t.trim();
					else
					{
						if(typeArray[1] == 'D' || typeArray[1] == 'T' || typeArray[1] == 'P')
							t = String.valueOf(((DbDateTime)valuesZAll[orderZ[i]]).get());
						valuesZ[i] = t.trim();
					}
				}

				buf.append(valuesZ.length).append('^');
				for (int i=0;i<valuesZ.length;i++)
					buf.append(escapeAttribute(valuesZ[i])).append('^');
			}

			for(int i=0;i<nseries;i++)
			{
				Object[] values = null;
				Double[][] data = null;
				if(is3D)
				{
					data = new Double[valuesX.length][];
					for (int i1=0;i1<valuesX.length;i1++)
					{
						values = dataset[i].getY(order[i1]);
						data[i1] = new Double[valuesZ.length];
						for (int i2=0;i2<values.length;i2++)
						{
							// A null value, the text "NULL" or a NaN number all end up as null and
							// are written as "NaN".
							if (values[orderZ[i2]] == null || values[orderZ[i2]].toString().equals("NULL"))
								data[i1][i2] = null;
							else
								data[i1][i2] = new Double(((DbNumber)values[orderZ[i2]]).doubleValue());
							if (data[i1][i2] != null && data[i1][i2].isNaN())
								data[i1][i2] = null;
						}
					}
	            }
	            else
	            {
	            	data = new Double[1][valuesX.length];
	            	values = dataset[i].getY(0);
					for (int i2=0;i2<values.length;i2++)
					{
						if (values[order[i2]] == null || values[order[i2]].toString().equals("NULL"))
							data[0][i2] = null;
						else
							data[0][i2] = new Double(((DbNumber)values[order[i2]]).doubleValue());
						if (data[0][i2] != null && data[0][i2].isNaN())
							data[0][i2] = null;
					}
				}

	            for(int k=0;k<data.length;k++)
		            for (int j=0;j<data[k].length;j++)
		            {
		            	Double value = data[k][j];
		                buf.append(value == null ? "NaN" : value.toString()).append('^');
		            }
			}
		}

		buf.append((String)cp.getPropertyByName("HintFormat").getObject()).append('^');
		mark = buf.length();
		try
		{
			buf.append(((Number)cp.getPropertyByName("StartOffset(1st Data Set)").getObject()).intValue()).append('^');
			buf.append(((Number)cp.getPropertyByName("EndOffset(1st Data Set)").getObject()).intValue()).append('^');
			buf.append(((Number)cp.getPropertyByName("StartOffset(2nd Data Set)").getObject()).intValue()).append('^');
			buf.append(((Number)cp.getPropertyByName("EndOffset(2nd Data Set)").getObject()).intValue()).append('^');
		}
		catch(Exception ex)
		{
			buf.setLength(mark);
			buf.append("-1^-1^-1^-1");
		}

		buf.append("\">");
		block.addParam(buf.toString());
		buf.setLength(0);

		if(cp.getPropertyByName("HyperLink")!=null &&
				cp.getPropertyByName("HyperLink").getObject()!=null)
		{
			buf.append("<param name=\"HyperLink\" value=\"")
				.append(cp.getPropertyByName("HyperLink").getObject().toString())
				.append("\">");
			block.addParam(buf.toString());
			buf.setLength(0);
		}

		if(cp.getPropertyByName("XHyperLink")!=null &&
				cp.getPropertyByName("XHyperLink").getObject()!=null)
		{
			buf.append("<param name=\"XHyperLink\" value=\"")
				.append(cp.getPropertyByName("XHyperLink").getObject().toString())
				.append("\">");
			block.addParam(buf.toString());
			buf.setLength(0);
		}

		if(cp.getPropertyByName("ZHyperLink")!=null &&
				cp.getPropertyByName("ZHyperLink").getObject()!=null)
		{
			buf.append("<param name=\"ZHyperLink\" value=\"")
				.append(cp.getPropertyByName("ZHyperLink").getObject().toString())
				.append("\">");
			block.addParam(buf.toString());
			buf.setLength(0);
		}

    	// Each map entry key is prefix_Z_X for 3D charts and prefix_X for 2D charts, with names
    	// passed through escapeAttribute. Only keys found in nameMap add an entry, written as name^url+number^.
    	if (withDrilldown && nameMap != null)
    	{
			String prefix = getChartDrilldownPrefix(cp);
			buf.append("<param name=\"DrilldownPrefix\" value=\"");
			buf.append(prefix);
			buf.append("\">");
			block.addParam(buf.toString());
			buf.setLength(0);
			if(nameMap.size()>0)
			{
				buf.append("<param name=\"DrillDownMap\" value=\"");
				block.addParam(buf.toString());
				buf.setLength(0);
				String _str=null;
				String _key=null;
				for(int j=0;valuesX != null && j<valuesX.length;j++)
				{
					if(valuesZ != null)
					{
						for(int i=0;i<valuesZ.length;i++)
						{
							_str = escapeAttribute(valuesZ[i])+"_"+escapeAttribute(valuesX[j]);
							_key = prefix + "_" + _str;
							Integer FileNumber = (Integer)nameMap.get(_key);
							if(FileNumber!=null)
							{
								buf.append(_str).append('^').append(url)
									.append(FileNumber.toString()).append('^');
								block.addParam(buf.toString());
								buf.setLength(0);
							}
						}
					}
					else
					{
						_str = escapeAttribute(valuesX[j]);
						_key = prefix + "_" + _str;
						Integer FileNumber=(Integer)nameMap.get(_key);
						if(FileNumber!=null)
						{
							buf.append(_str).append('^').append(url)
								.append(FileNumber.toString()).append('^');
							block.addParam(buf.toString());
							buf.setLength(0);
						}
					}
				}
				buf.append("\">");
				block.addParam(buf.toString());
				buf.setLength(0);
			}
		}

		// The first type char is for the X values. For 3D charts a second char for the Z values
		// follows after '^'.
		buf.append("<param name=\"DataType\" value=\"");
		buf.append(typeArray[0]);
		if(cp.getChartDatasets()[0].is3D())
			buf.append('^').append(typeArray[1]);
		buf.append("\">");
	}

	public void setBackname(String s)
	{
		framePrefix=s;
	}

	public Stack publish() throws IOException
	{
		if(resolution<0)
			resolution = Unit.getResolution();
		// The report resolution is switched to Unit.getResolution() while exporting. It is put
		// back both on normal exit and on IOException.
		int savedDpi = communicator.getResolution();
        resolution = Unit.getResolution();
        communicator.setResolution(Unit.getResolution());
		chartCount=1;
		try
		{
			chartJarCopied = false;
			templates = new Vector();
	        fileStack = new Stack();
	        drilldownfiles = new Stack();
	        nodeStack = new Stack();
	        pageStack = new Stack();
	  	    drillNames = new Stack();
	    	nodes = new Stack();
	    	nestedContainers = new Stack();
	        valueTable = new Hashtable(32);
	        imageMap = new Hashtable(8);
	    	indexStack = new IntStack();
	        numPages = communicator.getPhysicalTotalPageNum();
	        dataStream = (DataStream)communicator.getDataStream(0);
	        Rectangle printableArea = dataStream.getPrintableArea();
	        // With noMargin the content starts at 0,0. Otherwise the width is increased by the
	        // left margin so the right edge keeps its absolute position.
	        if(noMargin)
	        {
	        	printableArea.y=0;
	        	printableArea.x=0;
	        }
	        else
	        	printableArea.width+=printableArea.x;
	        Rectangle pageArea = dataStream.getPageArea();
	        // Height grows by 4,000,000 (2,000,000 above and below) so the outermost block can
	        // hold content of any length.
	        pageArea.grow(0,2000000);
	        int bodyWidth = convertUnitToPixel(pageArea.width);
	        baseName = escapeFileName(baseName);
	        cssOut = new PrintWriter(new OutputStreamWriter(new FileOutputStream(new File(path,baseName+".css")),communicator.getEncoding()));
       		cssOut.print("#space{\n\tcolor:#000000;\n\tfont-family:Arial;\n\tfont-size:");
			cssOut.print(getFontSize(Unit.convertPixelToUnit(Block.GRID_PIXELS)));
			cssOut.print("\n}");
	        Offset origin = new Offset(printableArea.x,printableArea.y);
	        nodeStack.push(origin);
   	        origin = new Offset(0, 0);
  			pageStack.push(origin);
	        out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(new File(path,baseName+".tmp")),communicator.getEncoding()));
	        // The .tmp body opens by closing the style and head elements. So it must come after
	        // the rules written to the .css file.
	        out.print("\n\t</style>\n</head>\n<body topmargin=0 leftmargin=0 marginwidth=0 marginheight=0");
			Color backColor = communicator.getHeaderInfo(0).background;

			if (backColor != null)
	        	out.print(" bgcolor=#"
	                + getColor(backColor));
	    	out.print('>');
	        tempCounter = 1;
	        ce = new CommEnumeration(communicator);
	        String str = baseName;
	        fileStack.push(str);
			DSPage page = this.page;
	        writeBackLinkTable(baseName, true, bodyWidth);
	        // The outermost container stays on nodes while writePageObjects runs, so framed blocks can attach
	        // to it. It is popped and written once afterwards.
	        nodes.push(new BlockContainer(0,0,printableArea.width,pageArea.height,null,resolution));
			writePageObjects(page);
		    ((BlockContainer)nodes.pop()).output("",out);// write the outermost block
			writeFooter();
			out.close();
			nodeStack.pop();
	   	    cssOut.close();

			FileOutputStream fos = new FileOutputStream(new File(path,baseName+exp));
			out = new PrintWriter(new OutputStreamWriter(fos,communicator.getEncoding()));
			embed = true; // the page holds its styles: writeHeader opens them inline
			writeHeader(getTitle(baseName));
			// out is flushed before fos is used directly, so the buffered header bytes come before
			// the appended files.
			out.flush();
			copyFile(baseName+".css",fos);
	        copyFile(baseName+".tmp",fos);
	        out.close();
	    }
		catch(IOException ex)
		{
	    	communicator.setResolution(savedDpi);
	    	if(out != null)
	    		out.close();
	    	if(cssOut != null)
	    		cssOut.close();
	    	throw ex;
	    }
    	// The main HTML file is pushed last, after any image files added during the export. On
    	// IOException nothing is pushed and the exception is thrown again.
    	drilldownfiles.push(path+File.separatorChar+baseName+exp);
		communicator.setResolution(savedDpi);
		return drilldownfiles;
    }

    int saveChartImage(String fileName,Image image)
    {
		try
		{
			// With a null image no file is written, and 1 is returned.
			int iFormat = 1;
			if(image != null)
			{
				File imgFile = new File(path,fileName);
				if(imgFile.exists())
					imgFile.delete();
				DataOutputStream out = new DataOutputStream(new FileOutputStream(imgFile));
				try
				{
	                JImageEncoder encoder = new JImageEncoder();
	                switch(picFormat)
	   	      		{
					case 1:
						iFormat = encoder.encode(image,out,1);
	       	  			break;
	   	      		 case 2:
						iFormat = encoder.encode(image,out,2);
	       	  			break;
	    	  		default:
	    	  			iFormat = encoder.encode(image,out);
	    	      		break;
	    	      	}
	    	      	out.close();
	    	     }
	    	     catch (IOException e)
	    	     {
	    		    out.close();
	        	    throw e;
	    	     }
	             // Bit 1 means GIF and takes precedence over bit 2, JPEG. If neither bit is set,
	             // the file keeps its bare name and is not added to drilldownfiles.
	             if((iFormat & 1) == 1 || (iFormat & 2) == 2)
	    	     {
	            	String image_file=new StringBuffer().append(fileName)
	            		.append(((iFormat & 1) == 1) ? ".gif" : ".jpg").toString();
	            	drilldownfiles.push(path+File.separatorChar+image_file);
	            	File renamed = new File(path,image_file);
	            	if(renamed.exists())
	                    renamed.delete();
	            	imgFile.renameTo(renamed);
	            }
			}
			return iFormat;
		}
		catch (Throwable undeclared)
		{
			throw rethrow$(undeclared);
		}
    }

     /**
      * A BlockContainer is returned only when the subreport has a background. Otherwise its
      * sections are merged into whatever container is already on top of nodes.
      */
     BlockContainer layoutSubReport(DSSubReport element, int footerPos)
    {
    	Offset origin = (Offset)nodeStack.peek();
    	int x = element.getX() + origin.dx;
        int y = getY(element,footerPos) + origin.dy;
        int width = element.getWidth();
        int height = element.getHeight();

        Color backColor = (Color)element.getPropertyByName("Background").getObject();
        if(backColor != null)
        	nestedContainers.push(nodes.push(new BlockContainer(x,y,width,height,"#"+getColor(backColor),resolution)));
   	    origin = new Offset(x, y);
   	    nodeStack.push(origin);
        JRObjectResult subElement=null;
		boolean invisible;
		Propertiable p;
		int pa=element.getStartYPos();

        if(sectionStack == null)
        	sectionStack = new Stack();

        Vector grandChildren = new Vector();
        sectionStack.push(grandChildren);
        Vector children = new Vector();
        Vector drilldownPoints = new Vector();
        children = element.getChildren();
        int size = children.size();
        // Children are visited from last to first.
        while (--size >= 0)
        {
        	subElement = (JRObjectResult)children.elementAt(size);

        	int type = subElement.getObjectType();
        	// follow references to the object they point to
        	while (type == DSTemplatible.REFERENCE)
        	{
        		subElement = ((DSReference)subElement).getRefData();
                type = subElement.getObjectType();
            }

        	p=subElement.getPropertyByName("Invisible");
        	invisible = (p==null)?false:((Boolean)p.getObject()).booleanValue();
        	if(!invisible)
        	{
	    		// Only sections (bit 0x200) are handled. All other child types are ignored.
	    		if (( type & DSTemplatible.SECTION) == DSTemplatible.SECTION)
	        	{
	         		((BlockContainer)nodes.peek()).merge(layoutSection((DSSection)subElement,pa));
	    		}
        	}
      	}
      	grandChildren.removeAllElements();
      	sectionStack.pop();
   	    // Pushes and pops of the origin and sectionStack are kept in pairs, so callers see the same stack
   	    // tops as before.
   	    nodeStack.pop();
        if(backColor!=null)
			return (BlockContainer)nodes.pop();

		return null;

    }

	void appendBorderStyle(StringBuffer buf,String prefix,Color borderColor,
		int topBorder,int leftBorder,int bottomBorder,int rightBorder)
	{
		// Border widths are listed in CSS order: top, right, bottom, left. A width of 0 gives
		// "none" for that side.
		buf.append(prefix).append("border-color:#").append(ExportToHtml0.getColor(borderColor)).append(';')
			.append(prefix).append("border-top-width:").append(topBorder).append("px;")
			.append(prefix).append("border-right-width:").append(rightBorder).append("px;")
			.append(prefix).append("border-bottom-width:").append(bottomBorder).append("px;")
			.append(prefix).append("border-left-width:").append(leftBorder).append("px;")
			.append(prefix).append("border-style:").append((topBorder == 0)?"none":"solid")
			.append((rightBorder == 0)?" none":" solid")
			.append((bottomBorder == 0)?" none":" solid")
			.append((leftBorder == 0)?" none":" solid").append(';');
	}

	/**
	 * Returns "sr" followed by the top of indexStack. When indexStack is empty it returns an empty string.
	 */
	String subReportStyleSuffix()
	{
		String fileName = "";
		if(!indexStack.empty())
			fileName=new StringBuffer().append("sr").append(indexStack.peek()).toString();
		return fileName;
	}

	public void setURL(String pURL)
	{
        this.url = pURL;
    }

	/**
	 * Like baseName, this returns a container only when there is a background color, and otherwise lets
	 * children draw into the current top of nodes.
	 */
	BlockContainer layoutTextObj(DSTextObj textField, int footerPos)
	{
		Offset origin = (Offset)nodeStack.peek();
		int x = textField.getX() + origin.dx;
		int y = getY(textField,footerPos) + origin.dy;
		int width = textField.getWidth();
		int height = textField.getHeight();
		Color backColor = (Color)textField.getPropertyByName("Background").getObject();
		if(backColor != null)
			nestedContainers.push(nodes.push(new BlockContainer(x,y,width,height,"#"+getColor(backColor),resolution)));
		origin = new Offset(x, y);
        nodeStack.push(origin);

		Vector children = textField.getChildren();
		Propertiable p;
    	boolean invisible;
		JRObjectResult Element=null;
		int ei;
    	int pa=textField.getStartYPos();
    	for (int k=0;k<children.size();k++)
    	{
    		Element=(JRObjectResult)children.elementAt(k);
			ei=Element.getObjectType();
			p=Element.getPropertyByName("Invisible");
			invisible=(p==null)?false:((Boolean)p.getObject()).booleanValue();

			if(invisible==false)
				if((ei&0x80) == 128)
				{
					if(ei==128)
						writeNamedPicture((DSPicture)Element,pa);
					else if(ei==129)
						writeMediaPicture((DSPicture)Element,pa);
				}
				else if((ei&0x100) == 256)
					writeField((DSField)Element,ei,pa);
		}
		nodeStack.pop();
		if(backColor != null)
			return (BlockContainer)nodes.pop();
		return null;
    }

	/**
	 * 写入一个图例
	 * @param sb
	 * @param pps
	 */
	void writeLegendParam(StringBuffer sb, PropertySetable pps) {
		// Writes one caret-separated value whose fields are read by position, so each fallback in
		// a catch below writes the same number of fields as its try block. Adding, removing or
		// reordering a field shifts every field after it.
		sb.append("<param name=\"Legend\" value=\"");
		// bound of legend
		sb.append(Unit.convertUnitToPixel(((Number) pps.getPropertyByName(
				"X").getObject()).intValue())).append('^');
		sb.append(Unit.convertUnitToPixel(((Number) pps.getPropertyByName(
				"Y").getObject()).intValue())).append('^');
		sb.append(Unit.convertUnitToPixel(((Number) pps.getPropertyByName(
				"Width").getObject()).intValue())).append('^');
		sb.append(Unit.convertUnitToPixel(((Number) pps.getPropertyByName(
				"Height").getObject()).intValue())).append('^');
		// boolean showlegend,borderStyle
		sb.append(((Boolean) pps.getPropertyByName("ShowLegend").getObject())
				.booleanValue()).append('^');
		sb.append(((Number) pps.getPropertyByName("BorderStyle").getObject())
				.intValue()).append('^');
		int mark = sb.length();
		try {
			// layout offset
			sb.append(((Number) pps.getPropertyByName("Layout").getObject())
					.intValue()).append('^');
			// Percent properties are written as fractions. For example, 25 becomes 0.25.
			sb.append(((Number) pps.getPropertyByName("Left").getObject())
					.intValue() / 100f).append('^');
			sb.append(((Number) pps.getPropertyByName("Right").getObject())
					.intValue() / 100f).append('^');
			sb.append(((Number) pps.getPropertyByName("Top").getObject())
					.intValue() / 100f).append('^');
			sb.append(((Number) pps.getPropertyByName("Bottom").getObject())
					.intValue() / 100f).append('^');
		} catch (Exception ex) {
			// Defaults for the five layout fields: Layout, Left, Right, Top and Bottom.
			sb.setLength(mark);
			sb.append("2^0^0^0^0^");
		}
		// border pen thickness
		sb.append(Unit.convertUnitToPixel(((Number) pps.getPropertyByName(
				"PenThickness").getObject()).intValue())).append('^');
		mark = sb.length();
		try {
			sb.append(((Number) pps.getPropertyByName("PenStyle").getObject())
					.intValue()).append('^');
			appendColor(sb, (Color) pps.getPropertyByName("PenColor")
					.getObject());
			sb.append(((Number) pps.getPropertyByName("BorderTransparency")
					.getObject()).intValue() / 100f).append('^');
			sb.append(
					((Number) pps.getPropertyByName("EndCaps").getObject())
							.intValue()).append('^');
			sb.append(
					((Number) pps.getPropertyByName("LineJoint").getObject())
							.intValue()).append('^');
			sb.append(((Boolean) pps.getPropertyByName("Outline").getObject())
					.booleanValue()).append('^');
			sb.append(
					((Boolean) pps.getPropertyByName("VariabledDash")
							.getObject()).booleanValue()).append('^');
		} catch (Exception ex) {
			// Default pen style, then black, then the five fields from transparency to the dash
			// flag.
			sb.setLength(mark);
			sb.append("0^");
			appendColor(sb, Color.black);
			sb.append("0^0^0^false^false^");
		}
		// legend interior
		float fillTransparency = 0f;
		// If the fill pattern cannot be read, the default of 1 selects the solid background color
		// in the switch below.
		int iFillPattern = 1;
		try {
			fillTransparency = ((Number) pps.getPropertyByName("BackgroundTransparency")
					.getObject()).intValue() / 100f;
			iFillPattern = ((Number) pps.getPropertyByName("FillPattern")
					.getObject()).intValue();
			sb.append(fillTransparency).append('^');
			sb.append(iFillPattern).append('^');
		} catch (Exception ex) {
			sb.append("0^1^");
		}

		// 1: color, 2: texture, 3: gradient
		switch (iFillPattern) {
		// Any pattern other than 1, 2 or 3 writes no interior fields.
		case 1:
			appendColor(sb, (Color) pps.getPropertyByName("BackgroundColor")
					.getObject());
			break;
		case 2:
			sb.append(((Number) pps.getPropertyByName("TextureStyle")
					.getObject()).intValue()).append('^');
			appendColor(sb, (Color) pps.getPropertyByName("TextureForeColor")
					.getObject());
			appendColor(sb, (Color) pps.getPropertyByName("TextureBackColor")
					.getObject());
			break;
		case 3:
			sb.append(((Number) pps.getPropertyByName("GradientStyle")
					.getObject()).intValue()).append('^');
			appendColor(sb, (Color) pps.getPropertyByName(
					"GradientStartColor").getObject());
			appendColor(sb, (Color) pps.getPropertyByName(
					"GradientEndColor").getObject());
			sb
					.append(((Number) pps.getPropertyByName(
							"GradientStartX").getObject()).intValue() / 100f)
					.append('^');
			// The Y coordinate is flipped. For example, a start Y of 30 is written as 0.7.
			sb.append(1 - ((Number) pps.getPropertyByName(
					"GradientStartY").getObject()).intValue() / 100f).append(
					'^');
			sb
					.append(((Number) pps.getPropertyByName("GradientEndX")
							.getObject()).intValue() / 100f).append('^');
			sb.append(1 - ((Number) pps
					.getPropertyByName("GradientEndY").getObject()).intValue()
					/ 100f).append('^');
			break;
		}

		// more attributes for legend
		mark = sb.length();
		try {
			sb.append(((Number) pps.getPropertyByName("LeftRightMinGap")
					.getObject()).intValue()).append('^');
			sb.append(((Number) pps.getPropertyByName("TopBottomMinGap")
					.getObject()).intValue()).append('^');
			sb.append(((Number) pps.getPropertyByName("LabelVSpacing")
					.getObject()).intValue()).append('^');
			sb.append(((Number) pps.getPropertyByName("LabelHSpacing")
					.getObject()).intValue()).append('^');
			String iconlist = (String) pps
					.getPropertyByName("IconStyleList").getObject();
			// A null or blank icon list is written as the literal NaN, so the field is never
			// empty.
			sb.append(iconlist == null || iconlist.trim().length() == 0 ? "NaN"
					: iconlist).append('^');
		} catch (Exception ee) {
			// Defaults for the two gaps, the two spacings and the icon list. The fields the try
			// already wrote are dropped first.
			sb.setLength(mark);
			sb.append("5^5^-1^-1^00^");
		}
		// icon style
		int iconInteriorStyle = 1;
		mark = sb.length();
		try {
			sb
					.append(
							((Number) pps.getPropertyByName("IconWidth")
									.getObject()).intValue()).append('^');
			sb.append(((Number) pps.getPropertyByName("IconHeight")
					.getObject()).intValue()).append('^');
			sb.append(((Number) pps.getPropertyByName("IconPenStyle")
					.getObject()).intValue()).append('^');
			appendColor(sb, (Color) pps.getPropertyByName("IconPenColor")
					.getObject());
			sb.append(((Number) pps.getPropertyByName(
					"IconBorderTransparency").getObject()).intValue() / 100f)
					.append('^');
			sb.append(Unit.convertUnitToPixel(((Number) pps.getPropertyByName(
					"IconPenThickness").getObject()).intValue())).append('^');
			sb
					.append(
							((Number) pps.getPropertyByName("IconEndCaps")
									.getObject()).intValue()).append('^');
			sb.append(((Number) pps.getPropertyByName("IconLineJoint")
					.getObject()).intValue()).append('^');
			sb.append(((Boolean) pps.getPropertyByName("IconOutline")
					.getObject()).booleanValue()).append('^');
			sb.append(((Boolean) pps
					.getPropertyByName("IconVariabledDash").getObject())
					.booleanValue()).append('^');
			// interior
			sb.append(((Number) pps.getPropertyByName(
					"IconBackgroundTransparency").getObject()).intValue() / 100f)
					.append('^');
			iconInteriorStyle = ((Number) pps.getPropertyByName(
					"IconFillPattern").getObject()).intValue();
			sb.append(iconInteriorStyle).append('^');

		} catch (Exception ex) {
			fillTransparency = 0f;
			// Defaults for the icon fields from width through fill pattern, in place of the fields
			// the try already wrote. Style 1 is then forced so the switch writes one icon color.
			sb.setLength(mark);
			sb.append("10^10^0^");
			appendColor(sb, Color.black);
			sb.append("0^0.01^0^0^false^false^0^1^");
			iconInteriorStyle = 1;
		}
		// Icon texture and gradient have their own fallbacks, but a solid icon interior does not.
		switch (iconInteriorStyle) {
		// parse icon interior
		case 1:
			appendColor(sb, (Color) pps.getPropertyByName(
					"IconBackgroundColor").getObject());
			break;
		case 2:
			mark = sb.length();
			try {
				sb.append(((Number) pps.getPropertyByName(
						"IconTextureStyle").getObject()).intValue()).append('^');
				appendColor(sb, (Color) pps.getPropertyByName(
						"IconTextureForeColor").getObject());
				appendColor(sb, (Color) pps.getPropertyByName(
						"IconTextureBackColor").getObject());
			} catch (Exception ex) {
				// Texture fallback: style 0, black foreground, white background.
				sb.setLength(mark);
				sb.append("0").append('^');
				appendColor(sb, Color.black);
				appendColor(sb, Color.white);
			}
			break;
		case 3:
			mark = sb.length();
			try {
				sb.append(((Number) pps.getPropertyByName(
						"IconGradientStyle").getObject()).intValue()).append(
						'^');
				appendColor(sb, (Color) pps.getPropertyByName(
						"IconGradientStartColor").getObject());
				appendColor(sb, (Color) pps.getPropertyByName(
						"IconGradientEndColor").getObject());
				sb.append(
						((Number) pps.getPropertyByName("IconGradientStartX")
								.getObject()).intValue() / 100f)
						.append('^');
				sb.append(1 - ((Number) pps.getPropertyByName(
						"IconGradientStartY").getObject()).intValue() / 100f)
						.append('^');
				sb.append(
						((Number) pps.getPropertyByName("IconGradientEndX")
								.getObject()).intValue() / 100f)
						.append('^');
				sb.append(1 - ((Number) pps.getPropertyByName(
						"IconGradientEndY").getObject()).intValue() / 100f)
						.append('^');
			} catch (Exception ex) {
				// Gradient fallback: style 0, blue to red, with zero start and end points.
				sb.setLength(mark);
				sb.append("0").append('^');
				appendColor(sb, Color.blue);
				appendColor(sb, Color.red);
				sb.append("0^0^0^0^");
			}
			break;
		}

		// font styles
		sb.append((String) pps.getPropertyByName("FontFace").getObject())
				.append('^');
		sb
				.append(
						((Number) pps.getPropertyByName("FontStyle")
								.getObject()).intValue()).append('^');
		sb.append(Unit.convertUnitToPixel(
				((Number) pps.getPropertyByName("FontSize").getObject())
						.intValue())).append('^');

		mark = sb.length();
		try {
			sb.append(
					((Number) pps.getPropertyByName("FontUnderline")
							.getObject()).intValue()).append('^');
			sb.append(
					((Number) pps.getPropertyByName("FontStrikeThrough")
							.getObject()).intValue()).append('^');
			sb.append(
					((Number) pps.getPropertyByName("FontShearing")
							.getObject()).intValue() / 100f).append('^');
			// output the angle in radians
			sb.append(
					((Number) pps.getPropertyByName("FontRotation")
							.getObject()).doubleValue() * Math.PI / 180)
					.append('^');
			sb
					.append(
							((Number) pps.getPropertyByName(
									"FontSpecialEffect1").getObject())
									.intValue()).append('^');
			sb
					.append(
							((Number) pps.getPropertyByName(
									"FontSpecialEffect2").getObject())
									.intValue()).append('^');
			// font outline style
			sb
					.append(
							((Number) pps.getPropertyByName("FontPenStyle")
									.getObject()).intValue()).append('^');
			appendColor(sb, (Color) pps.getPropertyByName("FontPenColor")
					.getObject());
			sb.append(
					((Number) pps.getPropertyByName("FontPenTransparency")
							.getObject()).intValue() / 100f).append('^');
			sb
					.append(
							((Number) pps.getPropertyByName("FontPenEndCaps")
									.getObject()).intValue()).append('^');
			sb.append(
					((Number) pps.getPropertyByName("FontPenLineJoint")
							.getObject()).intValue()).append('^');
			sb.append(
					((Boolean) pps.getPropertyByName("FontPenOutline")
							.getObject()).booleanValue()).append('^');
			sb.append(
					((Boolean) pps.getPropertyByName(
							"FontPenVariabledDash").getObject())
							.booleanValue()).append('^');
		} catch (Exception ex) {
			// Defaults for underline through pen style, then the pen color, then the remaining pen
			// fields.
			sb.setLength(mark);
			sb.append("0^0^0^0^0^0^0^");
			appendColor(sb, Color.black);
			sb.append("0^0^0^false^false^");
		}
		// font interior
		fillTransparency = 0f;
		iFillPattern = 1;
		try {
			fillTransparency = ((Number) pps.getPropertyByName("FontTransparency")
					.getObject()).intValue()
					/ 100f;
			iFillPattern = ((Number) pps.getPropertyByName("FontFillPattern")
					.getObject()).intValue();
		} catch (Exception ex) {
		}
		// The transparency and the fill pattern are written outside the try so both fields are
		// present even when reading them fails. In that case they are 0 and 1.
		sb.append(fillTransparency).append('^');
		sb.append(iFillPattern).append('^');

		switch (iFillPattern) {
		case 1:
			appendColor(sb, (Color) pps.getPropertyByName("FontColor")
					.getObject());
			break;
		case 2:
			sb
					.append(
							((Number) pps.getPropertyByName("FontTextureStyle")
									.getObject()).intValue()).append('^');
			appendColor(sb, (Color) pps.getPropertyByName(
					"FontTextureForeColor").getObject());
			appendColor(sb, (Color) pps.getPropertyByName(
					"FontTextureBackColor").getObject());
			break;
		case 3:
			sb.append(((Number) pps.getPropertyByName("FontGradientStyle")
					.getObject()).intValue()).append('^');
			appendColor(sb, (Color) pps.getPropertyByName(
					"FontGradientStartColor").getObject());
			appendColor(sb, (Color) pps.getPropertyByName(
					"FontGradientEndColor").getObject());
			sb
					.append(((Number) pps.getPropertyByName(
							"FontGradientStartX").getObject()).intValue() / 100f)
					.append('^');
			sb.append(1 - ((Number) pps.getPropertyByName(
					"FontGradientStartY").getObject()).intValue() / 100f).append(
					'^');
			sb
					.append(((Number) pps.getPropertyByName(
							"FontGradientEndX").getObject()).intValue() / 100f)
					.append('^');
			sb.append(1 - ((Number) pps.getPropertyByName("FontGradientEndY")
					.getObject()).intValue()
					/ 100f).append('^');
			break;
		}
		// iconAlignment, textAlignment, gapBetweenTextAndIcon
		mark = sb.length();
		try {
			sb
					.append(
							((Number) pps.getPropertyByName("IconAlignment")
									.getObject()).intValue()).append('^');
			sb
					.append(
							((Number) pps.getPropertyByName("TextAlignment")
									.getObject()).intValue()).append('^');
			sb
					.append(
							((Number) pps.getPropertyByName("IconTextGap")
									.getObject()).intValue()).append('^');

			// label filter output
			int iFilterSource = ((Number) pps.getPropertyByName(
					"LabelFilterSource").getObject()).intValue();
			sb.append(iFilterSource).append('^');
			// The filter count and entries are written only for a nonzero filter source. A null
			// filter vector gives a count of 0 and no entries.
			if (iFilterSource != 0) {
				Vector vFilter = (Vector) pps
						.getPropertyByName("Group1LabelFilter").getObject();
				final int cnt = (vFilter == null) ? 0 : vFilter.size();
				sb.append(cnt).append('^');
				for (int k = 0; k < cnt; k++) {
					sb.append((String) vFilter.elementAt(k)).append('^');
				}
			}
			sb.append(((Boolean) pps.getPropertyByName("ReverseGroup1Labels")
					.getObject()).booleanValue()).append('^');
		} catch (Exception ex) {
			// Defaults for the alignments, the gap, the filter source and the reverse flag.
			sb.setLength(mark);
			sb.append("1^0^5^0^false^");
		}
		// The last field has no trailing caret. The line after it closes the value attribute and
		// the param tag.
		sb.append(((Boolean) pps.getPropertyByName("LegendWordWrap").getObject())
				.booleanValue());
		sb.append("\">");
	}

	/**
	 * 创建交叉表块
	 * @param ct
	 * @return
	 */
	BlockContainer layoutCrossTab(DSCrossTab ct, int nY) {
		CrosstabBlock block = null;
		// The top of the offset stack is the parent's origin, so x and y become absolute.
		Offset offset = (Offset) nodeStack.peek();
		// left offset
		int x = ct.getX() + offset.dx;
		int y = getY(ct, nY) + offset.dy;
		int w = ct.getWidth();
		int h = ct.getHeight();
		// hint background
		Color back = (Color) ct.getPropertyByName("Background").getObject();
		// Only crosstabs with a background are pushed on nestedContainers.
		if (back != null) {
			block = new CrosstabBlock(x, y, w, h, "#" + getColor(back), resolution);
			nestedContainers.push(block);
		} else {
			block = new CrosstabBlock(x, y, w, h, null, resolution);
		}

		// Nothing is written when the parent rejects the block. When it accepts it, the block and
		// its origin become the current container and offset until the matching pops below.
		if (((BlockContainer) nodes.peek()).add(block)) {
			nodes.push(block);
			Offset offSaved = new Offset(x, y);
			nodeStack.push(offSaved);
			int topY = ct.getStartYPos();
			// border
			boolean hasborder = ((Boolean) ct.getPropertyByName(
					"Hasborder").getObject()).booleanValue();
			Color borderColor = (Color) ct.getPropertyByName(
					"BorderColor").getObject();
			Vector gridInfos = ct.getGridInfos();
			for (int i = 0; i < gridInfos.size(); ++i) {
				CTGridInfo ctg = (CTGridInfo) gridInfos.elementAt(i);
				// Grid rectangles are measured from the crosstab's start Y. For example, bgRect.y
				// 120 with topY 100 lands 20 below the block's top.
				block
						.addGridBlock(new GridBlock(ctg.bgRect.x + offSaved.dx,
								ctg.bgRect.y - topY + offSaved.dy,
								ctg.bgRect.width, ctg.bgRect.height,
								ctg.fillColor == null ? null
										: "#"
												+ getColor(ctg.fillColor), resolution));

			}
			// Runs only after every grid block has been added.
			block.layoutGrid();

			// get all the fields
			Vector fields = ct.getChildren();

			// write all the content
			for (int i = 0; i < fields.size(); ++i) {
				JRObjectResult jro = (JRObjectResult) fields.elementAt(i);
				// topY is passed so each field's Y is also taken relative to the crosstab's start.
				writeField((DSField) jro, jro.getObjectType(), topY);
			}
			// Pops run in reverse order of the pushes so the parent's offset and container are
			// restored.
			nodeStack.pop();
			nodes.pop();
		}
		// Always returns null, even when the block was added.
		return null;
	}

	/**
	 * 输出图表
	 * @param chart
	 * @param nY
	 */
	void writeChartPlatform(DSChartPlatform chart, int nY) {
		StringBuffer sb = new StringBuffer(128);

		Offset offset = (Offset) nodeStack.peek();
		int x = chart.getX() + offset.dx;
		int y = getY(chart, nY) + offset.dy;
		int w = chart.getWidth();
		int h = chart.getHeight();
		short templateIndex = chart.getTemplateIndex();

		// The field is overwritten by each chart in turn.
		encoding = (String) chart.getPropertyByName("GroupValueFormat").getObject();

		// The running counter keeps names distinct for charts with the same size and template.
		String chartName = "chart" + w + 'x' + h + templateIndex + subReportStyleSuffix()
				+ new Integer(chartCount++).toString();
		if (chartApplet) {
			// 作为applet输出
			BlockContainer container = (BlockContainer) nodes.peek();

			AppletBlock block = new AppletBlock(x, y, w, h, this.getBackground(
					container.bgColor, chart),
					"<applet code=\"jet.viewerchart1.appletChart.class\" archive=\"chart.jar\" width=" + Unit.convertUnitToPixel(w, resolution)
							+ " height=" + Unit.convertUnitToPixel(h, resolution) + '>', resolution);
			container.add(block);
			writeDataSetsParam(sb, chart, block);
			writePlatformParam(sb, chart, block.params);
			// copyChartJarToPath runs only for the first applet chart in an export.
			if (!chartJarCopied) {
				chartJarCopied = true;
				copyChartJarToPath();
			}
		} else {
			// 将图表画到图像中输出
			Rectangle r = chart.getBounds();
			JReportChartPlatform cp = new JReportChartPlatform();
			cp.setBounds(r);
			cp.setProperty(chart);
			cp.createChildren(chart);

			Image img = HeadlessHelper.createImage(r.width, r.height);
			Graphics g = img.getGraphics();
			cp.relocate();
			cp.paint(g);
			ImageInfo ii = null;
			ii = new ImageInfo((String) fileStack.peek() + '_' + chartName, true);
			// The image is waited on before it is written out.
			waitImage(img);
			ii.type = saveChartImage(ii.getName(), img);
			// From here on, the chart name is the image's name, and the block refers to that name.
			chartName = ii.getFileName();

			BlockContainer container = (BlockContainer) nodes.peek();
			ImageBlock block = new ImageBlock(x, y, w, h, this.getBackground(
					container.bgColor, chart), ii.getFileName(), mailMode, resolution);
			container.add(block);

			String link = (String) chart.getPropertyByName("HyperLink").getObject();

			String prefix = this.getChartDrilldownPrefix(chart);

			String[] arealink = null;
			// A chart hyperlink takes precedence. Page-number rewriting happens only when there is
			// no link, withDrilldown is set and nameMap exists.
			if (link != null && link.length() != 0){
				//处理钻取的链接
				arealink = cp.toHtml(prefix);
			}
			else if( withDrilldown && nameMap != null) {
				// 超连接信息输出
				StringBuffer sb_temp = new StringBuffer();
				final String strlink1 = "<AREA href=\"";
				final String strlink2 = ".html\" alt=\"";
				String strtemp;

				arealink = cp.toHtml(prefix);

				if( nameMap.size() > 0 ) {
					for (int i = 0; i < arealink.length; i++) {
						strtemp = arealink[i];
						// An href that is a key in nameMap becomes url plus the page number. For
						// example, `<AREA href="sales.html" alt="x">` with sales mapped to 3 and
						// url "page" becomes `<AREA href="page3" alt="x">`. pos2 + 5 skips
						// ".html".
						int pos1 = strtemp.indexOf(strlink1);
						if (pos1 != -1) {
							pos1 = pos1 + strlink1.length();
							int pos2 = strtemp.indexOf(strlink2, pos1);
							if (pos2 != -1) {
								String linkwh = strtemp.substring(pos1,
														pos2);
								Integer lpn = ( Integer )nameMap.get(linkwh);
								if( lpn != null){
									// add with the page index
									strtemp = sb_temp.append(strtemp.substring(
											0, pos1)).append(url).append(lpn
													.toString()).append(strtemp.substring(pos2 + 5))
											.toString();
									arealink[i] = strtemp;
									// The buffer is cleared so it can be reused for the next area.
									sb_temp.setLength(0);
								}
							}
						}
					}
				}
			}
			// arealink stays null when neither link branch applies.
			block.setImageMap(chartName, arealink);
		}
	}

	/**
	 * 输出图片对象
	 * @param obj
	 * @param nY
	 */
	void writeNamedPicture(DSPicture obj, int nY) {
		Image img = null;
		Offset offset = (Offset) nodeStack.peek();
		int x = obj.getX() + offset.dx;
		int y = getY(obj, nY) + offset.dy;
		int w = obj.getWidth();
		int h = obj.getHeight();
		short templateIndex = obj.getTemplateIndex();
		String pictureName = "picture" + w + 'x' + h + templateIndex + subReportStyleSuffix();

		// The template's picture is used unless this object changed it, in which case the object's
		// own property is read.
		Propertiable pptMy = (Propertiable)obj.getTemplate().getProperties().get("PictureName");
		if (pptMy.isChangeByOther()){
			pptMy = obj.getPropertyByName("PictureName");
		}

		img = (Image)pptMy.getObject();

		// A null image writes no block.
		if( img != null) {
			// Images with the same id share one ImageInfo, so each image is written once and
			// reused by later pictures.
			Integer id = digest.generate(img);

			ImageInfo ii = (ImageInfo)imageMap.get( id );
			if( ii == null ) {
				ii = new ImageInfo((String) fileStack.peek() + '_' + id,
						pptMy.isChangeByOther());
				imageMap.put(id, ii);
				int type = saveImage(ii.getName(), (Image)pptMy.getObject());
				ii.type = type;
			}
			BlockContainer container = (BlockContainer) nodes.peek();

			String alternate = (String) obj.getPropertyByName("Alt").getObject();
			// A missing or empty Alt falls back to the image's name.
			if (alternate == null || alternate.length() == 0)
				alternate = ii.getFileName();

			container.add(new ImageBlock(x, y, w, h, this.getBackground(
					container.bgColor, obj), ii.getFileName(), mailMode,
					alternate, resolution));
		}
	}

	/**
	 * Throws the given throwable unchanged, checked or not; declared to return an exception so
	 * callers can write "throw rethrow$(t)".
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
