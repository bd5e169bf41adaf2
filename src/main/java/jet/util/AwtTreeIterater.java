package jet.util;

import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

/**
 * Walks a tree of AWT components, the children of a node being the components of a Container.
 * The walk is taken when the iterator is made, so callers may change the tree while they go on
 * calling next().
 */
public class AwtTreeIterater
{
	private Vector nodes = new Vector();
	private int index = 0;

	/**
	 * @param order false (TreeIterater.PRE_ORDER) for parents first, true (POST_ORDER) for
	 *        children first
	 */
	public AwtTreeIterater(Component root, boolean order)
	{
		collect(root, order);
	}

	private void collect(Component c, boolean postOrder)
	{
		// Pre-order adds the node before its children, post-order after them. For a panel P
		// holding button B, pre-order gives P, B and post-order gives B, P. The recursion is as
		// deep as the tree.
		if (!postOrder)
		{
			nodes.addElement(c);
		}
		if (c instanceof Container)
		{
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++)
			{
				collect(children[i], postOrder);
			}
		}
		if (postOrder)
		{
			nodes.addElement(c);
		}
	}

	/**
	 * The next component, or null after the last.
	 */
	public Object next()
	{
		// The list is fixed when the iterator is made, so changes to the tree do not affect what
		// comes next.
		return index < nodes.size() ? nodes.elementAt(index++) : null;
	}

	/**
	 * Takes every component out of its container, bottom up, so the tree holds no references any
	 * more.
	 */
	public static void clearAwtTree(Component root)
	{
		// In post-order, children are emptied before their parents.
		AwtTreeIterater it = new AwtTreeIterater(root, true);
		Object c;
		while ((c = it.next()) != null)
		{
			if (c instanceof Container)
			{
				((Container) c).removeAll();
			}
		}
	}
}
