/*
 * Draws a list bullet: a 7-pixel marker in the foreground colour, near the right edge and
 * vertically centred. Type 5 is a filled circle, 6 a filled square and 7 a hollow circle; any
 * other type draws nothing. Preferred width is a fixed 40, and height is one line of the font.
 */
package html;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;

public class GUIListLabel extends GUIContent
{
	int type;

	public GUIListLabel(Hyperlinkable hyperlink, Font font, int type)
	{
		super(hyperlink);
		setFont(font);
		this.type = type;
	}

	public void paint(Graphics g)
	{
		Rectangle dim = getBounds();
		// Only the bounds' width and height are used; for example, 40x15 gives x = 40-15-1 = 24
		// and y = (15-7)/2+1 = 5.
		dim.x = dim.width - dim.height - 1;
		dim.width = 7;
		dim.y = (dim.height - dim.width) / 2 + 1;
		dim.height = dim.width;
		g.setColor(getForeground());
		switch (type)
		{
			case 5: // filled circle
				g.fillOval(dim.x, dim.y, dim.width, dim.height);
				break;
			case 6: // filled square
				g.fillRect(dim.x, dim.y, dim.width, dim.height);
				break;
			case 7: // hollow circle
				g.drawOval(dim.x, dim.y, dim.width, dim.height);
				break;
		}
	}

	protected void dump(String delim)
	{
		System.out.println(delim + toString());
	}

	public Dimension getPreferredSize()
	{
		Dimension dim = new Dimension();
		Font fnt = getFont();
		// With no font, the preferred size stays 0x0.
		if (fnt != null)
		{
			Toolkit toolkit = getToolkit();
			FontMetrics fm = toolkit.getFontMetrics(fnt);
			dim.width = 8 * 5;
			dim.height = fm.getAscent() + fm.getDescent();
		}
		return dim;
	}
}
