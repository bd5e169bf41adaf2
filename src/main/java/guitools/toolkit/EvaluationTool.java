/*
 * Draws an evaluation watermark onto report output in several forms: an AWT Graphics, HTML with a
 * shared stylesheet, DHTML with inline styles, PDF through PDFWriter, and RTF through ExportToRtf.
 * The watermark has a title line, a sales line and a phone-and-URL line. Every writer gets these
 * strings from evaluationText, salesText and phoneAndUrl, which read labels from JResource and use
 * built-in text when check rejects a label. The PDF, RTF and Graphics writers repeat the block
 * along a diagonal until it leaves the page or clip area. The two HTML writers place one block at
 * a caller-given position, build the markup in StringBuffers and print it in one call.
 */
package guitools.toolkit;

import com.lowagie.text.DocumentException;

import guitools.Painter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

import jet.JResource;
import jet.report.pdf.itext.PDFWriter;
import jet.report.rtf.ExportToRtf;
import jet.util.FontSets;
import jet.util.StringToolKit;

public class EvaluationTool
{

	/**
	 * Title and body fonts; the metrics below and every writer measure and draw with these two.
	 */
	private static final
		Font FT = FontSets.getFont("*ArialNarrow", 0, 20),
		FB = FontSets.getFont("*ArialNarrow", 0, 12);
	/**
	 * Metrics come from the default AWT toolkit and feed the twip sizes below, so these fields
	 * must stay declared before TH through BW2, because static initialisers run in text order.
	 */
	private static final
		FontMetrics FMT = Toolkit.getDefaultToolkit().getFontMetrics(FT),
		FMB = Toolkit.getDefaultToolkit().getFontMetrics(FB);

	/** Default text color */
	private static final Color DEF_COLOR = Color.cyan;
	
	/** Title font height in twips (1/1440 of an inch) */
	public static final int TH = FMT.getHeight() * 20;
	/** Body font height in twips (1/1440 of an inch) */
	public static final int BH = FMB.getHeight() * 20;
	/** Title text width in twips (1/1440 of an inch) */
	public static final int TW = FMT.stringWidth(evaluationText()) * 20;
	/** Body text, first line width in twips (1/1440 of an inch) */
	public static final int BW1 = FMB.stringWidth(salesText()) * 20;
	/** Body text, second line width in twips (1/1440 of an inch) */
	public static final int BW2 = FMB.stringWidth(phoneAndUrl()) * 20;
	
	/**
	 * @return the evaluation text
	 */
	private static String evaluationText()
	{
		// Uses the fixed title both when the label fails check and when the lookup throws, so
		// callers always get a non-null string.
		String result;
		try
		{
			result = JResource.getLabel("EvaluationText");
			if(! check(result)) result = "JReport Evaluation Copy";
		}
		catch(Exception e)
		{
			result = "JReport Evaluation Copy";
		}
		return result;
	}
	
	/**
	 * <code>writeEvaluationForHtml</code>
	 *
	 * @param indentCount an <code>int</code>
	 * @param area a <code>Rectangle</code>
	 * @param vidx an <code>int</code>
	 * @param resolution an <code>int</code>
	 * @param used a <code>Hashtable</code>
	 * @param off a <code>Stack</code>
	 * @param out a <code>PrintWriter</code>
	 * @param style a <code>PrintWriter</code>
	 * @param fontNames a <code>Hashtable</code>
	 */
	public static void writeEvaluationForHtml(int indentCount, Rectangle area, int vidx, 
		int resolution, Hashtable used, Stack off, PrintWriter out, PrintWriter style, 
		Hashtable fontNames)
	{
		// Left edge in pixels is the area's x converted at the given resolution plus 0.5 + 3·vidx
		// inches, so vidx 0 sits half an inch in and vidx 1 sits three and a half inches in.
		int x = Unit.convertUnitToPixel(area.x, resolution) + 
			Unit.convertInchToPixel(0.5 + vidx * 3);
		
		// The id used in the markup appends vidx and then a row digit to eId, so vidx 2 gives
		// evaluation220 for the title and evaluation221 for the body.
		String eId = "evaluation" + vidx;
		// The used table records which eIds already have CSS in the style writer, so each style
		// block is written only once; the stored empty Vector only marks presence.
		if(used.get(eId) == null)
		{
			Vector styles = new Vector();
			StringBuffer buf = new StringBuffer(256);
			buf.append('\n').append('#').append(eId).append(vidx).append('0').append('{');
			buf.append("\n\tposition:absolute;");
			buf.append("\n\t").append("left:").append(x).append("px;");
			buf.append("\n\t").append("width:256px;");
			// The title rule is 0.33 inch high with 20pt text; the body rule below is 0.6 inch
			// high with 12pt text for its two lines.
			buf.append("\n\t").append("height:").append(Unit.convertInchToPixel(.33)).append("px;");
			appendColorProperty(buf, "\n\t", "color", DEF_COLOR);
			buf.append("\n\t").append("font-family:").append(getFontName("Arial Narrow", fontNames)).append(';');
			buf.append("\n\t").append("text-align:center;");
			buf.append("\n\t").append("font-size:").append(20).append("pt;\n}");
			buf.append('\n').append('#').append(eId).append(vidx).append('1').append('{');
			buf.append("\n\tposition:absolute;");
			buf.append("\n\t").append("left:").append(x).append("px;");
			buf.append("\n\t").append("width:256px;");
			buf.append("\n\t").append("height:").append(Unit.convertInchToPixel(.6)).append("px;");
			appendColorProperty(buf, "\n\t", "color", DEF_COLOR);
			buf.append("\n\t").append("font-family:").append(getFontName("Arial Narrow", fontNames)).append(';');
			buf.append("\n\t").append("text-align:center;");
			buf.append("\n\t").append("font-size:").append(12).append("pt;\n}");
			style.print(buf.toString());
			used.put(eId, styles);
		}
		// Top edge is the dy of the Offset on top of the stack, converted to pixels, plus 2·vidx
		// inches; the stack must not be empty or peek throws.
		int y = Unit.convertUnitToPixel(((Offset)off.peek()).dy, resolution) + 
			Unit.convertInchToPixel(vidx * 2);
		StringBuffer buf = new StringBuffer(512);
		indent(buf, indentCount);
		buf.append("<div id=").append(eId).append(vidx).append('0');
		buf.append(" style=\"").append("top:").append(y).append("px;\">");
		indent(buf, indentCount);
		// Spaces become &nbsp; so the centred title stays on one line inside the 256px box.
		buf.append("\t").append(StringToolKit.replaceAll(evaluationText(), " ", "&nbsp;"));
		appendClosingDiv(buf, indentCount);
		indent(buf, indentCount);
		// The body div starts 0.4 inch below the title div's top.
		y += Unit.convertInchToPixel(0.4);
		buf.append("<div id=").append(eId).append(vidx).append('1');
		buf.append(" style=\"").append("top:").append(y).append("px;\">");
		indent(buf, indentCount);
		buf.append("\t").append(StringToolKit.replaceAll(salesText(), " ", "&nbsp;")).append("<br>");
		buf.append("\n\t").append(StringToolKit.replaceAll(getPhone(), " ", "&nbsp;"));
		buf.append("&nbsp;/&nbsp;");
		buf.append("&nbsp;<a href = \"http://").append(getUrl()).append("\">").append(getUrl()).append("</a>");
		appendClosingDiv(buf, indentCount);
		
		// The CSS has already gone to the separate style writer; the div markup goes to out here.
		out.print(buf.toString());		
	}
	
	private static void appendColorProperty(StringBuffer buf, String prefix,
		String name, Color c)
	{
		// A null color adds nothing, leaving the rule without a color property.
		if(c != null)
		{
			buf.append(prefix).append(name).append(":#").append(getColor(c)).append(';');
		}
	}
	
	/**
	 * writeEvaluationForDHtml
	 *
	 * @param left an <code>int</code>
	 * @param top an <code>int</code>
	 * @param indentCount an <code>int</code>
	 * @param fontNames a <code>Hashtable</code>
	 * @param out a <code>PrintWriter</code>
	 */
	public static void writeEvaluationForDHtml(int left, int top, 
		int indentCount, Hashtable fontNames, PrintWriter out)
	{
		// Writes the same two blocks as writeEvaluationForHtml, but with inline styles and
		// caller-given pixel coordinates, so it needs no style table or offset stack.
		StringBuffer buf = new StringBuffer(512);
		indent(buf, indentCount);
		writeDiv(buf, null, null, new String[][]{
			{"position", "absolute"},
			{"left", new StringBuffer().append(left).append("px").toString()},
			{"top", new StringBuffer().append(top).append("px").toString()},
			{"width", "256px"},
			{"height", new StringBuffer().append(Unit.convertInchToPixel(0.33)).append("px").toString()},
			{"color", new StringBuffer().append('#').append(getColor(DEF_COLOR)).toString()},
			{"font-family", getFontName("Arial Narrow", fontNames)},
			{"text-align", "center"},
			{"font-size", new StringBuffer().append(20).append("pt").toString()}},
			null, StringToolKit.replaceAll(evaluationText(), " ", "&nbsp;"));
		indent(buf, indentCount);
		// The body div goes 0.4 inch lower. Unlike the HTML version, its height is 0.33 inch, and
		// the phone and link are joined by a single &nbsp;.
		top += Unit.convertInchToPixel(.4);
		writeDiv(buf, null, null, new String[][]{
			{"position", "absolute"},
			{"left", new StringBuffer().append(left).append("px").toString()},
			{"top", new StringBuffer().append(top).append("px").toString()},
			{"width", "256px"},
			{"height", new StringBuffer().append(Unit.convertInchToPixel(0.33)).append("px").toString()},
			{"color", new StringBuffer().append('#').append(getColor(DEF_COLOR)).toString()},
			{"font-family", getFontName("Arial Narrow", fontNames)},
			{"text-align", "center"},
			{"font-size", new StringBuffer().append(12).append("pt").toString()}},
			null, 
			new StringBuffer(256).append("\t").append(StringToolKit.replaceAll(salesText(), " ", "&nbsp;")).append("<br>")
				.append(StringToolKit.replaceAll(getPhone(), " ", "&nbsp;")).append("&nbsp;")
				.append("<a href = \"http://")
				.append(StringToolKit.replaceAll(getUrl(), " ", "&nbsp;"))
				.append("\">")
				.append(StringToolKit.replaceAll(getUrl(), " ", "&nbsp;")).append("</a>").toString());
		out.print(buf.toString());
	}
	
	private static String getColor(Color color)
	{
		// getRGB packs alpha into the top byte, and dropping the first two hex digits leaves
		// RRGGBB, so cyan 0xFF00FFFF gives 00ffff.
		return Integer.toHexString(color.getRGB()).substring(2);
	}
	/**
	 * <code>writeEvaluationForPdf</code>
	 *
	 * @param x an <code>int</code>
	 * @param y an <code>int</code>
	 * @param w an <code>int</code>
	 * @param h an <code>int</code>
	 * @param dx an <code>int</code>
	 * @param dy an <code>int</code>
	 * @param stepx an <code>int</code>
	 * @param stepy an <code>int</code>
	 * @param pdf a <code>PDFWriter</code>
	 * @exception IOException if an error occurs
	 * @exception DocumentException if an error occurs
	 */
	public static void writeEvaluationForPdf(
		int x, int y, int  w, int h, int dx, int dy, int stepx, int stepy, 
		PDFWriter pdf) throws IOException, DocumentException
	{
		// Each pass centres the three lines horizontally on x and places them around y, then
		// shifts all of them by the dx, dy origin.
		String s = evaluationText();
		int 
			tx = 0, ty = y, 
			bx1 = 0, by1 = y, 
			bx2 = 0, by2 = y;
		// Drawing continues while either x is left of w or y is above h, so it stops only once
		// both have passed their bound; stepx and stepy set the diagonal step.
		while(x < w || y < h)
		{
			tx = x - PDFWriter.getFontMetrics(FT).stringWidth(s) / 2;
			bx1 = x - PDFWriter.getFontMetrics(FB).stringWidth(salesText()) / 2;
			bx2 = x - PDFWriter.getFontMetrics(FB).stringWidth(phoneAndUrl()) / 2;
			// The title sits half a body-line height plus 5 above y and the phone line the same
			// distance below, with the sales line on y itself.
			ty = y - PDFWriter.getFontMetrics(FB).getHeight() / 2 - 5;
			by1 = y;
			by2 = y + PDFWriter.getFontMetrics(FB).getHeight() / 2 + 5;
			// The font switches to the title font for the first line and back to the body font for
			// the other two.
			pdf.setFont(FT, false);
			pdf.drawString(s, tx + dx, ty + dy, DEF_COLOR);
			pdf.setFont(FB, false);
			pdf.drawString(salesText(), bx1 + dx, by1 + dy, DEF_COLOR);
			pdf.drawString(phoneAndUrl(), bx2 + dx, by2 + dy, DEF_COLOR);
			x += stepx;
			y += stepy;
		}
	}

	/**
	 * getFontName
	 *
	 * @param name a <code>String</code>
	 * @param fontNames a <code>Hashtable</code>
	 * @return a <code>String</code>
	 */
	private static String getFontName(String name, Hashtable fontNames)
	{
		// Looks up the CSS font-family in the caller's cache. On a miss or an empty entry, it
		// resolves the font through FontSets, takes its English face name, wraps it in single
		// quotes and stores it back, so the caller's table is modified.
		String result = (String)fontNames.get(name);
		if(result == null || result.length() == 0)
		{
			Font fnt = FontSets.getFont(name, Font.PLAIN, 16);
			result = fnt.getFontName(Locale.ENGLISH);
			result = new StringBuffer().append('\'').append(result).append('\'').toString();
			fontNames.put(name, result);
		}
		return result;
	}

	/**
	 * getStyle
	 *
	 * @param pairs a <code>String[][]</code>
	 * @return a <code>String</code>
	 */
	private static String getStyle(String[][] pairs)
	{
		// Joins non-null pairs as "key: value; " and trims the final space; at least one pair must
		// be complete, because on an empty buffer deleteCharAt(-1) throws.
		StringBuffer buf = new StringBuffer(512);
		for(int i = 0; i < pairs.length; i++)
		{
			String
				key = pairs[i][0],
				value = pairs[i][1];
			if(key != null && value != null) 
			{
				buf.append(key).append(": ").append(value).append("; ");
			}
		}
		return buf.deleteCharAt(buf.length() - 1).toString();
	}

    public static void writeEvaluation(
        Graphics g, int x, int y)
    {
        // Repeats the block every 2 inches down and 3 inches right until y reaches the bottom of
        // the clip rectangle; the Graphics must have a clip, since getClipBounds is read on each
        // pass.
        while(true)
        {
            g.setColor(Color.cyan);
            g.setFont(FT);
            // Each line is centred on x with the AWT metrics, and the body lines sit 14 and 28
            // pixels below the title's y.
            Painter.drawText(g, 
				evaluationText(), 
                x - FMT.stringWidth(evaluationText()) / 2,
                y);
            g.setFont(FB);
            Painter.drawText(g, 
				salesText(), 
                 x - FMB.stringWidth(salesText()) / 2, 
                 14 + y);
            Painter.drawText(g, 
				phoneAndUrl(), 
                 x - FMB.stringWidth(phoneAndUrl()) / 2, 
                 28 + y);
            y += Unit.convertInchToPixel(2.0);
            x += Unit.convertInchToPixel(3.0);
            if(y < g.getClipBounds().y + g.getClipBounds().height)
                continue;
            break;
        }
    }


	/**
	 * Builds an opening div with an optional id, class, inline style and extra attributes,
	 * skipping any that are null; the text and closing tag are added only when given.
	 */
	private static void writeDiv(StringBuffer buf, String id, String cssClass, 
		String[][] style, String[][] attrs, String text, boolean closing)
	{
		buf.append("<div");
		if(id != null) buf.append(" id=\"").append(id).append("\"");
		if(cssClass != null) buf.append(" class=\"").append(cssClass).append("\"");
		if(style != null) buf.append(" style=\"").append(getStyle(style)).append("\"");
		// Attribute pairs with a null key or value are dropped, as style pairs are in getStyle.
		if(attrs != null) for(int i = 0; i < attrs.length; i++)
		{
			String 
				key = attrs[i][0],
				value = attrs[i][1];
			if(key !=  null && value != null) buf
				.append(' ').append(key).append("=\"").append(value).append("\"");
		}
		buf.append('>');
		if(text != null) buf.append(text);
		if(closing) buf.append("</div>");
	}
	
	/**
	 * indent
	 *
	 * @param buf a <code>StringBuffer</code>
	 * @param indentCount an <code>int</code>
	 */
	private static void indent(StringBuffer buf, int indentCount)
	{
		// Starts a new line, then adds indentCount tabs; a count of zero or less gives just the
		// newline.
		buf.append('\n');
		for(int i = indentCount; --i >= 0;) buf.append('\t');
	}

	/**
	 * appendClosingDiv
	 *
	 * @param buf a <code>StringBuffer</code>
	 * @param indentCount an <code>int</code>
	 */
	private static void appendClosingDiv(StringBuffer buf, int indentCount)
	{
		indent(buf, indentCount);
		buf.append("</div>");
	}

	/**
	 * @return the second evaluation text: phone and URL
	 */
	private static String phoneAndUrl()
	{
		// This joined string is what BW2 measures and what the PDF, RTF and Graphics writers draw
		// as their third line.
		return new StringBuffer().append(getPhone()).append(" / ").append(getUrl()).toString();
	}

	/**
	 * <code>check</code>
	 *
	 * @param s a <code>String</code>
	 * @return a <code>boolean</code>
	 */
	private static boolean check(String s)
	{
		// Rejects null, blank text and any value equal to one of the four lookup keys, then
		// requires at least one byte of 32 or more in the platform encoding. Bytes are signed, so
		// text made only of multibyte characters fails; for example, é under UTF-8 gives -61 and
		// -87.
		if(s != null && s.trim().length() != 0 
			&& !s.equals("EvaluationText") 
			&& !s.equals("Sale") 
			&& !s.equals("SalePhone")
			&& !s.equals("homeURL"))
		{
			byte[] bc = s.getBytes();
			for(int i = 0, count = bc.length; i < count; i++) if(bc[i] >= 32) return true;
		}
		return false;
	}

	/**
	 * @return the phone for purchase
	 */
	private static String getPhone()
	{
		String result;
		try
		{
			result = JResource.getLabel("SalePhone");
			// Same rule as evaluationText: a rejected label or a thrown exception yields the
			// built-in number.
			if(! check(result)) result = "555-0100";
		}
		catch(Exception e)
		{
			result = "555-0100";
		}
		return result;
	}

	public static void writeEvaluationForRtf(
        int width, int height, PrintWriter pw, ExportToRtf rtf) 
		throws UnsupportedEncodingException
	{
		StringBuffer buf = new StringBuffer(512);
        // Coordinates are twips: converting at 1440 per inch puts the first block 2 inches right
        // and 1 inch down, and each later block 3 inches right and 2 inches down.
        int
			tx = Unit.convertInchToPixel(2.0, 1440), 
			ty = Unit.convertInchToPixel(1.0, 1440), 
			w = Unit.convertInchToPixel(3.0, 1440), 
			h = Unit.convertInchToPixel(2.0, 1440);
		// formats is reused across writeText calls. Only index 0, the bold flag, and index 4, the
		// doubled point size in RTF half-points (20pt becomes 40), are set here.
		int[] formats = new int[5];
		// The font is registered once, before any text that names it.
		rtf.addFont("Arial Narrow");
        // Unlike the PDF loop, this loop stops as soon as either coordinate reaches its bound.
        for(; tx < width && ty < height; tx += w, ty += h)
        {
			int tx1 = tx - TW / 2;
			int bx1 = tx - BW1 / 2;
			int bx2 = tx - BW2 / 2;
			// The title and phone lines sit half a body height plus 280 twips above and below the
			// sales line; the precomputed TW, BW1 and BW2 centre each line on tx.
			int ty1 = ty - BH / 2 - 280;
			int by1 = ty;
			int by2 = ty + BH / 2 + 280;
			formats[0] = FT.isBold() ? 1 : 0;
			formats[4] = FT.getSize() * 2;
            rtf.writeText(buf, 
				evaluationText(), 
				formats,
				FT, 
				"Arial Narrow",
				20,
				1, 
				DEF_COLOR, null, 
				new int[]{tx1, ty1, TW, TH}, 
				new Dimension(TW, TH),
				1);
			// The body formats set here stay in place for the phone line below.
			formats[0] = FB.isBold() ? 1 : 0;
			formats[4] = FB.getSize() * 2;
            rtf.writeText(buf, 
				salesText(), 
				formats,
				FB, 
				"Arial Narrow",
				12,
				1, 
				DEF_COLOR, null, 
				new int[]{bx1, by1, BW1, BH}, 
				new Dimension(BW1, BH),
				1);
            rtf.writeText(buf, 
				phoneAndUrl(), 
				formats,
				FB, 
				"Arial Narrow",
				12,
				1, 
				DEF_COLOR, null, 
				new int[]{bx2, by2, BW2, BH}, 
				new Dimension(BW2, BH),
				1);
        }
		// All blocks are buffered and written to pw in a single call.
		pw.write(buf.toString());
	}

	private static void writeDiv(StringBuffer buf, String id, String cssClass, 
		String[][] style, String[][] attrs, String text)
	{
		// This form always appends the closing tag.
		writeDiv(buf, id, cssClass, style, attrs, text, true);
	}

	/**
	 * <code>getUrl</code>
	 *
	 * @return a <code>String</code>
	 */
	private static String getUrl()
	{
		String result;
		try
		{
			result = JResource.getLabel("homeURL");
			if(! check(result)) result = "www.vendor.example";
		}
		catch(Exception e)
		{
			result = "www.vendor.example";
		}
		return result;
	}

	/**
	 * salesText
	 *
	 * @return a <code>String</code>
	 */
	private static String salesText()
	{
		String address;
		try
		{
			address = JResource.getLabel("Sale");
			// The label, or the fallback address, is appended to a fixed prefix.
			if(! check(address)) address = "sales@vendor.example";
		}
		catch(Exception e)
		{
			address = "sales@vendor.example";
		}
		return new StringBuffer()
			.append("to purchase contact ")
			.append(address).toString();
	}

}
