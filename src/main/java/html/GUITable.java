/*
 * A table block that lets GUIBlock paint its contents, then draws border nested one-pixel rings:
 * light gray on the top and left, gray on the bottom and right. A border of zero adds nothing.
 */
package html;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class GUITable extends GUIBlock
{
	int border;

	public GUITable(int border, int width, int height)
	{
		this.border = border;
		setSize(width, height);
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		if (border == 0)
			return;
		Dimension dim = getSize();
		// The size is reduced to the last pixel index so the rings stay inside the component.
		dim.width--;
		dim.height--;
		g.setColor(Color.lightGray);
		for (int l = 0; l < border; l++)
		{
			g.drawLine(l, l, dim.width - l - 1, l);
			g.drawLine(l, l + 1, l, dim.height - l);
		}
		g.setColor(Color.gray);
		for (int l = 0; l < border; l++)
		{
			g.drawLine(l + 1, dim.height - l, dim.width - l, dim.height - l);
			g.drawLine(dim.width - l, l, dim.width - l, dim.height - l);
		}
	}
}
