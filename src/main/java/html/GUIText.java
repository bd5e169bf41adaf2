/*
 * A run of text in one font and colour that also takes part in selection across the document.
 * Press, drag and release are converted to coordinates relative to the enclosing GUIBody and sent
 * to hyperlink.select, with the press point as the fixed corner. setSelection, selectAll and
 * clearSelection store a highlighted character range with its pixel offset and width, which paint
 * draws over the normal text. getPos maps an x offset to a character index by binary search on
 * prefix widths.
 */
package html;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import jet.util.JavaEnv;

public class GUIText extends GUIContent
{
	String text;
	int selStart;
	int selLength;
	int selX;
	int selWidth;
	/**
	 * ex and ey hold the press point in body coordinates, reused as the selection anchor on drag
	 * and release.
	 */
	int ex;
	int ey;

	public String toString()
	{
		return text;
	}

	public GUIText(Hyperlinkable hyperlink, Font font, String color, String text)
	{
		super(hyperlink);
		enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
		setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		setFont(font);
		Color col = HTMLColor.getColor(color);
		setForeground(col);
		this.text = text;
	}

	public void paint(Graphics g)
	{
		if (text != null && text.length() > 0)
		{
			Dimension dim = getSize();
			char ch = text.length() > 0 ? text.charAt(0) : ' ';
			Font fnt = getFont();
			FontMetrics fm = g.getFontMetrics(fnt);
			g.setColor(getForeground());
			g.setFont(fnt);
			int fs = fnt.getStyle();
			// style flag 4: underlined
			if ((fs & 4) == 4 || href != null)
			{
				// The underline sits 1 pixel above the bottom, or 2 pixels when the font has no
				// leading.
				int m = 1;
				int leading = fm.getLeading();
				if (leading == 0)
					m = 2;
				int y = dim.height - m;
				g.drawLine(0, y, dim.width - 1, y);
			}
			// Without 2D support, text starting with W, V or v is shifted 1 pixel right, matching
			// the extra pixel added in getPreferredSize.
			if (JavaEnv.is2D(g))
				DrawString.drawString(g, fnt, fm, text);
			else
				g.drawString(text, ch == 'W' || ch == 'V' || ch == 'v' ? 1 : 0, fm.getAscent());
			// style flag 8: struck through
			if ((fs & 8) == 8)
			{
				int y = (int) ((dim.height / 3.0) * 2.0);
				g.drawLine(0, y, dim.width - 1, y);
			}
			// The selection is painted last, over the plain text, by redrawing the selected
			// substring in highlight colours at selX.
			if (selLength > 0)
			{
				g.setColor(SystemColor.textHighlight);
				g.fillRect(selX, 0, selWidth, dim.height);
				g.setColor(SystemColor.textHighlightText);
				g.drawString(text.substring(selStart, selStart + selLength), selX, fm.getAscent());
			}
		}
	}

	protected void processMouseEvent(MouseEvent ev)
	{
		switch (ev.getID())
		{
			case MouseEvent.MOUSE_PRESSED:
				// A press makes both corners the same point, which is an empty selection.
				Point pos = toBodyPoint(ev.getX(), ev.getY());
				ex = pos.x;
				ey = pos.y;
				hyperlink.select(ex, ey, ex, ey);
				break;
			case MouseEvent.MOUSE_RELEASED:
				pos = toBodyPoint(ev.getX(), ev.getY());
				hyperlink.select(ex, ey, pos.x, pos.y);
				break;
		}
		super.processMouseEvent(ev);
	}

	void clearSelection()
	{
		selStart = 0;
		selLength = 0;
		selX = 0;
		selWidth = 0;
	}

	protected void processMouseMotionEvent(MouseEvent ev)
	{
		if (ev.getID() == MouseEvent.MOUSE_DRAGGED)
		{
			Point pos = toBodyPoint(ev.getX(), ev.getY());
			hyperlink.select(ex, ey, pos.x, pos.y);
		}
		super.processMouseMotionEvent(ev);
	}

	void setSelection(int start, int length)
	{
		selStart = start;
		selLength = length;
		FontMetrics fm = getToolkit().getFontMetrics(getFont());
		// For example, start 2 and length 3 in "hello" give selX = width("he") and selWidth =
		// width("llo"); start+length must not exceed the text length.
		selX = selStart == 0 ? 0 : fm.stringWidth(text.substring(0, start));
		selWidth = fm.stringWidth(text.substring(start, start + length));
	}

	void selectAll()
	{
		selStart = 0;
		selLength = text.length();
		selX = 0;
		// Uses the component width rather than the measured string width, so it also covers the
		// extra leading pixel.
		selWidth = getSize().width;
	}

	protected void dump(String delim)
	{
		System.out.println(delim + toString());
		System.out.println(delim + text + '(' + text.length() + ')');
	}

	public Dimension getPreferredSize()
	{
		Dimension dim = new Dimension();
		if (text != null)
		{
			char ch = text.length() > 0 ? text.charAt(0) : ' ';
			Toolkit toolkit = getToolkit();
			FontMetrics fm = toolkit.getFontMetrics(getFont());
			// One extra pixel is added for W, V and v, matching the shifted drawing in paint.
			dim.width = fm.stringWidth(text) + (ch == 'W' || ch == 'V' || ch == 'v' ? 1 : 0);
			dim.height = fm.getAscent() + fm.getDescent();
		}
		return dim;
	}

	/**
	 * Returns 0 for x <= 0 and the text length for x at or beyond the width. With "abcd" at 10 px
	 * per character and x=25: p=2 measures 20, so l=3 and p moves to 3; 30 is too wide, so r=2 <=
	 * l and the result is 2.
	 */
	int getPos(int x)
	{
		int pos, w = getSize().width;
		if (x <= 0)
			pos = 0;
		else if (x < w)
		{
			FontMetrics fm = getToolkit().getFontMetrics(getFont());
			int p = text.length() / 2;
			int l = 0;
			int r = text.length();
			do
			{
				int m = fm.stringWidth(text.substring(0, p));
				if (m == x)
				{
					pos = p;
					break;
				}
				else if (m < x)
				{
					l = p + 1;
					if (r <= l)
					{
						pos = l;
						break;
					}
					int d = (r - l) / 2;
					// The step is at least 1 so the search always moves and ends.
					d = d == 0 ? 1 : d;
					p += d;
				}
				else // m > x
				{
					r = p - 1;
					if (r <= l)
					{
						pos = r;
						break;
					}
					int d = (r - l) / 2;
					d = d == 0 ? 1 : d;
					p -= d;
				}
			}
			while (true);
		}
		else
			pos = text.length();
		return pos;
	}

	/**
	 * Adds the locations of this component and each ancestor until a GUIBody is reached, without
	 * adding the body's own location; a GUIBody ancestor is required.
	 */
	Point toBodyPoint(int x, int y)
	{
		Point p = getLocation();
		x += p.x;
		y += p.y;
		Container parent = getParent();
		while (!(parent instanceof GUIBody))
		{
			p = parent.getLocation();
			x += p.x;
			y += p.y;
			parent = parent.getParent();
		}
		// The Point from the last getLocation call is reused to return the result.
		p.x = x;
		p.y = y;
		return p;
	}
}
