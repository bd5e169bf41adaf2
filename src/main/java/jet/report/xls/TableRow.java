/*
 * Growable list of CellRow entries in an array that doubles when full.
 */
package jet.report.xls;

class TableRow
{
  int length;
  CellRow[] row;

  TableRow(int row)
  {
    this.row = new CellRow[row];
  }

  void add(CellRow rw)
  {
    // Doubling needs a starting capacity above 0; a full array of 4 grows to 8.
    if (this.length == this.row.length)
    {
      CellRow[] rows = new CellRow[this.length + this.length];
      System.arraycopy(this.row, 0, rows, 0, this.length);
      this.row = rows;
    }
    this.row[(this.length++)] = rw;
  }
}
