/*
 * Component for an inline image with an optional border and margins, and a tip and prompt shown
 * through the hyperlink callback. Entering shows the tip at the pointer's screen position along
 * with the prompt, moving updates the tip, and leaving hides both. Preferred size comes from the
 * declared width and height, or else the image's own size plus border and margin.
 */
package html;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;

public class GUIImage extends GUIContent
{
	int width;
	int height;
	int marginX;
	int marginY;
	int border;
	String prompt;
	String tip;
	Image img;
	HTMLAlign align;

	public GUIImage(Hyperlinkable hyperlink, String prompt, String tip, Image img)
	{
		super(hyperlink);
		// Motion events are added so the tip can follow the pointer.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
		this.prompt = prompt;
		// Without a tip, the prompt text is used as the tip.
		this.tip = tip == null ? prompt : tip;
		this.img = img;
	}

	protected void processMouseEvent(MouseEvent ev)
	{
		switch (ev.getID())
		{
			case MouseEvent.MOUSE_ENTERED:
				// getLocationOnScreen needs the component to be on screen, so the tip is skipped
				// otherwise.
				if (isShowing())
				{
					Point pos = getLocationOnScreen();
					hyperlink.showTip(ev.getX() + pos.x, ev.getY() + pos.y, tip);
					hyperlink.showPrompt(prompt);
				}
				break;
			case MouseEvent.MOUSE_EXITED:
				hyperlink.hideTip();
				hyperlink.showPrompt("");
				break;
		}
		// The superclass runs afterwards, so on entering its showPrompt(href) call comes after
		// showPrompt(prompt).
		super.processMouseEvent(ev);
	}

	public void paint(Graphics g)
	{
		Dimension dim = getSize();
		// The image is inset by border plus margin on each side; for example, size 100x60, border
		// 2 and margin 3 draw it at (5,5) scaled to 90x50.
		int x = border + marginX;
		int y = border + marginY;
		if (img == null)
			g.drawRect(0, 0, dim.width, dim.height);
		else
			g.drawImage(img, x, y, dim.width - (x << 1), dim.height - (y << 1), this);
		g.setColor(getForeground());
		x = marginX;
		y = marginY;
		// Border rings start at the margin and shrink by 2 pixels per ring, for l from 0 to
		// border-1.
		dim.width -= marginX;
		dim.height -= marginY;
		for (int l = 0; l < border; l++)
			g.drawRect(x + l, y + l, dim.width - (l << 1), dim.height - (l << 1));
	}

	protected void processMouseMotionEvent(MouseEvent ev)
	{
		if (ev.getID() == MouseEvent.MOUSE_MOVED && isShowing())
		{
			Point pos = getLocationOnScreen();
			hyperlink.showTip(ev.getX() + pos.x, ev.getY() + pos.y, tip);
		}
		super.processMouseMotionEvent(ev);
	}

	protected void dump(String delim)
	{
		System.out.println(delim + toString());
	}

	public Dimension getPreferredSize()
	{
		// For example, width 0 with an 80-pixel-wide image, border 1 and margin 4 gives 80 +
		// 2*(1+4) = 90.
		Dimension dim = new Dimension(width, height);
		// A declared width or height above zero takes priority; otherwise the image's own size is
		// used plus a border and a margin on each side.
		if (width <= 0 && img != null)
			dim.width = img.getWidth(this) + ((border + marginX) << 1);
		if (height <= 0 && img != null)
			dim.height = img.getHeight(this) + ((border + marginY) << 1);
		return dim;
	}
}
