/*
 * Wraps a TOC node with a pending-children count; add decrements it and links non-null child
 * nodes.
 */
package jet.datastream;

class TOCNodeInfo {
    TOCNode node;
    int children;

    public TOCNodeInfo(TOCNode node, int children) {
        this.node = node;
        this.children = children;
    }

    void add(TOCNodeInfo child) {
        children--;

        if ((node != null) && (child.node != null))
            node.add(child.node);
    }
}
