/*
 * Draws a marker icon for Swing: either one of nine built-in shapes chosen by index, or a bitmap
 * that is loaded from a file and cached. A style equal to the number of built-in names marks the
 * image case, and isNoIcon reports it when no file is set either. With strikethrough on, the icon
 * is three times as wide, and paintIcon draws a horizontal line across the whole width and the
 * shape in the middle third without its outline. Fill and outline come from a fill pattern and a
 * pen; a missing pen is replaced by a blue one on the first paint.
 */
package chart.graphics;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
*	Icon drawn as one of the builtin shapes or as an image file, optionally
* 	with a strikethrough line.
*
*/
public	class	ChartIcon	implements	Icon, Cloneable
{
	/**
	 * Each index is the style the paintIcon switch draws, and the array length doubles as the
	 * style for a file image or no icon.
	 */
	private static final String BUILTIN_ICON_NAMES[] =
	{
		"Rectangle",
      "Diamond",
      "Triangle Up",
      "Triangle Down",
		"Triangle Left",
      "Triangle Right",
      "Circle",
      "Cross1",
      "Cross2"
	};

   // Indicate the number of builtin icons.

   public static final int NUMBUILTINICON = BUILTIN_ICON_NAMES.length;


   private ChartFillPattern fillPattern;
	private ChartPenStyle pen;

	/**
	 * The flag and size.width change together, because setStrikethrough triples or divides the
	 * width when the flag changes.
	 */
	private boolean strikethrough = false;
	private Dimension size;
	private int iconStyle;
   private String fileName;
	private BufferedImage image;

	/**
	 * An empty, zero-sized icon with no file, for which isNoIcon is true.
	 */
	public ChartIcon()
   {
   		iconStyle = BUILTIN_ICON_NAMES.length;
   		size = new Dimension(0, 0);
   }

   /**
    * Clearing image drops the cached bitmap, so the new file is loaded on the next paint.
    */
   public void setIconFileName(String file)
   {
      fileName = file;
      image = null;
      iconStyle = BUILTIN_ICON_NAMES.length;
   }

	public	ChartIcon(int	iconType)
	{
		iconStyle = iconType;
		size = new Dimension(10, 10);
	}

	public	ChartIcon(int	iconType, int width, int height)
	{
		iconStyle = iconType;
		size = new Dimension(width, height);
	}

	/**
	 * If the image cannot be loaded, the constructor returns early. size is then empty and
	 * iconStyle stays 0, the rectangle style.
	 */
	public	ChartIcon(String file, Component component)
	{
	    image = ChartGraphicsUtil.copyImage(file, component);
	    if (image == null)
	    {
	      size = new Dimension(0, 0);
	      return;
	    }
	    fileName = file;
	    size = new Dimension(image.getWidth(), image.getHeight());
	    iconStyle = BUILTIN_ICON_NAMES.length;
	}

	protected	ChartIcon(int	iconStyle, Dimension size, String fileName, ChartPenStyle pen, ChartFillPattern fillPattern, boolean strikethrough)
	{
		this.iconStyle = iconStyle;
		this.size = size;
		this.fileName = fileName;
		this.pen = pen;
		this.fillPattern = fillPattern;
		this.strikethrough = strikethrough;
	}

	public static String[] getBuiltinIcons()
	{
		return BUILTIN_ICON_NAMES;
	}

	public void setColor(ChartFillPattern fillPattern)
	{
		this.fillPattern = fillPattern;
	}

	public	int	getIconStyle()
	{
		return	iconStyle;
	}

	public void setIconStyle(int iconStyle)
	{
		this.iconStyle = iconStyle;
	}

	public boolean	isNoIcon()
	{
		return	(iconStyle == BUILTIN_ICON_NAMES.length) && (fileName == null);
	}

	/**
	 * Exact match; returns a new 10 by 10 icon for the index found, or null for an unknown name.
	 */
	public static	ChartIcon getBuiltinIcon(String	name)
	{
		int	i;

		for (i = 0; i < BUILTIN_ICON_NAMES.length; i++)
		{
			if (name.equals(BUILTIN_ICON_NAMES[i]))
			{
				return	new	ChartIcon(i);
			}
		}

		return	null;
	}

	public ChartFillPattern getColor()
	{
		return	fillPattern;
	}

	/**
	 * Only a change of state resizes, so repeating a value keeps the width. Integer division
	 * applies, so 10 becomes 30 when turned on, and 31 becomes 10 when turned off.
	 */
	public	void	setStrikethrough(boolean strikethrough)
	{

		if (strikethrough && !this.strikethrough)
		{
			size.width *= 3;
		}
		if (!strikethrough && this.strikethrough)
		{
			size.width /= 3;
		}
		this.strikethrough = strikethrough;
	}

	public	boolean	getStrikethrough()
	{
		return	strikethrough;
	}

	public void setPen(ChartPenStyle pen)
	{
		this.pen = pen;
	}

	public ChartPenStyle getPen()
	{
		return	pen;
	}

	@Override
   public void paintIcon(Component c,Graphics g,int x,int y)
	{

		// The default pen is stored in the field, so later paints and clone reuse it.
		if (pen == null)
		{
			pen = new ChartPenStyle(new ChartColorPattern(Color.blue));
		}

		Graphics2D g2d = (Graphics2D)g;
		GeneralPath path = new GeneralPath();

		Shape whole = null;
		int width, height;
		width = size.width;
		height = size.height;

		// The line crosses the vertical middle over the tripled width. Width is then cut to a
		// third and x moved past the first third, so for width 30 at x 0 the shape is drawn 10
		// wide from x 10.
		if (strikethrough)
		{
			path.moveTo(x, y + height / 2 - 1);
			path.lineTo(x + width - 1, y + height / 2 - 1);

			pen.draw(g2d, path);

			path = new GeneralPath();
			width /= 3;
			x += width;
		}

		switch	(iconStyle)
		{
			case	0:		// Rectangular
			{
				Rectangle rect = new Rectangle(x, y, width - 1, height - 1);
				if (fillPattern != null)
				{
					fillPattern.fill(g2d, rect);
				}
				// With strikethrough the outline is skipped, leaving only the fill and the line
				// through it.
				if (!strikethrough)
					pen.draw(g2d, rect);
				break;
			}
			case	1:			// Diamond
				path.moveTo(x + width / 2, y);
				path.lineTo(x + width, y + height / 2);
				path.lineTo(x + width / 2, y + height);
				path.lineTo(x, y + height / 2);

				path.closePath();

				if (fillPattern != null)
				{
					fillPattern.fill(g2d, path);
				}
				if (!strikethrough)
					pen.draw(g2d, path);

				break;
			case	2:		// Triangle Up
				path.moveTo(x + width / 2 - 1, y);
				path.lineTo(x + width - 1, y + height - 1);
				path.lineTo(x, y + height - 1);

				path.closePath();

				if (fillPattern != null)
				{
					fillPattern.fill(g2d, path);
				}

				if (!strikethrough)
					pen.draw(g2d, path);

				break;
			case	3:		// Triangle Down
				path.moveTo(x + width / 2 - 1, y + height - 1);
				path.lineTo(x + width - 1, y);
				path.lineTo(x, y);

				path.closePath();

				if (fillPattern != null)
				{
					fillPattern.fill(g2d, path);
				}

				if (!strikethrough)
					pen.draw(g2d, path);

				break;
			case	4:		// Triangle Left
				path.moveTo(x, y + height / 2 - 1);
				path.lineTo(x + width - 1, y);
				path.lineTo(x + width - 1, y + height - 1);

				path.closePath();

				if (fillPattern != null)
				{
					fillPattern.fill(g2d, path);
				}

				if (!strikethrough)
					pen.draw(g2d, path);

				break;
			case	5:		// Triangle Right
				path.moveTo(x, y);
				path.lineTo(x, y + height - 1);
				path.lineTo(x + width - 1, y + height / 2 - 1);

				path.closePath();

				if (fillPattern != null)
				{
					fillPattern.fill(g2d, path);
				}

				if (!strikethrough)
					pen.draw(g2d, path);

				break;
			case	6:		// Circle
				Ellipse2D.Float ellipse = new Ellipse2D.Float(x, y, width - 2, height - 2);

				if (fillPattern != null)
				{
               fillPattern.fill(g2d, ellipse);
				}

				if (!strikethrough)
					pen.draw(g2d, ellipse);

				break;
			// The crosses are bare strokes: the fill pattern is ignored and the pen is drawn even
			// with strikethrough on.
			case	7:		// Cross +
				path.moveTo(x + width / 2 - 1, y);
				path.lineTo(x + width / 2 - 1, y + height - 1);
				path.moveTo(x, y + height / 2 - 1);
				path.lineTo(x + width - 1, y + height / 2 - 1);

				pen.draw(g2d, path);

				break;
			case	8:		// Cross x
				path.moveTo(x, y);
				path.lineTo(x + width - 1, y + height - 1);
				path.moveTo(x + width - 1, y);
				path.lineTo(x, y + height - 1);

				pen.draw(g2d, path);
				break;
			// Any style beyond the built-in indices draws the file image, loading and caching it
			// on the first paint. With no file name or a failed load, nothing is drawn.
			default:		// Bitmap
            if (fileName ==
                null ||
                fileName.length() == 0)
            {
               return;
            }

            if (image == null)
            {
				image = ChartGraphicsUtil.copyImage(fileName, c);
				if (image == null)
				{
					return;
				}
			}

			// The image is scaled to the icon size, which can differ from its natural size after
			// setIconWidth or setIconHeight.
			g.drawImage(image, x, y, width, height, c);
		   if (!strikethrough)
			   pen.draw(g2d, new Rectangle(x, y, width, height));
			break;
		}
	}

	@Override
   public int getIconHeight()
	{
		return	size.height;
	}

	@Override
   public int getIconWidth()
	{
		return	size.width;
	}

	public int getIconType()
	{
		return	iconStyle;
	}

	public void setIconType(int type)
	{
      iconStyle = type;
	}

	/**
	 * Changes size in place; with strikethrough on, the value is the tripled total width.
	 */
	public void setIconWidth(int width)
	{
		size.width = width;
	}

	public void setIconHeight(int height)
	{
		size.height = height;
	}

	@Override
   public Object clone()
	{
		ChartPenStyle pen1 = null;
		ChartFillPattern colorPattern1 = null;

		if (pen != null)
		{
			pen1 = (ChartPenStyle)this.pen.clone();
		}
		if (fillPattern != null)
		{
			colorPattern1 = (ChartFillPattern)(this.fillPattern.clone()	);
		}
		// Pen and fill pattern are deep copies when present. The size goes through the setters
		// onto the fresh icon's own Dimension, so the two icons do not share it.
		ChartIcon icon =
			new	ChartIcon();
			icon.setColor(colorPattern1);
			icon.setPen(pen1);
			icon.setStrikethrough(getStrikethrough());
			icon.setIconWidth(getIconWidth());
			icon.setIconHeight(getIconHeight());
			// Strikethrough is set before the width is copied, so the width is taken as is.
			// The cached image is not copied; it is loaded on the next paint.
			icon.setIconFileName(getIconFileName());
			// The style is set last because setIconFileName resets it to the image style.
			icon.setIconStyle(getIconStyle());
		return icon;
	}

   public String getIconFileName()
   {
      return fileName;
   }
}
