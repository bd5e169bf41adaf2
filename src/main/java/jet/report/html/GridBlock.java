/*
 * Renders a table cell that nests other blocks: output opens a td spanning width by height, prints
 * each child one tab deeper in insertion order, then closes the cell.
 */
package jet.report.html;

import java.io.PrintWriter;
import java.util.Stack;

class GridBlock extends BlockContainer
{
	String id;

	void setId(String id)
	{
		this.id = id;
	}

	void output(String indent, PrintWriter out)
	{
		if (width > 0 && height > 0)
		{
			StringBuffer buf = new StringBuffer(512);
			newLine(buf, indent);
			buf.append("<td");
			if (id != null)
				buf.append(" id=").append(id);
			buf.append(" colspan=").append(width).append(" rowspan=").append(
				height);
			if (bgColor != null)
				buf.append(" bgcolor=\"").append(bgColor).append('"');
			buf.append('>');
			out.print(buf.toString());
			buf.setLength(0);
			String moreIndent = indent + '\t';
			for (int ii = 0; ii < children.size(); ++ii)
				((Block) children.elementAt(ii)).output(moreIndent, out);
			// A cell with no children gets a spacer paragraph instead, so the td is not empty.
			if (children.isEmpty())
				buf.append("<p id=\"space\">&nbsp;</p>");
			else
				newLine(buf, indent);
			buf.append("</td>");
			out.print(buf.toString());
		}
	}

	GridBlock(int x, int y, int width, int height, String bgcolor, int align)
	{
		super(x, y, width, height, bgcolor, align);
		// Starts with no children; add then appends every block and always returns true.
		children.removeAllElements();
	}

	void collect(Stack styles)
	{
	}

	boolean add(Block box)
	{
		children.addElement(box);
		return true;
	}
}
