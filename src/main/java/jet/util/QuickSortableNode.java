package jet.util;

/**
 * An element QuickSorter can order.
 */
public interface QuickSortableNode
{
	/**
	 * Less than 0, 0 or greater than 0 as this node sorts before, with or after node.
	 */
	public int compareTo(QuickSortableNode node);
}
