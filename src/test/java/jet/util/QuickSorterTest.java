/*
 * Sorts ints held in an IntVector through the QuickSortableVector callbacks: QuickSorter compares
 * nodes from nodeAt, moves elements only through swap, and reports the sorted bounds to
 * sortComplete, which Ints records.
 */
package jet.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class QuickSorterTest
{
	static class Node implements QuickSortableNode
	{
		int v;

		Node(int v)
		{
			this.v = v;
		}

		public int compareTo(QuickSortableNode other)
		{
			// Integer.compare gives the sign without the overflow that subtracting could cause.
			return Integer.compare(v, ((Node) other).v);
		}
	}

	/** Ints sorted in place, as the program sorts record numbers by cell. */
	static class Ints extends IntVector implements QuickSortableVector
	{
		int[] completed;

		Ints(int... values)
		{
			for (int v : values)
				addElement(v);
		}

		public QuickSortableNode nodeAt(int i)
		{
			// A fresh Node holds the value at index i at the time of the call.
			return new Node(elementAt(i));
		}

		public void swap(int a, int b)
		{
			int t = elementAt(a);
			setElementAt(elementAt(b), a);
			setElementAt(t, b);
		}

		public boolean sortComplete(int start, int end)
		{
			// Keeps only the last bounds reported; returning true is what the sorter receives.
			completed = new int[] { start, end };
			return true;
		}

		int[] toArray()
		{
			int[] a = new int[size()];
			for (int i = 0; i < a.length; i++)
				a[i] = elementAt(i);
			return a;
		}
	}

	@Test
	void sortsAscendingAndDescendingWithDuplicates()
	{
		Ints v = new Ints(5, 3, 9, 3, 1, 7, 5, 0, 9);
		new QuickSorter(v, QuickSorter.ASCENDING).sort();
		assertArrayEquals(new int[] { 0, 1, 3, 3, 5, 5, 7, 9, 9 }, v.toArray());
		// The bounds are inclusive indexes, 0 to 8 for the nine elements.
		assertArrayEquals(new int[] { 0, 8 }, v.completed);

		v = new Ints(5, 3, 9, 3, 1, 7, 5, 0, 9);
		new QuickSorter(v, QuickSorter.DESCENDING).sort();
		assertArrayEquals(new int[] { 9, 9, 7, 5, 5, 3, 3, 1, 0 }, v.toArray());
	}

	@Test
	void sortsOnlyTheRange()
	{
		Ints v = new Ints(4, 3, 2, 1, 0);
		QuickSorter sorter = new QuickSorter(v, QuickSorter.ASCENDING);
		sorter.setRange(1, 3);
		sorter.sort();
		// Indexes 1 to 3 inclusive go from 3, 2, 1 to 1, 2, 3; the 4 at the front and the 0 at the
		// end stay put.
		assertArrayEquals(new int[] { 4, 1, 2, 3, 0 }, v.toArray());
		assertArrayEquals(new int[] { 1, 3 }, v.completed);
	}
}
