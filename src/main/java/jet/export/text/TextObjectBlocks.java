/*
 * Collects text blocks into rows keyed by their y value, with each row sorted by x, and then joins
 * each row into a single block. Every block must be added before merge is called, and merge
 * changes the last block of each row instead of creating new ones.
 */
package jet.export.text;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

class TextObjectBlocks {

	HashMap rows = new HashMap();

	/**
	 * A later block with the same y and x replaces the earlier one in its row.
	 */
	void add(TextObjectBlock tBlock) {
		Integer row = new Integer(tBlock.y);

		TreeMap textObjRow = (TreeMap)rows.get(row);

		if (textObjRow == null) {
			textObjRow = new TreeMap();
			rows.put(row, textObjRow);
		}

		textObjRow.put(new Integer(tBlock.x), tBlock);
	}

	/**
	 * Texts are joined and widths and spacings summed in x order; the row's last block takes the
	 * first block's x, so widths 20 and 30 at x 10 and 40 merge into width 50 at x 10, with rows
	 * listed in HashMap order rather than by y.
	 */
	List merge() {
		int x =0 ;
		int tBlockW = 0;
		TextObjectBlock tBlock =  null;
		List mergedBlocks = new Vector();
		int tBlockS = 0;

		for (Iterator keyIt = rows.keySet().iterator(); keyIt.hasNext(); ) {
			Integer row = (Integer)keyIt.next();
			TreeMap xMap = (TreeMap)rows.get(row);
			StringBuffer textBuf = new StringBuffer();
			tBlockW = 0;
			tBlockS = 0;

			boolean setX = true;
			for (Iterator xIt = xMap.keySet().iterator(); xIt.hasNext(); ) {
				Integer xCol = (Integer)xIt.next();
				tBlock = (TextObjectBlock)xMap.get(xCol);
				textBuf.append(tBlock.text);
				tBlockW += tBlock.width;
				tBlockS += tBlock.spacing;

				if (setX) {
					x = tBlock.x;
					setX = false;
				}
			}

			tBlock.x = x;
			tBlock.text = textBuf.toString();
			tBlock.width = tBlockW;
			tBlock.spacing = tBlockS;
			mergedBlocks.add(tBlock);
		}

		return mergedBlocks;
	}
}
