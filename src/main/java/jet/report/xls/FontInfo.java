package jet.report.xls;

/**
 * Font of a chart text as the FONT and TEXT records take it: height in twips, the style bits of
 * BFont (italic 0x2, strikeout 0x8, outline 0x10, shadow 0x20), weight (400 normal, 700 bold),
 * escapement (0 none, 1 superscript, 2 subscript), underline, name, RGB colour, the alignments
 * and the rotation of the text.
 */
public class FontInfo
{
	/**
	 * 200 twips is 10 points, at 20 twips per point.
	 */
	short height = 200;
	short style;
	/**
	 * setBoldStyle gives only 400 or 700; any other weight needs the field set directly.
	 */
	short weight = 400;
	short escapement;
	byte underline;
	String name = "Arial";
	int color;
	byte hAlign;
	byte vAlign;
	short orientation;

	public void setFontName(String name)
	{
		this.name = name;
	}

	public void setFontHeight(short height)
	{
		this.height = height;
	}

	public void setBoldStyle(boolean bold)
	{
		weight = bold ? (short) 700 : (short) 400;
	}

	public void setItalic(boolean italic)
	{
		setStyleBit(0x2, italic);
	}

	public void setStrickout(boolean strikeout)
	{
		setStyleBit(0x8, strikeout);
	}

	public void setOutline(boolean outline)
	{
		setStyleBit(0x10, outline);
	}

	public void setShadow(boolean shadow)
	{
		setStyleBit(0x20, shadow);
	}

	private void setStyleBit(int bit, boolean set)
	{
		// Only the given bit changes; the other style bits keep their state.
		style = (short) (set ? style | bit : style & ~bit);
	}

	/**
	 * Keeps the RGB colour and adds it to the workbook's palette.
	 */
	public void setColor(int color, GlobalWorksheet ws)
	{
		// ws must not be null, since the colour is always registered with it.
		this.color = color;
		ws.addColor(color);
	}

	public int getColor()
	{
		return color;
	}

	public void setUnderline(byte underline)
	{
		this.underline = underline;
	}

	public void setEffect(short escapement)
	{
		// This replaces any earlier escapement, so superscript and subscript exclude each other.
		this.escapement = escapement;
	}

	public void setRotation(short orientation)
	{
		// The rotation is kept as given, with no range check.
		this.orientation = orientation;
	}

	public void setHAlignment(byte hAlign)
	{
		this.hAlign = hAlign;
	}

	public void setVAlignment(byte vAlign)
	{
		this.vAlign = vAlign;
	}
}
