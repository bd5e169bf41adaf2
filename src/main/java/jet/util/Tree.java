package jet.util;

import java.util.Vector;

/**
 * <p>
 * Generic tree facility for storing data hierarchically
 * </P>
 */

public class Tree {

	protected Tree parent = null;
	Object oData = null;
	Vector children = new Vector();

	/**
	 * Sets the object
	 * @param obj
	 */
	public void setObject(Object obj) {
		oData = obj;
	}

	/**
	 * Removes specified index in tree
	 * @param index index to be removed
	 * @return the tree.
	 * @exception ArrayIndexOutOfBoundsException if the specified index is invalid
	 */
	public Tree remove(int index) {
		return (remove((Tree)children.elementAt(index)));
	}

	/**
	 * Constructor.
	 */
	public Tree() { }
	
	/**
	 * Constructor. Constructs a Tree object with the specified object at its
	 * root position.
	 * @param obj root object for the tree
	 */
	public Tree(Object obj) {
		this();
		oData = obj;
	}

	/**
	 * Returns the parent node for this tree.
	 * @return parent node
	 */
	public Tree getParent() { return parent; }

	/**
	 * Sets parent for this tree 
	 * @param parent parent node
	 */
	public void setParent(Tree parent) {
		this.parent = parent;
	}

	/**
	 * Adds a new node at the end of this tree
	 * @param tree tree to be added
	 */
	public Tree add(Tree tree) {
		return add(tree, -1);
	}

	/*
	 * Adds a new node at specified position in this tree
	 * @param tree Tree to be added
	 * @param index index at which to add the node
	 */
	public synchronized Tree add(Tree tree, int index) {
		// A null tree is ignored and returned as is. A node that is already a child of this tree
		// is left where it is and is not moved to index.
		if (tree != null) {
			Tree fParent = tree.getParent();
			if(fParent != null) {
				if(fParent == this) {
					return tree;
				} else {
					// Detaches the node from its previous parent first, so a node never appears in
					// two child lists at once.
					fParent.remove(tree);
				}
			}
			// Add the node to the specified index
			if (index == -1) {
				children.addElement(tree);
			} else {
				// index must lie between 0 and the number of children; otherwise the Vector
				// throws.
				children.insertElementAt(tree, index);
			}
			tree.setParent(this);
		}
		return tree;
	}

	/**
	 * Returns all the children nodes of this tree node
	 * @return vector of children
	 */
	public Vector getChildren() {
		return children;
	}

	/**
	 * Removes specified node from this tree
	 * @param tree  tree instance to be removed
	 * @return  the tree
	 */
	public synchronized Tree remove(Tree tree) {
		// Clears the parent even when tree was not a child here; a null tree throws.
		children.removeElement(tree);
		tree.setParent(null);
		return tree;
	}

	/**
	 * Returns the data associated with this tree
	 * @return  object
	 */
	public Object getObject() {
		return (this.oData);
	}
}
