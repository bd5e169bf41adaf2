package jet.report.pdf.itext;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Grid boxes gathered by column: the key is the x of a column, the value the Vector of its boxes
 * sorted by y.
 */
class GridBoxes
{
  Hashtable boxesByX = new Hashtable();

  void add(GridBox box)
  {
    Integer key = new Integer(box.x);
    Vector v = (Vector) boxesByX.get(key);
    if (v == null)
      boxesByX.put(key, v = new Vector());
    // Walking back from the end keeps each column sorted by y; boxes with equal y keep their
    // adding order.
    int i = v.size();
    while (i > 0 && ((GridBox) v.elementAt(i - 1)).y > box.y)
      i--;
    v.insertElementAt(box, i);
  }
}
