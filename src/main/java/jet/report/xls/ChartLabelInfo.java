package jet.report.xls;

/**
 * A text of a chart (title, axis name): its position and size in the chart, the text, its font and the area behind it.
 */
public class ChartLabelInfo
{
	/**
	 * Position and size are ints, unlike the float frame of ChartInfo.
	 */
	int x;
	int y;
	int width;
	int height;
	/**
	 * text, fontInfo and labelAreaInfo stay null until set; the numbers start at 0.
	 */
	String text;
	FontInfo fontInfo;
	ChartAreaInfo labelAreaInfo;

	public int getX()
	{
		return x;
	}

	public void setX(int x)
	{
		this.x = x;
	}

	public int getY()
	{
		return y;
	}

	public void setY(int y)
	{
		this.y = y;
	}

	public int getWidth()
	{
		return width;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public int getHeight()
	{
		return height;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public FontInfo getFontInfo()
	{
		return fontInfo;
	}

	public void setFontInfo(FontInfo fontInfo)
	{
		this.fontInfo = fontInfo;
	}

	/**
	 * This returns the held area, so changes to it show in this label.
	 */
	public ChartAreaInfo getLabelAreaInfo()
	{
		return labelAreaInfo;
	}

	public void setLabelAreaInfo(ChartAreaInfo labelAreaInfo)
	{
		this.labelAreaInfo = labelAreaInfo;
	}
}
