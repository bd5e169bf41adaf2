package guitools.toolkit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.SystemColor;

/**
 * A text cell with an optional 3D frame that can also show a row of progress blocks. It paints
 * through an off-screen image kept 2 pixels smaller than the component, so a 1-pixel frame fits
 * around it.
 */
public class MsgCell extends Component implements AlarmClock
{
	/**
		A flat exterior constant
	*/
	public static final int FLAT = 0;
	/**
		A raised exterior constant
	*/
	public static final int RAISED = 1;
	/**
		A sunk exterior constant
	*/
	public static final int SUNK = 2;
	/**
		An alignment constant for the left side alignment
	*/
	public static final int LEFT = 0;
	/**
		An alignment constant for the center alignment
	*/
	public static final int CENTER = 1;
	/**
		An alignment constant for the right side alignment
	*/
	public static final int RIGHT = 2;
	/**
		The current exterior value
	*/
	int border;
	/**
		The current alignment value
	*/
	int align;
	int progress;
	int minWidth = Unit.convertUnitToPixel(27306);
	String text;
	/**
		The memory image of this cell
	*/
	protected Image img;
	long progressDuration = 300;
	Hourmeter progressMeter;
	/**
		Draw the memory image
		@param x the horizontal offset
		@param y the vertical offset
		@param width the partial width of the drawing area of the memory image
		@param height the partial height of the drawing area of the memory image
		
	*/
	protected void paintImage(int x, int y, int width, int height)
	{
		Dimension d = getSize();
		// Leave 1 pixel on each side for the frame.
		d.width -= 2;
		d.height -= 2;
		if (d.width > 0 && d.height > 0)
		{
			// The image is rebuilt only when the inner size changes. createImage returns null
			// while the component is not displayable, and then nothing is drawn.
			if (img==null || img.getWidth(this) != d.width || img.getHeight(this) != d.height)
				img = createImage(d.width, d.height);
			if (img != null)
			{
				Graphics g = img.getGraphics();
				try
				{
					// Clamp the requested area to the image so the clip and fill stay inside it.
					x = (x < 0) ? 0 : x;
					y = (y < 0) ? 0 : y;
					width = (width > d.width) ? d.width : width;
					height = (height > d.height) ? d.height : height;
					g.clipRect(x, y, width, height);
					g.setColor(SystemColor.text);
					g.fillRect(x, y, width, height);
					drawImage(g, d);
				}
				finally
				{
					g.dispose();
				}
			}
		}
	}
	public MsgCell()
	{
	}
	/**
		Construct a MsgCell object with a given exterior value
		@param border the exterior value
		
	*/
	public MsgCell(int border)
	{
		this.border = border;
	}
	/**
		Construct a MsgCell object with a given exterior value and a given alignment value
		@param border the exterior value
		@param align the alignment value
		
	*/
	public MsgCell(int border, int align)
	{
		this.border = border;
		this.align = align;
	}
	/**
		Construct a MsgCell object with a given text, a given exterior value and a given
		minimum width
		@param text the label value
		@param border the exterior value
		@param minWidth the minimum width
		
	*/
	public MsgCell(String text, int border, int minWidth)
	{
		this.text = text;
		this.border = border;
		this.minWidth = minWidth;
	}
	public final void paint(Graphics g)
	{
		Dimension d = getSize();
		if (img==null || img.getWidth(this) != d.width || img.getHeight(this) != d.height)
			paintImage(0, 0, d.width-2, d.height-2);
		// The image sits at 1,1 inside the frame; without it the whole cell is filled with the
		// background colour.
		if (img != null)
			g.drawImage(img, 1, 1, this);
		else
		{
			g.setColor(SystemColor.text);
			g.fillRect(0,0,d.width,d.height);
		}
		if (border != FLAT)
		{
			// draw3DRect covers width+1 by height+1 pixels, so one is taken off to keep the frame
			// inside the component.
			d.width--;
			d.height--;
			g.setColor(SystemColor.text);
			g.draw3DRect(0,0,d.width,d.height,(border==RAISED));
		}
	}
	/**
	 * Paints at once on the calling thread under the AWT tree lock instead of queuing an update;
	 * tm is ignored.
	 */
	public void repaint(long tm, int x, int y, int width, int height)
	{
		synchronized (getTreeLock())
		{
			Graphics g = getGraphics();
			if (g != null)
			{
				try
				{
					g.clipRect(x, y, width, height);
					Dimension d = getSize();
					d.width -= 2;
					d.height -= 2;
					x = (x < 0) ? 0 : x;
					y = (y < 0) ? 0 : y;
					width = (width > d.width) ? d.width : width;
					height = (height > d.height) ? d.height : height;
					paintImage(x, y, width, height);
					if (img != null)
						g.drawImage(img, 1, 1, this);
					if (border != FLAT)
					{
						// d was reduced by 2 above, so adding 1 back gives the size minus 1 that
						// draw3DRect needs.
						d.width++;
						d.height++;
						g.setColor(SystemColor.text);
						g.draw3DRect(0,0,d.width,d.height,(border==RAISED));
					}
				}
				finally
				{
					g.dispose();
				}
			}
		}
	}
	/**
		Set the alignment value
		@param align the alignment value
		
	*/
	public void setAlign(int align)
	{
		// Values outside LEFT..RIGHT are ignored.
		if (align >= LEFT && align <= RIGHT && align != this.align)
		{
			this.align = align;
			repaint();
		}
	}
	/**
		Get the current alignment value
		@return the current alignment value
		
	*/
	public int getAlign()
	{
		return align;
	}
	/**
	 * Each tick adds one progress block.
	 */
	public void clock()
	{
		progress++;
		repaint();
	}
	/**
		Start a given progress indicating object
		@param duration the duration of the progress
	*/
	public void startProgress(long duration)
	{
		progressDuration = duration;
		// The previous meter is stopped first so two meters never tick the same cell.
		if (progressMeter != null) progressMeter.stop();
		progress = 0;
		repaint();
		progressMeter = new Hourmeter(duration, this, true);
		progressMeter.start();
	}
	/**
		Stop the progress
	*/
	public void stopProgress()
	{
		if (progressMeter != null) progressMeter.stop();
		progressMeter = null;
		progress = 0;
		repaint();
	}
	/**
	 * Progress blocks take precedence, and the text is drawn only while progress is 0.
	 */
	protected void drawImage(Graphics g, Dimension d)
	{
		if (progress > 0)
		{
			// Blocks are 6 pixels wide with 2-pixel gaps from x = 2, and stop 6 pixels short of
			// the right edge.
			int x = 2, y = 2, w = 6, h = d.height - 5;
			d.width -= w;
			g.setColor(SystemColor.activeCaption);
			for (int i=progress; i>0 && x < d.width; i--)
			{
				g.fillRect(x, y, w, h);
				x += w + 2;
			}
			// Once the blocks reach the limit, progress restarts at 0. For an image 50 wide the
			// limit is 44: five blocks leave x at 42 and are kept, while a sixth moves x to 50 and
			// resets.
			progress = x <= d.width ? progress : 0;
		}
		else if (text != null)
		{
			g.setColor(isEnabled() ? SystemColor.textText : SystemColor.textInactiveText);
			g.setFont(getFont());
			FontMetrics fm = g.getFontMetrics();
			int width = fm.stringWidth(text);
			// LEFT starts 3 pixels in and RIGHT ends 5 pixels from the right edge. CENTER goes
			// negative for text wider than the cell.
			int x = (align == LEFT) ? 3 : ((align == CENTER) ? (d.width - width) / 2 : d.width - width - 5);
			// Baseline that centres the font height vertically.
			int y = (d.height >> 1) + fm.getMaxAscent() - fm.getHeight() / 2 - 1;
			g.drawString(text, x, y);
		}
	}
	/**
		Set the minimum width of this MsgCell item.
		@param minWidth the minimum width of this MsgCell item
	*/
	public void setMinWidth(int minWidth)
	{
		if (this.minWidth != minWidth)
		{
			this.minWidth = minWidth;
			Container parent = getParent();
			if (parent != null) parent.doLayout();
		}
	}
	/**
		Get the minimum width of this MsgCell item.
		@return the minimum width of this MsgCell item
	*/
	public int getMinWidth()
	{
		return minWidth;
	}
	/**
		Set the exterior value of this MsgCell item
		@param ext the new exterior value.
	*/
	public void setExterior(int ext)
	{
		if (ext >= FLAT && ext <= SUNK && border != ext)
		{
			border = ext;
			repaint();
		}
	}
	/**
		Get the exterior of this MsgCell item.
		@return the current exterior value
	*/
	public int getExterior()
	{
		return border;
	}
	/**
		Progress indicator
		@param value the progress value
		
	*/
	public void progress(int value)
	{
		// Each block takes 8 pixels, hence the divisor 8 × 100. For a width of 88 and a value of
		// 50 this gives 80 × 50 / 800 = 5 blocks.
		Dimension d = getSize();
		d.width -= 8;
		this.progress = d.width * value / 800;
		repaint();
	}
	/**
		Set a given string to the label of this MsgCell
		@param m the label
		
	*/
	public void setText(String m)
	{
		// A null text always replaces the label and repaints; equal text is skipped.
		if (m == null || text == null || !text.equals(m))
		{
			text = m;
			repaint();
		}
	}
	/**
		@return the label of this cell
		
	*/
	public String getText()
	{
		return text;
	}
}
