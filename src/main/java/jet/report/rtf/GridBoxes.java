/*
 * Indexes grid boxes twice, by row (same y) and by column (same x), and keeps each list sorted. It
 * then derives box sizes from the spacing between neighbours. Both Hashtables are filled by add
 * and share the same GridBox objects. Callers should add every box before calling calculateSizes,
 * because sizes come only from boxes already present.
 */
package jet.report.rtf;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class GridBoxes {
   Hashtable boxesByY = new Hashtable();
   Hashtable boxesByX = new Hashtable();

   void add(GridBox gb) {
      Integer y = new Integer(gb.y);
      Vector v = (Vector)this.boxesByY.get(y);
      if (v == null) {
         v = new Vector();
         this.boxesByY.put(y, v);
      }

      // A binary search finds the insertion point in the row list. On an equal x the loop stops at
      // the match, so a duplicate goes before the existing box. Example: for row x values 0, 10,
      // 20 and a new x of 15, index is 1, then min becomes 2, then index is 2, so the box goes
      // between 10 and 20.
      int index = 0;
      int min = 0;
      int max = v.size();

      while(min < max) {
         index = (min + max) / 2;
         GridBox test = (GridBox)v.elementAt(index);
         if (gb.x < test.x) {
            max = index;
            continue;
         } else {
            if (gb.x > test.x) {
               index = min = index + 1;
               continue;
            }
         }
         break;
      }

      v.insertElementAt(gb, index);
      Integer x = new Integer(gb.x);
      v = (Vector)this.boxesByX.get(x);
      if (v == null) {
         v = new Vector();
         this.boxesByX.put(x, v);
      }

      // This is the same search over the column list, ordered by y.
      index = 0;
      min = 0;
      max = v.size();

      while(min < max) {
         index = (min + max) / 2;
         GridBox test = (GridBox)v.elementAt(index);
         if (gb.y < test.y) {
            max = index;
            continue;
         } else {
            if (gb.y > test.y) {
               index = min = index + 1;
               continue;
            }
         }
         break;
      }

      v.insertElementAt(gb, index);
   }

   /**
    * Each box's width reaches the next box in its row, inclusive: boxes at x 0 and 10 give the
    * first box a width of 11. Heights follow the same rule down each column. The last box in a row
    * or column keeps whatever width or height it already had.
    */
   void calculateSizes() {
      Enumeration en = this.boxesByY.elements();

      int n;
      while(en.hasMoreElements()) {
         Vector v = (Vector)en.nextElement();
         n = v.size();

         while(--n > 0) {
            GridBox gba = (GridBox)v.elementAt(n);
            GridBox gbb = (GridBox)v.elementAt(n - 1);
            gbb.width = gba.x - gbb.x + 1;
         }
      }

      en = this.boxesByX.elements();

      while(en.hasMoreElements()) {
         Vector v = (Vector)en.nextElement();
         n = v.size();

         while(--n > 0) {
            GridBox gba = (GridBox)v.elementAt(n);
            GridBox gbb = (GridBox)v.elementAt(n - 1);
            gbb.height = gba.y - gbb.y + 1;
         }
      }

   }
}
