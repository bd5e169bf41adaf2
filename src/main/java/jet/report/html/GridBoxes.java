/*
 * Indexes GridBox objects by row (y) and column (x), each list kept sorted, so computeSpans can
 * size boxes from their neighbours once all boxes are added.
 */
package jet.report.html;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class GridBoxes
{
	Hashtable byY = new Hashtable();
	Hashtable byX = new Hashtable();

	void add(GridBox box)
	{
		Integer key = new Integer(box.y);
		Vector v = (Vector) byY.get(key);
		if (v == null)
			byY.put(key, v = new Vector());
		// Binary search for the insertion point; a box with an equal x ends the search and goes in
		// before the match.
		int vv = 0, cnt = 0, elements = v.size();
		while (cnt < elements)
		{
			vv = (cnt + elements) / 2;
			GridBox b2 = (GridBox) v.elementAt(vv);
			if (box.x < b2.x)
				elements = vv;
			else if (box.x > b2.x)
				cnt = ++vv;
			else
				break;
		}
		v.insertElementAt(box, vv);

		key = new Integer(box.x);
		v = (Vector) byX.get(key);
		if (v == null)
			byX.put(key, v = new Vector());
		vv = 0;
		cnt = 0;
		elements = v.size();
		while (cnt < elements)
		{
			vv = (cnt + elements) / 2;
			GridBox b2 = (GridBox) v.elementAt(vv);
			if (box.y < b2.y)
				elements = vv;
			else if (box.y > b2.y)
				cnt = ++vv;
			else
				break;
		}
		v.insertElementAt(box, vv);
	}

	void computeSpans()
	{
		Enumeration en = byY.elements();
		Vector v;
		while (en.hasMoreElements())
		{
			v = (Vector) en.nextElement();
			int elements = v.size();
			// A box's width becomes the distance to the next box in its row plus one, so x=2
			// followed by x=5 gives 4; the last box keeps its width.
			while (--elements > 0)
			{
				GridBox box = (GridBox) v.elementAt(elements);
				GridBox b2 = (GridBox) v.elementAt(elements - 1);
				b2.width = box.x - b2.x + 1;
			}
		}
		en = byX.elements();
		while (en.hasMoreElements())
		{
			v = (Vector) en.nextElement();
			int elements = v.size();
			// Heights follow the same rule down each column.
			while (--elements > 0)
			{
				GridBox box = (GridBox) v.elementAt(elements);
				GridBox b2 = (GridBox) v.elementAt(elements - 1);
				b2.height = box.y - b2.y + 1;
			}
		}
	}
}
