/*
 * Growable list of CellCol entries in an array that doubles when full.
 */
package jet.report.xls;

class TableCol
{
  int length;
  CellCol[] cols;

  TableCol(int col)
  {
    this.cols = new CellCol[col];
  }

  void add(CellCol cl)
  {
    // Doubling needs a starting capacity above 0; a full array of 4 grows to 8.
    if (this.length == this.cols.length)
    {
      CellCol[] cls = new CellCol[this.length + this.length];
      System.arraycopy(this.cols, 0, cls, 0, this.length);
      this.cols = cls;
    }
    this.cols[(this.length++)] = cl;
  }
}
