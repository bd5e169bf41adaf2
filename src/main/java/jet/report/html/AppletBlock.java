/*
 * Writes an applet as one HTML table cell spanning its grid columns and rows. The cell holds the
 * stored code text, then each parameter line indented one tab deeper, then the closing applet tag.
 */
package jet.report.html;

import java.io.PrintWriter;
import java.util.Vector;

class AppletBlock extends Block {
	String code;
	Vector params;
	
	void output(String tab, PrintWriter out) {
		// Nothing is written for a block with no cells or with no code.
		if (width <= 0 || height <= 0 || code == null)
			return;
		StringBuffer sb = new StringBuffer(512);
		newLine(sb, tab);
		sb.append("<td colspan=").append(width)
		  .append(" rowspan=").append(height)
		  .append('>');
		tab += '\t';
		newLine(sb, tab);
		sb.append(code);
		tab += '\t';
		if (params != null) {
			for (int i = 0; i < params.size(); ++i) {
				newLine(sb, tab);
				sb.append(params.elementAt(i));
			}
		}
		// Drops the two tabs added above before writing the closing tag.
		newLine(sb, tab = tab.substring(0, tab.length() - 2));
		sb.append("\t</applet>");
		out.print(sb.toString());
	}
	
	void addParam(String p) {
		// Empty parameter strings are ignored; the list is created on first use.
		if (p.length() > 0) {
			if (params == null)
				params = new Vector();
			params.addElement(p);
		}
	}
	
	AppletBlock(int x, int y, int width, int height, String color, String code, int res) {
		super(x, y, width, height, color, res);
		this.code = code;
	}
}
