package jet.util;

/**
 * The sequence QuickSorter sorts in place.
 */
public interface QuickSortableVector
{
	public int size();

	public QuickSortableNode nodeAt(int index);

	public void swap(int a, int b);

	/**
	 * Called when the range from start to end, inclusive, is sorted.
	 */
	public boolean sortComplete(int start, int end);
}
