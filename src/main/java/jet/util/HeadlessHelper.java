package jet.util;

import java.awt.Dimension;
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
	 * An offscreen RGB image of the given size, which needs no display.
	 */
	public static Image createImage(int width, int height)
	{
		return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
	}

	public static int getScreenResolution()
	{
		return isHeadless() ? DEFAULT_RESOLUTION : Toolkit.getDefaultToolkit().getScreenResolution();
	}

	public static Dimension getScreenSize()
	{
		return isHeadless() ? new Dimension(DEFAULT_SCREEN) : Toolkit.getDefaultToolkit().getScreenSize();
	}
}
