package jet.report.xls;

/**
 * One text of the report placed on the grid of the POI export: its bounds, the text, the report
 * object it comes from, the key of its cell style and the width of one character of its font.
 */
public class TxtBlock
{
	int x;
	int y;
	int width;
	int height;
	String text;
	Object object;
	String style;
	short charWidth;

	/**
	 * Every field is stored as given, with no checks or copies, so text or style may be null.
	 */
	TxtBlock(int x, int y, int width, int height, String text, Object object, String style, short charWidth)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.text = text;
		this.object = object;
		this.style = style;
		this.charWidth = charWidth;
	}
}
