package jet.report.xls;

/**
 * A report object placed on the page while a sheet is laid out: its kind (0 text/field, 1 chart,
 * 2 image, 3 vector shape), its position and the size of the grid cell it takes, the real size of
 * the object, and the object itself.
 */
class Cell
{
	int type;
	int x;
	int y;
	int width;
	int height;
	int realWidth;
	int realHeight;
	Object obj;

	Cell()
	{
	}

	Cell(int type, int x, int y, int width, int height, Object obj)
	{
		// Without a real size, the object is taken to be as large as its grid cell.
		this(type, x, y, width, height, width, height, obj);
	}

	Cell(int type, int x, int y, int width, int height, int realWidth, int realHeight, Object obj)
	{
		this.type = type;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.realWidth = realWidth;
		this.realHeight = realHeight;
		this.obj = obj;
	}
}
