/*
 * Sorts a slice of a QuickSortableVector in place with a recursive quicksort that compares nodes
 * through compareTo and moves them only through the vector's swap. The constructor sets the range
 * to the whole vector, and setRange may narrow it before sort runs. The direction chosen at
 * construction picks one of two mirrored partition routines. Once sorting ends, sortComplete is
 * called on the vector with the sorted range.
 */
package jet.util;

public class QuickSorter
{
	QuickSortableVector vector = null;
	int                 start  = 0,
				 					              end    = 0;
	static public boolean ASCENDING  = true;
	static public boolean DESCENDING = false;
	boolean               ascending;

	public void setRange(int start, int end)
	{
		this.start = start;
		this.end   = end;
	}

  //construct, set the data of the object
	public QuickSorter(QuickSortableVector v, boolean ascending)
	{
		vector         = v;
		this.ascending = ascending;
		start          = 0;
		end            = v.size()-1;
	}
  
  //sort the node belong to the low to high ascendingly
	private void sortAscending(int low, int high)
	{
		if (vector == null) return;

		// Taking low plus half the span avoids the int overflow that high + low could hit; for low
		// 4 and high 9 it gives 6.
		int mid = (high - low) / 2 + low,
			  i   = low,
			  j   = high;

 		QuickSortableNode  midNode        = vector.nodeAt(mid),
						               iNode;
	  int                iCompareResult = 1,
			                 jCompareResult = 1;

    while (i < j)
		{
    	iNode = vector.nodeAt(i);
      while(i < high && (iCompareResult = iNode.compareTo(midNode)) < 0)
			{
      	i++;
        iNode = vector.nodeAt(i);
      }

 	    QuickSortableNode jNode = vector.nodeAt(j);
      while(j> low && (jCompareResult = jNode.compareTo(midNode)) > 0)
			{
      	j--;
        jNode = vector.nodeAt(j);
      }
    	if (i <= j)
			{
      	// Two nodes that both compare equal to the middle node are left where they are, which
      	// saves a swap that would not change the order.
      	if (i != j && (iCompareResult != 0 || jCompareResult != 0)) vector.swap(i,j);
        i++;
      	j--;
       }
    }

 		// The part up to j and the part from i onward are each sorted again; a part with fewer
 		// than two items is not recursed into.
 		if (low <j) sortAscending(low, j);
 	  if (i < high)  sortAscending(i, high);
	}

	//sort the node belong to the low to high descendingly
	private void sortDescending(int low, int high)
	{
		if (vector == null) return;

		int mid = (high - low) / 2 + low,
			  i   = low,
			  j   = high;

 		QuickSortableNode  midNode        = vector.nodeAt(mid),
						               iNode;

    while (i < j)
		{
    	iNode = vector.nodeAt(i);
    	while(i < high && iNode.compareTo(midNode) > 0)
			{
  			i++;
        iNode = vector.nodeAt(i);
      }

 	    QuickSortableNode jNode = vector.nodeAt(j);
      while(j> low && jNode.compareTo(midNode) < 0)
			{
      	j--;
        jNode = vector.nodeAt(j);
      }
    	if (i <= j)
			{
      	if (i != j) vector.swap(i,j);
        i++;
      	j--;
      }
    }

 		if (low <j) sortDescending(low, j);
 	  if (i < high)  sortDescending(i, high);
	}
	
	//invoke
 	public void sort()
	{
		if (ascending == ASCENDING)
			sortAscending(start, end);
		else
			sortDescending(start, end);
		vector.sortComplete(start, end);
	}
}
