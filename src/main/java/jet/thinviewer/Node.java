/*
 * Wraps a DSLeafGroup as a node for the tree toolkit, showing the group's name as its value and
 * returning the group itself as its object. Children are kept in a list created on first add, and
 * add sets each child's parent link to this node.
 */
package jet.thinviewer;

import java.awt.Image;
import java.util.Vector;

import jet.datastream.DSLeafGroup;

import toolkit.tree.NodeInterface;

class Node implements NodeInterface
{
    public String getValue(){
        return value.getGroupName();
    }
    DSLeafGroup value;
    /**
     * Defaults to true.
     */
    boolean state = true;
    Vector children;
    NodeInterface parent = null;
    private boolean selected = false;
    public void setState(boolean state)
    {
        this.state = state;
    }
    public boolean getState()
    {
        return state;
    }
    public NodeInterface getParent()
    {
        return parent;
    }
    public boolean isSelected()
    {
        return selected;
    }
    public void setParent(NodeInterface parent)
    {
        this.parent = parent;
    }
    public void add(NodeInterface node)
    {
        // A node with no children returns null from getChildren rather than an empty list.
        if (children == null) children = new Vector(10);
        children.addElement(node);
        node.setParent(this);
    }
    Node(DSLeafGroup v)
    {
        value = v;
    }
    public void select(boolean sel)
    {
        selected = sel;
    }
    public Vector getChildren()
    {
        return children;
    }
    public Image getImage()
    {
        return null;
    }
    public void remove(NodeInterface node)
    {
        if (children != null)
        {
            children.removeElement(node);
            node.setParent(null);
        }
    }
    public Object getObject()
    {
        return value;
    }
}
