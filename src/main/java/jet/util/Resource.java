package jet.util;

import java.awt.Color;
import java.net.URL;

/**
 * Where the product's images are found, and colours by name.
 */
public class Resource
{
	/** The folder that holds the images. */
	public static final URL JET = Resource.class.getResource("/jet/resources/images/");

	/**
	 * Returns a colour named like the java.awt.Color constants ("WHITE", "BLACK", ...) or
	 * "GRAY_n" for the grey of level n (0-255); null for any other name.
	 */
	public static Color getColor(String name) {
		if (name.startsWith("GRAY_")) {
			// Outside the try: text after GRAY_ must be an int 0-255, else NumberFormatException
			// or IllegalArgumentException.
			int n = Integer.parseInt(name.substring(5));
			return new Color(n, n, n);
		}
		try {
			// Any public static Color field matches, so lowercase "white" works too; an int field
			// such as OPAQUE fails the cast and gives null.
			return (Color) Color.class.getField(name).get(null);
		}
		catch (Exception e) {
			return null;
		}
	}
}
