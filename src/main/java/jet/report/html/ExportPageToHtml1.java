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

public class ExportPageToHtml1 extends ExportToHtml0
{
	Stack nodes;
	Stack $81;
	String $I1;
	String url;
	int $G1;
	int $H1;
	boolean $K1 = false;
	boolean noMargin;
	public Stack drilldownfiles;
	private String $L1;
	String $M1 = "";
	int $N1 = 0;
	public String encoding = "XXXXXXXXX...";

	/**
	 * writes a field as a positioned block of the current container;
	 * the CSS class of the field is written only once per style name.
	 */
	void $pR(DSField f, int i, int rowState) {
		int t = -1;
		Offset offset = (Offset)$xk.peek();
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
		// One style class serves every field with this size and template. $F2 caches it so the CSS
		// rule is printed only once.
		String styleClassName = "field"+w+'x'+h+f.getTemplateIndex() + $61();
		// tmp lists the properties that differ per field (isChangeByOther). style() later writes
		// them inline instead of in the shared class.
		Vector tmp = (Vector)$F2.get(styleClassName);
		if (tmp == null) {
			tmp = new Vector();
  			StringBuffer tmpsb = new StringBuffer(256);
  			tmpsb.append("\n#").append(styleClassName).append('{');
  			Propertiable pt = (Propertiable) table.get("Foreground");
  			if (!pt.isChangeByOther())
  				$bq(tmpsb, "\n\t", "color", (Color) pt.getObject());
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
			$L2.print(tmpsb.toString());

			$F2.put(styleClassName, tmp);
		}

		if (sp.isChangeByOther() && shadow)
		{
			w -= shadowW;
			h -= shadowW;
		}

		StringBuffer buf = new StringBuffer(512);

		// add link
		int link0 = -1;
		if (ce != null)
		{
			link0 = getPageNumber(ce.getCurrentCommunicator(), f);
		}

		if (link0 != -1)
		{
			if ($r2)
				buf.append("<a href=\"").append($vR).append('_').append(link0).append(exp);
			else
				buf.append("<a href=\"#").append($vR).append('_').append(link0);
			buf.append("\">");
		}
		else if (f.getLinkComm() == -1)
		{
			String link = (ce == null) ? null : ce.getCurrentCommunicator().getLinkedInfo(f.getLinkCondition());
			if (link != null)
			{
				// A non-negative link0 makes sure the closing </a> is written later.
				link0 = 0;
				link = $y2(link);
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
			else if (f.getObjectType() == 264)
			{
				// barcode: painted into an image, the link is closed before it
				if (link0 != -1)
					buf.append("</a>");
				DSBarcode ba = (DSBarcode)f;
				Rectangle bounds = ba.getBounds();
				short index = ba.getTemplateIndex();
				String name = "barcode"+w+'x'+h+ba.toString()+index+$61();
				JReportBarcode jb = new JReportBarcode();
				jb.setBounds(bounds);
				jb.setProperty(ba);
				Object o = null;
				Image img = HeadlessHelper.createImage(bounds.width, bounds.height);
				jb.paint(img.getGraphics());
				ImageInfo info = new ImageInfo((String)$B2.peek() + '_' + name, true);
				try
				{
					// If writing the image fails, the error is ignored and the img tag is still
					// emitted.
					info.type = $1R(info.$12(), img);
				}
				catch (Exception e)
				{
				}
				String src = info.$22();
				// With $T2 the image is referenced as a cid: part of a mail message.
				if (!$T2)
					buf.append("<img width=").append(bounds.width).append(" height=").append(bounds.height)
						.append(" border=0 src=\"").append(src).append("\" alt=\"").append(src).append("\">");
				else
					buf.append("<img width=").append(bounds.width).append(" height=").append(bounds.height)
						.append(" border=0 src=\"cid:").append(src).append(".mail@vendor.example\" alt=\"").append(src)
						.append("\">");
			}
			else if (f.getObjectType() == 260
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

		if (link0 != -1 && f.getObjectType() != 264)
			buf.append("</a>");

		BlockContainer container = (BlockContainer)nodes.peek();
		String styleValue = getBackground(container.$Ds, f);

		// An empty field adds a block only when getBackground returns a value other than the
		// container's own.
		if (buf.length() != 0 || container.$Ds != styleValue)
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
}
