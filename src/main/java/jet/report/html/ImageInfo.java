package jet.report.html;

/**
 * An image written by the export: its file name without extension and the format the encoder
 * chose (type bit 1 for GIF, bit 2 for JPEG, as the image writers return it).
 */
class ImageInfo
{
	String name;
	boolean changeByOther;
	int type;

	ImageInfo(String name, boolean changeByOther)
	{
		this.name = name;
		this.changeByOther = changeByOther;
	}

	/**
	 * The file name without extension.
	 */
	String getName()
	{
		return name;
	}

	/**
	 * The file name with the extension of the written format.
	 */
	String getFileName()
	{
		// GIF is tested first, so a type with both bits gets the GIF extension; type 0 gives the
		// bare name.
		if ((type & 1) == 1)
			return name + ExportToHtml0.GIFEXP;
		if ((type & 2) == 2)
			return name + ExportToHtml0.JPEGEXP;
		return name;
	}
}
