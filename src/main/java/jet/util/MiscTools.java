package jet.util;

import java.awt.Color;

/**
 * Colours are stored as text of 8 characters, "0x" and six hex digits of red, green and blue,
 * e.g. "0xff0000" for red.
 */
public class MiscTools
{
	public static String mapColorToString(Color color)
	{
		if (color == null)
		{
			return "";
		}
		// The mask drops alpha; padding keeps 8 characters, e.g. hex "ff" becomes "0x0000ff".
		String hex = Integer.toHexString(color.getRGB() & 0xFFFFFF);
		return "0x000000".substring(0, 8 - hex.length()) + hex;
	}

	/**
	 * Reads "0xRRGGBB", "#RRGGBB" or a decimal RGB number; other text throws
	 * NumberFormatException.
	 */
	public static Color mapStringToColor(String text)
	{
		// Color.decode goes through Integer.decode, so a leading 0 reads as octal; null text
		// throws.
		return Color.decode(text.trim());
	}

	/**
	 * Like mapStringToColor, but empty or unreadable text gives null, i.e. no colour.
	 */
	public static Color _mapStringToColor(String text)
	{
		// Empty text is what mapColorToString gives for null, so null survives the round trip.
		if (text == null || text.trim().length() == 0)
		{
			return null;
		}
		try
		{
			return mapStringToColor(text);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}
}
