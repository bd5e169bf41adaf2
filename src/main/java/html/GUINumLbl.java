/*
 * Label for an ordered list item. It builds its text from the sequence number and list type, then
 * paints it right-aligned in the component's width. It is underlined for links or for style flag
 * 4, and struck through for style flag 8. Preferred size is fixed at 40 wide and one font line
 * high.
 */
package html;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

public class GUINumLbl extends GUIText
{
	int type;

	public GUINumLbl(Hyperlinkable hyperlink, Font font, String color, int type, int seq)
	{
		// The text starts as null because setNumber fills it; type must be assigned first, since
		// setNumber switches on it.
		super(hyperlink, font, color, null);
		setFont(font);
		this.type = type;
		setNumber(seq);
	}

	public void paint(Graphics g)
	{
		if (text != null)
		{
			Dimension dim = getSize();
			char ch = text.length() > 0 ? text.charAt(0) : ' ';
			Font fnt = getFont();
			g.setColor(getForeground());
			g.setFont(fnt);
			int fs = fnt.getStyle();
			// style flag 4: underlined
			if ((fs & 4) == 4 || href != null)
			{
				int y = dim.height - 3;
				g.drawLine(0, y, dim.width - 1, y);
			}
			FontMetrics fm = g.getFontMetrics(fnt);
			// The x value right-aligns the string (width minus string width); the baseline is
			// ascent plus descent minus four times the leading.
			g.drawString(text, dim.width - fm.stringWidth(text), (fm.getAscent() + fm.getDescent()) - fm.getLeading() * 4);
			// style flag 8: struck through
			if ((fs & 8) == 8)
			{
				int y = (int) ((dim.height / 3.0) * 2.0);
				g.drawLine(0, y, dim.width - 1, y);
			}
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
		if (fnt != null)
		{
			Toolkit toolkit = getToolkit();
			FontMetrics fm = toolkit.getFontMetrics(fnt);
			dim.width = 8 * 5;
			dim.height = fm.getAscent() + fm.getDescent();
		}
		return dim;
	}

	/**
	 * For example, type 0 with seq 3 gives "3.  ", type 1 gives "c.  " and type 2 gives "C.  ";
	 * any other type leaves text as it was, null from the constructor, so paint draws nothing.
	 */
	private void setNumber(int seq)
	{
		switch (type)
		{
			// numeric labels
			case 0:
			case 3:
			case 4:
				text = Integer.toString(seq) + ".  ";
				break;
			// lower-case letter labels
			case 1:
				text = "" + (char) ('a' + seq - 1) + ".  ";
				break;
			// upper-case letter labels
			case 2:
				text = "" + (char) ('A' + seq - 1) + ".  ";
				break;
		}
	}
}
