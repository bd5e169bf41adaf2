/*
 * Draws a horizontal rule with no hyperlink callback. When filled it is a solid gray block;
 * otherwise it is a one-pixel outline with a gray top edge and light gray sides and bottom.
 */
package html;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class GUIHRuler extends GUIContent
{
	boolean filled;

	public GUIHRuler()
	{
		super(null);
	}

	public void paint(Graphics g)
	{
		Dimension dim = getSize();
		if (filled)
		{
			g.setColor(Color.gray);
			g.fillRect(0, 0, dim.width, dim.height);
		}
		else
		{
			// The size is reduced by one so the edges fall on the last pixel column and row.
			dim.width--;
			dim.height--;
			g.setColor(Color.lightGray);
			g.drawLine(0, 1, 0, dim.height - 1);
			g.drawLine(dim.width, 1, dim.width, dim.height - 1);
			g.drawLine(0, dim.height, dim.width, dim.height);
			g.setColor(Color.gray);
			g.drawLine(0, 0, dim.width, 0);
		}
	}

	protected void dump(String delim)
	{
		System.out.println(delim + toString());
	}
}
