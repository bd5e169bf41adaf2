package jet.report.xls;

/**
 * Cells of one row band (or, as ExportToXls1.rowCells, all cells of a page ordered by their top), with the smallest height among them.
 */
class CellRow
{
	/**
	 * Only the first length slots of row are in use; the array may be longer.
	 */
	int length;
	Cell[] row;
	int minHeight;

	/**
	 * size must be at least 1, because doubling an empty array gives another empty one.
	 */
	CellRow(int size)
	{
		this.row = new Cell[size];
	}

	/**
	 * Appends the cell; its height counts for minHeight.
	 */
	void add(Cell cell)
	{
		insert(cell, length);
		addHeight(cell.height);
	}

	/**
	 * Inserts the cell in top-to-bottom, then left-to-right order (after the cells with the same top).
	 */
	void insert(Cell cell)
	{
		// Unlike add, this leaves minHeight unchanged.
		int i = length;
		// The comparison is strict, so a cell equal to an earlier one in both y and x goes after
		// it.
		while (i > 0 && (row[i - 1].y > cell.y || (row[i - 1].y == cell.y && row[i - 1].x > cell.x)))
			i--;
		insert(cell, i);
	}

	/**
	 * Inserts the cell at index, shifting later cells up; the array doubles when full.
	 */
	void insert(Cell cell, int index)
	{
		if (length == row.length)
		{
			Cell[] cells = new Cell[length + length];
			System.arraycopy(row, 0, cells, 0, length);
			row = cells;
		}
		// index may equal length, which appends.
		System.arraycopy(row, index, row, index + 1, length - index);
		row[index] = cell;
		length++;
	}

	void delete(int index)
	{
		// index must be below length.
		System.arraycopy(row, index + 1, row, index, length - index - 1);
		row[--length] = null;
	}

	void removeAll()
	{
		while (length > 0)
			row[--length] = null;
		// 0 means no height has been seen yet.
		minHeight = 0;
	}

	/**
	 * Keeps the smallest height seen.
	 */
	void addHeight(int height)
	{
		// A height of 0 is replaced by the next height added.
		if (minHeight == 0 || height < minHeight)
			minHeight = height;
	}
}
