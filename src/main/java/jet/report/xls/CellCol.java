package jet.report.xls;

/**
 * Cells of one column group (or, as ExportToXls1.colCells, all cells of a page ordered by their left edge), with the smallest width among them; that width starts the grid column.
 */
class CellCol
{
	/**
	 * Only the first length slots of col are in use; the array may be longer.
	 */
	int length;
	Cell[] col;
	int minWidth;

	/**
	 * size must be at least 1, because doubling an empty array gives another empty one.
	 */
	CellCol(int size)
	{
		this.col = new Cell[size];
	}

	/**
	 * Appends the cell; its width counts for minWidth.
	 */
	void add(Cell cell)
	{
		insert(cell, length);
		addWidth(cell.width);
	}

	/**
	 * Inserts the cell in left-to-right, then top-to-bottom order (after the cells with the same left).
	 */
	void insert(Cell cell)
	{
		// Unlike add, this leaves minWidth unchanged.
		int i = length;
		// The comparison is strict, so a cell equal to an earlier one in both x and y goes after
		// it.
		while (i > 0 && (col[i - 1].x > cell.x || (col[i - 1].x == cell.x && col[i - 1].y > cell.y)))
			i--;
		insert(cell, i);
	}

	/**
	 * Inserts the cell at index, shifting later cells up; the array doubles when full.
	 */
	void insert(Cell cell, int index)
	{
		if (length == col.length)
		{
			Cell[] cells = new Cell[length + length];
			System.arraycopy(col, 0, cells, 0, length);
			col = cells;
		}
		// index may equal length, which appends.
		System.arraycopy(col, index, col, index + 1, length - index);
		col[index] = cell;
		length++;
	}

	void delete(int index)
	{
		// index must be below length.
		System.arraycopy(col, index + 1, col, index, length - index - 1);
		col[--length] = null;
	}

	void removeAll()
	{
		while (length > 0)
			col[--length] = null;
		// 0 means no width has been seen yet.
		minWidth = 0;
	}

	/**
	 * Keeps the smallest width seen.
	 */
	void addWidth(int width)
	{
		// A width of 0 is replaced by the next width added.
		if (minWidth == 0 || width < minWidth)
			minWidth = width;
	}
}
