package jet.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

/**
 * Screen and image answers that also work without a display.
 */
public class HeadlessHelper
{
	/** Resolution and screen size assumed when there is no display. */
	static final int DEFAULT_RESOLUTION = 96;
	static final Dimension DEFAULT_SCREEN = new Dimension(1024, 768);

	public static boolean isHeadless()
	{
		return GraphicsEnvironment.isHeadless();
	}

	/**
	 * An offscreen RGB image of the given size, which needs no display. It starts white like the
	 * page, since callers paint only their object (a barcode paints just its bars) on it. An
	 * empty size gives null, as Component.createImage does.
	 */
	public static Image createImage(int width, int height)
	{
		if (width <= 0 || height <= 0)
		{
			return null;
		}
		// TYPE_INT_RGB has no alpha, so the white fill shows wherever callers paint nothing.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, width, height);
		// This graphics is released here; callers take their own from the image.
		g.dispose();
		return image;
	}

	public static int getScreenResolution()
	{
		// Toolkit is used only when there is a display. Headless, getScreenResolution throws
		// HeadlessException.
		return isHeadless() ? DEFAULT_RESOLUTION : Toolkit.getDefaultToolkit().getScreenResolution();
	}

	public static Dimension getScreenSize()
	{
		// A new Dimension is returned each time, so callers cannot change DEFAULT_SCREEN.
		return isHeadless() ? new Dimension(DEFAULT_SCREEN) : Toolkit.getDefaultToolkit().getScreenSize();
	}
}
