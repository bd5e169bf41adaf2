/*
 * Keeps a tree of nodes, each holding its ordered children in a growable array with a back link to
 * its parent. Inserting a node first unlinks it from any current parent, so a node has at most one
 * parent at a time, and removing a node clears that link. The child array doubles when full and
 * shrinks after removals leave it more than half empty.
 */
package util;

public class Node {

    protected Node parent;
    protected int length;
    /**
     * Only slots 0 to length-1 hold children; the array is created on the first insert.
     */
    protected Node nodes[];

    public void removeAll() {
        // Walking down from the last index means no removal has to shift later children.
        for (int i = length; --i >= 0; ) {
            remove(i);
        }
    }

    public int getNodeCount() {
        return length;
    }

    public Node getParent() {
        return parent;
    }

    public Node add(Node node) {
        return insert(node, length);
    }

    public Node getNode(int index) {
        if (index < 0 || index >= length) {
            throw new ArrayIndexOutOfBoundsException("Index " + index
                    + " out of bound " + length);
        }

        return nodes[index];
    }

    public Node insert(Node node, int index) {
        if (index < 0 || index > length) {
            throw new IndexOutOfBoundsException("Index " + index
                    + " out of bound " + length);
        }

        // A node that moves within this node is unlinked first, so index counts it only once.
        if (node.parent != null) {
            if (node.parent == this && indexOf(node) < index) {
                index--;
            }
            node.parent.remove(node);
        }

        // Capacity starts at four slots and doubles each time it fills: 4, 8, 16 and so on.
        if (nodes == null) {
            nodes = new Node[4];
        }

        if (length == nodes.length) {
            Node objects[] = new Node[length + length];

            System.arraycopy(nodes, 0, objects, 0, length);

            nodes = objects;
        }

        // Shifts the tail right by one to open the slot; an append needs no copy.
        if (index != length) {
            System.arraycopy(nodes, index, nodes, index + 1, length - index);
        }

        nodes[index] = node;
        length++;

        node.parent = this;

        return node;
    }

    public Node getRoot() {
        Node root = this;

        while (root.parent != null) {
            root = root.parent;
        }

        return root;
    }

    public int indexOf(Node node) {
        // A node whose parent is not this cannot be one of its children, so the scan is skipped.
        if (node.parent != this) {
            return -1;
        }

        for (int i = length; --i >= 0; ) {
            if (nodes[i] == node) {
                return i;
            }
        }

        return -1;
    }

    public Node[] getNodes() {
        Node array[] = new Node[length];

        if (length > 0) {
            System.arraycopy(nodes, 0, array, 0, length);
        }

        return array;
    }

    /**
     * Always searches the last index first.
     */
    public Node remove(Node node) {
        int index = indexOf(node);

        if (index == -1) {
            return null;
        }

        return remove(index);
    }

    public Node remove(int index) {
        if (0 > index || index >= length) {
            throw new ArrayIndexOutOfBoundsException("Index " + index
                    + " out of bound " + length);
        }

        Node node = nodes[index];

        if (index != length - 1) {
            System.arraycopy(nodes, index + 1, nodes, index,
                    length - index - 1);
        }

        length--;

        // Shrinks only above fourteen children, and only when free slots outnumber used ones. For
        // example, capacity 32 at length 15 leaves 17 free, so the array becomes 16 slots.
        if (length > 14 && (nodes.length - length) > length) {
            Node objects[] = new Node[length + 1];

            System.arraycopy(nodes, 0, objects, 0, length);

            nodes = objects;
        }

        node.parent = null;

        return node;
    }

    private static int counter = 0;
}
