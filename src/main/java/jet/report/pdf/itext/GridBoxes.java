package jet.report.pdf.itext;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Grid boxes gathered by column: the key is the x of a column, the value the Vector of its boxes
 * sorted by y.
 */
class GridBoxes
{
  Hashtable $z1 = new Hashtable();

  void add(GridBox box)
  {
    Integer key = new Integer(box.x);
    Vector v = (Vector) $z1.get(key);
    if (v == null)
      $z1.put(key, v = new Vector());
    int i = v.size();
    while (i > 0 && ((GridBox) v.elementAt(i - 1)).y > box.y)
      i--;
    v.insertElementAt(box, i);
  }
}
