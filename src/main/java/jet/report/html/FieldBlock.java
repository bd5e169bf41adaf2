/*
 * Renders one report field as HTML. output prints a paragraph holding the text, id and style,
 * wrapped in a table cell spanning width by height, or bare when cell is false.
 */
package jet.report.html;

import java.io.PrintWriter;

class FieldBlock extends Block
{
	boolean cell = true;
	int valign;
	String id, style, text;

	void output(String indent, PrintWriter out)
	{
		// A block with zero or negative width or height prints nothing.
		if (width > 0 && height > 0)
		{
			StringBuffer buf = new StringBuffer(512);
			if (cell)
			{
				newLine(buf, indent);
				buf.append("<td colspan=").append(width).append(
					" rowspan=").append(height);
				if (bgColor != null)
					buf.append(" bgcolor=\"").append(bgColor).append('"');
				// Codes 1-3 and 10 give top, 4-6 and 11 give middle, and 7-9 and 12 give bottom;
				// any other code writes no valign attribute.
				switch (valign)
				{
					case 1 :
					case 2 :
					case 3 :
					case 10 :
						buf.append(" valign=\"").append(
							"top\"");
						break;

					case 4 :
					case 5 :
					case 6 :
					case 11 :
						buf.append(" valign=\"").append(
							"middle\"");
						break;

					case 7 :
					case 8 :
					case 9 :
					case 12 :
						buf.append(" valign=\"").append(
							"bottom\"");
						break;
				}
				buf.append('>');
				newLine(buf, indent);
				buf.append("\t<p");
			}
			else
			{
				newLine(buf, indent);
				buf.append("<p");
			}
			if (id != null)
				buf.append(" id=").append(id);
			if (style != null)
				buf.append(" style=\"").append(style).append('"');
			buf.append('>').append(text).append("</p>");
			if (cell)
			{
				newLine(buf, indent);
				buf.append("</td>");
			}
			out.print(buf.toString());
		}
	}

	FieldBlock(int x, int y, int width, int height, String bgcolor,
		String id, String text, int valign)
	{
		super(x, y, width, height, bgcolor,
			96);
		this.id = id;
		this.text = text;
		this.valign = valign;
		// Non-empty text with width 0 gets width 1, so output, which needs a width above 0, still
		// prints it.
		if (text.length() > 0 && this.width == 0)
			++this.width;
		// Empty text with a background gets a non-breaking space so the paragraph is not empty.
		if (text.length() == 0 && bgcolor != null)
			this.text = "&nbsp;";
	}

	void setStyle(String style)
	{
		this.style = style;
	}
}
