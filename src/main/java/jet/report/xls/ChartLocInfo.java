package jet.report.xls;

/**
 * Where a drawing (chart, picture, shape) is anchored on the sheet: the column and row of its
 * top-left and bottom-right corners, each with an offset inside that cell (1/1024 of the column
 * width, 1/256 of the row height), as the OfficeArt client anchor stores them.
 */
public class ChartLocInfo
{
	/**
	 * Every value is a short, so no column, row or offset can exceed 32767.
	 */
	short left;
	/**
	 * For example, 512 of 1024 puts the left edge halfway across column left.
	 */
	short leftOffset;
	short top;
	/**
	 * For example, 128 of 256 puts the top edge halfway down row top.
	 */
	short topOffset;
	/**
	 * right and bottom name the cells holding the bottom-right corner, and their offsets count
	 * from those cells' own left and top.
	 */
	short right;
	short rightOffset;
	short bottom;
	short bottomOffset;

	public ChartLocInfo(short left, short leftOffset, short top, short topOffset, short right, short rightOffset, short bottom, short bottomOffset)
	{
		this.left = left;
		this.leftOffset = leftOffset;
		this.top = top;
		this.topOffset = topOffset;
		this.right = right;
		this.rightOffset = rightOffset;
		this.bottom = bottom;
		this.bottomOffset = bottomOffset;
	}

	public short getLeft()
	{
		return left;
	}

	public void setLeft(short left)
	{
		this.left = left;
	}

	public short getLeftOffset()
	{
		return leftOffset;
	}

	public void setLeftOffset(short leftOffset)
	{
		this.leftOffset = leftOffset;
	}

	public short getTop()
	{
		return top;
	}

	public void setTop(short top)
	{
		this.top = top;
	}

	public short getTopOffset()
	{
		return topOffset;
	}

	public void setTopOffset(short topOffset)
	{
		this.topOffset = topOffset;
	}

	public short getRight()
	{
		return right;
	}

	public void setRight(short right)
	{
		this.right = right;
	}

	public short getRightOffset()
	{
		return rightOffset;
	}

	public void setRightOffset(short rightOffset)
	{
		this.rightOffset = rightOffset;
	}

	public short getBottom()
	{
		return bottom;
	}

	public void setBottom(short bottom)
	{
		this.bottom = bottom;
	}

	public short getBottomOffset()
	{
		return bottomOffset;
	}

	public void setBottomOffset(short bottomOffset)
	{
		this.bottomOffset = bottomOffset;
	}
}
