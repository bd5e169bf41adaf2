package jet.util;

/**
 * Tells from the first bytes of picture data how it can be decoded.
 */
public class PictureFileFormatDetector
{
	/** Data java.awt.Toolkit decodes: GIF, JPEG or PNG. */
	public static final int TOOLKIT = 0;
	/** A Windows bitmap, read by BitmapReader. */
	public static final int BITMAP = 1;
	/** Nothing known. */
	public static final int UNKNOWN = -1;

	public static int getPictureFileType(byte[] data)
	{
		// Four bytes are needed for the PNG test, so shorter data is unknown even when it starts
		// with BM.
		if (data == null || data.length < 4)
		{
			return UNKNOWN;
		}
		// Masked to 0-255 so the 0xFF and 0x89 signatures compare as unsigned values.
		int b0 = data[0] & 0xFF, b1 = data[1] & 0xFF, b2 = data[2] & 0xFF, b3 = data[3] & 0xFF;
		if (b0 == 'B' && b1 == 'M')
		{
			return BITMAP;
		}
		if ((b0 == 'G' && b1 == 'I' && b2 == 'F')
			|| (b0 == 0xFF && b1 == 0xD8)
			|| (b0 == 0x89 && b1 == 'P' && b2 == 'N' && b3 == 'G'))
		{
			return TOOLKIT;
		}
		return UNKNOWN;
	}
}
