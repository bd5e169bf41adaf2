package jet.swingviewer;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Opens every branch of a tree below a node.
 */
public class ExpandTree {
	public static void expandTree(JTree tree, DefaultMutableTreeNode node) {
		// A leaf has no path to expand. A parent is expanded before its children, down to the full
		// depth.
		if (node.isLeaf())
			return;
		tree.expandPath(new TreePath(node.getPath()));
		for (int i = 0; i < node.getChildCount(); i++)
			expandTree(tree, (DefaultMutableTreeNode) node.getChildAt(i));
	}
}
