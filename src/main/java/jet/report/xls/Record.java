package jet.report.xls;

import java.util.Vector;

class Record {
  Vector columns = new Vector();

  /**
   * Inserts the column keeping the list sorted by column index.
   */
  void addColumn(Column column) {
    // Scans from the end. An equal index goes before the existing one; an empty list or the
    // smallest index inserts at 0.
    int i = columns.size();
    while (--i >= 0) {
      Column c = (Column) columns.elementAt(i);
      if (column.index > c.index) {
        columns.insertElementAt(column, i + 1);
        break;
      }
    }
    if (i < 0) {
      columns.insertElementAt(column, 0);
    }
  }

}
