package jet.util;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.PrintGraphics;

/**
 * Questions about the Java runtime a Graphics comes from.
 */
public class JavaEnv
{
	/**
	 * True when g can draw with the Java 2D API.
	 */
	public static boolean is2D(Graphics g)
	{
		return g instanceof Graphics2D;
	}

	/**
	 * True when g draws to a printer.
	 */
	public static boolean isPrinter(Graphics g)
	{
		// The older AWT print API hands out PrintGraphics; Java 2D printing gives a Graphics2D
		// whose device is a printer.
		if (g instanceof PrintGraphics)
		{
			return true;
		}
		return g instanceof Graphics2D
			&& ((Graphics2D) g).getDeviceConfiguration().getDevice().getType() == GraphicsDevice.TYPE_PRINTER;
	}
}
