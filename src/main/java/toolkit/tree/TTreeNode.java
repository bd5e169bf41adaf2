/*
 * Renders a tree as nested AWT containers: each node component wraps one NodeInterface and holds
 * its child nodes as child components, positioned by layoutTree under a null layout. Expansion and
 * selection state live in the wrapped data, not in the component, so paint, layout and the search
 * methods read data.getState() and data.isSelected(). Listener lists are read from the root, while
 * multi-select and lock are inherited from ancestors, found by walking getParent() while it is a
 * TTreeNode. A mouse release on a row changes selection or, on the expander box, toggles expansion
 * and relays out from the root; the search methods walk the component tree with TreeIterater and
 * match data with ==.
 */
package toolkit.tree;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import jet.util.Containable;
import jet.util.TreeIterater;

/**
 * 功能描述： 基于非延迟加载方式构建的树。适合于结点较少的情况
 */
public class TTreeNode extends Container implements Containable {

    /**
     * Model object of this node; nearly every method dereferences it, so it must be set (by build
     * or the NodeInterface constructor) before layout, paint or size queries.
     */
    protected NodeInterface data;

    /**
     * 如果不続要listener，應及時使用 removeListener 刪除listener,否則會佔用内存，造成buffer上升。
     */
    protected Vector listeners = null;

    protected Vector layoutListeners = null;

    /**
     * Set by lock and never reset in this class; isLocked also honours any ancestor's flag, and a
     * locked node skips painting.
     */
    boolean locked = false;

    /**
     * Read only through isMultiSelect, which is true when this node or any ancestor node has it
     * set.
     */
    boolean multiSelect = false;

    /**
     * @param info 由之链接的一串结点
     * @return 返回该树的根结点
     */
    static public TTreeNode build(NodeInterface info) {

        TTreeNode root = null;
        NodeInterface data = null;
        TTreeNode node = null;
        // Relies on the iterator yielding each parent before its children: map.get(parent) must
        // find the parent's component already registered, and only nodes whose getChildren() is
        // non-null are registered.
        TreeIterater titer = new TreeIterater(info, false);
        Hashtable map = new Hashtable();

        while ((data = (NodeInterface) titer.next()) != null) {
            node = new TTreeNode();
            node.data = data;
            if (root == null) {
                root = node;
                // The root stays hidden while the subtree is attached, so paint does nothing until
                // show() at the end.
                root.hide();
            }
            NodeInterface parent = data.getParent();
            if (parent != null) {
                ((TTreeNode) map.get(parent)).add(node);
            }
            if (data.getChildren() != null) {
                map.put(data, node);
            }
        }
        root.show();
        return root;
    }

    /**
     * 在根结点上调用 加上事件处理函数 只对根结点有效
     * 
     * @param listener
     *            事件处理函数
     */
    public void addListener(TreeListener listener) {

        // Duplicates are ignored; processMouseEvent reads only the root's list, so listeners added
        // on an inner node never fire.
        if (listeners == null) {
            listeners = new Vector(10);
            listeners.addElement(listener);
        } else if (!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public TTreeNode() {

        // Enables mouse events so processMouseEvent is called with no registered MouseListener;
        // the null layout leaves child placement entirely to layoutTree.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        setLayout(null);
    }


    /**
     * 在根结点上调用 只对根结点有效
     * 
     * @param z 是否允许多选
     */
    public void enableMultiSelect(boolean z) {

        multiSelect = z;
    }

    /**
     * 程序自动调用，用户不用处理.
     */
    public void lock() {

        locked = true;
    }

    /**
     * 在根结点上调用 只对根结点有效
     * 
     * @return Vector 返回所有当前选择下节点
     *  
     */
    public Vector getSelectNodes() {

        TTreeNode node = null;
        Vector result = new Vector(10);
        TreeIterater titer = new TreeIterater(this, false);

        // A collapsed node is still tested itself, but skipBranch drops its descendants, so
        // selections inside collapsed branches are not returned; getSelectNode, by contrast,
        // searches every branch.
        while ((node = (TTreeNode) titer.next()) != null) {
            if (!node.data.getState())
                titer.skipBranch();
            if (node.data.isSelected()) {
                result.addElement(node.data);
            }
        }
        return result;
    }

    public TTreeNode(NodeInterface info) {

        this();
        init(info);
    }

    /**
     * 以info为数据，并为info的每个子结点递归建立子控件
     */
    private void init(NodeInterface info) {

        // Builds the component subtree eagerly from the data's children, recursing through the
        // NodeInterface constructor.
        data = info;
        Vector children = info.getChildren();
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                add(new TTreeNode((NodeInterface) children.elementAt(i)));
            }
        }
    }

    /**
     * 该方法根据当前的结点数据重新布置控件，
     * 用户应及时调用repaint重画根结点
     * 
     * @return Dimension 返回该树布置成功后本身的大小
     */
    public Dimension layoutTree() {

        // Rows are indented 15 px and stacked 1 px apart below this row. Example: label 40x12 with
        // expanded children returning 30x14 and 50x14 moves them to (15,15) and (15,30), returns
        // (65,44) and sets size (89,44), the extra 24 (twice the height) leaving room for the
        // expander box. A collapsed node places no children and returns (40,14).
        Dimension size = getPreferredSize();
        Component[] info = getComponents();
        int yStart = size.height + 2, xStart = size.width;
        if (data.getState()) {
            for (int i = 0; i < info.length; i++) {
                Dimension dim = ((TTreeNode) info[i]).layoutTree();
                xStart = xStart > dim.width + 15 ? xStart : dim.width + 15;
                info[i].move(15, yStart + 1);
                yStart += 1 + dim.height;
            }
        }

        setSize(xStart
                + (info.length != 0 ? size.height + size.height : size.height / 2),
                yStart);

        return new Dimension(xStart, yStart);
    }

    /**
     * 点击展开或收起结点时会产生一个layout事件
     * 
     * @param listener
     */
    public void addLayoutListener(TreeLayoutListener listener) {

        // Duplicates are ignored; only the root's list is notified, after an expander click, with
        // the root's new size.
        if (layoutListeners == null) {
            layoutListeners = new Vector(10);
            layoutListeners.addElement(listener);
        } else if (!layoutListeners.contains(listener)) {
            layoutListeners.addElement(listener);
        }
    }

    /**
     * 画结点的方法
     * 
     * @param g
     */
    public void paint(Graphics g) {

        // Geometry derives from the row height h: for h = 16 the expander box is the square at
        // (4,4) of side 8, the label starts at x = 24 (8 for a leaf) with its baseline at 14, and
        // connector lines run at x = 9 from y = 17 down to the middle of the last child.
        if (!isVisible() || isLocked())
            return;
        super.paint(g);
        Component[] info = getComponents();
        Dimension dim = getPreferredSize();
        int xStart = dim.width;
        int yStart = dim.height;
        if (info.length != 0) {
            if (isEnabled()) {
                g.setColor(Color.black);
            } else {
                g.setColor(Color.lightGray);
            }
            g.drawRect(yStart / 4, yStart / 4, yStart / 2, yStart / 2);
            g.drawLine(yStart / 4 + 2, yStart / 2, yStart / 4 + yStart / 2 - 2, yStart
                    / 2);
            // The vertical stroke turns the minus sign into a plus while the node is collapsed.
            if (!data.getState()) {
                g.drawLine(yStart / 2, yStart / 4 + 2, yStart / 2, yStart / 4 + yStart / 2
                        - 2);
            }
        }
        if (data.isSelected()) {
            g.setColor(new Color(0, 0, 160));
            g.fillRect(info.length != 0 ? yStart + yStart / 2 : yStart / 2, 0, xStart + 1,
                    yStart + 1);
            g.setColor(Color.white);
        } else {
            if (isEnabled()) {
                g.setColor(Color.black);
            } else {
                g.setColor(Color.gray);
            }
        }
        g.setFont(getFont());
        g.drawString(data.getValue(), info.length != 0 ? yStart + yStart / 2 : yStart / 2,
                yStart - 2);

        if (data.getState() && info.length != 0) {
            g.setColor(Color.black);
            Rectangle rect = info[info.length - 1].getBounds();
            Dimension lastChildSize = info[info.length - 1].getPreferredSize();
            int start = 7 + yStart / 8;
            g.drawLine(start, yStart + 1, start, rect.y + lastChildSize.height / 2);
            for (int i = 0; i < info.length; i++) {
                Rectangle rt = info[i].getBounds();
                Dimension childSize = info[i].getPreferredSize();
                g.drawLine(start, rt.y + childSize.height / 2, 15, rt.y + childSize.height / 2);
            }
        }
    }

    /**
     * 对鼠标事件的响应函数 由系统回调
     * 
     * @param evt
     *            鼠标事件
     */
    protected void processMouseEvent(MouseEvent evt) {

        int h;

        super.processMouseEvent(evt);
        if (!isEnabled())
            return;
        switch (evt.getID()) {
            case MouseEvent.MOUSE_RELEASED:
                // Only a release within this node's own label row counts; lower points are ignored
                // here.
                if (evt.getY() > (h = getPreferredSize().height))
                    break;
                boolean pre_select = data.isSelected();
                TTreeNode root = getRoot();
                // Unless Ctrl is down in multi-select mode, all selections are cleared first, this
                // node's included, so a plain click always selects and only a Ctrl-click in
                // multi-select mode can deselect.
                if (!evt.isControlDown() || !isMultiSelect()) {
                    root.unselectAll();

                }
                data.select(!data.isSelected());
                boolean flag = false;
                if (getComponents().length != 0) {
                    // The expander hit box is the h-by-h square at the row's top left, tested only
                    // when the node has child components.
                    flag = new Rectangle(0, 0, h, h).contains(evt.getPoint());
                }
                if (flag) {
                    data.setState(!data.getState());

                    if (data.getChildren() != null) {
                        // Expanding or collapsing moves every later row, so the whole tree is laid
                        // out and repainted from the root before layout listeners receive the root
                        // size.
                        root.layoutTree();
                        root.repaint();
                        if (root.layoutListeners != null) {
                            int k = root.layoutListeners.size();
                            for (int i = 0; i < k; i++) {
                                TreeLayoutListener l = (TreeLayoutListener) root.layoutListeners
                                        .elementAt(i);
                                l.treeLayoutChanged(root.getSize());
                            }
                        }
                    } else if (pre_select != data.isSelected()) {
                        repaint();
                    }
                } else if (pre_select != data.isSelected()) {
                    repaint();
                }
                // Expander clicks never notify selection listeners; otherwise a click count other
                // than 1 calls nodeAction and a single click calls ttreeSelectChanged.
                if (root.listeners == null || flag)
                    break;
                int m = root.listeners.size();
                for (int i = 0; i < m; i++) {
                    TreeListener l = (TreeListener) root.listeners.elementAt(i);

                    if (evt.getClickCount() != 1) {
                        l.nodeAction(data);
                    } else {
                        l.ttreeSelectChanged(data);
                    }
                }

                break;
            case MouseEvent.MOUSE_EXITED:
            case MouseEvent.MOUSE_ENTERED:
            default:
                break;
        }
    }

    /**
     * 根据info移除一结点
     * 
     * @param info
     *            要移除的结点
     */
    public void removeNode(NodeInterface info) {

        TTreeNode node = null;
        TreeIterater titer = new TreeIterater(this, false);
        while ((node = (TTreeNode) titer.next()) != null) {
            // Removes the first match from both its data parent and its component parent, then
            // stops; no relayout happens, so the caller has to run layoutTree and repaint.
            if (node.data == info) {
                info.getParent().remove(info);
                node.getParent().remove(node);
                break;
            }
        }
    }

    /**
     * 展开所有结点 用户可据情况自行repaint
     */
    public void expandAll() {

        TTreeNode node = null;
        TreeIterater titer = new TreeIterater(this, false);
        while ((node = (TTreeNode) titer.next()) != null) {
            // Only the data flags change; layoutTree has to run before newly expanded children are
            // placed, and a repaint before they show.
            node.data.setState(true);
        }
    }

    /**
     * 找该树的根
     */
    TTreeNode getRoot() {

        // The root is the topmost TTreeNode ancestor; a tree embedded in another container stops
        // below that container.
        TTreeNode root = this;
        Container parent;
        for (; (parent = root.getParent()) instanceof TTreeNode;) {
            root = (TTreeNode) parent;
        }
        return root;
    }

    /**
     * 选中一个结点
     */
    public void select(NodeInterface info) {

        setSelect(info, true);
    }

    /**
     * 取消选中一个结点
     * 
     * @param info
     *            要取消选中的结点
     */
    public void unSelect(NodeInterface info) {

        setSelect(info, false);
    }

    /**
     * 自动调用 用户可自行使用
     */
    private boolean isMultiSelect() {

        Container parent = getParent();
        if (multiSelect || !(parent instanceof TTreeNode))
            return multiSelect;
        return ((TTreeNode) parent).isMultiSelect();
    }

    /**
     * 获取结点的孩子
     */
    public Vector getChildren() {

        // Returns a fresh TVector copy of the component array, so changing it does not add or
        // remove child components.
        Component[] data = getComponents();
        return new TVector(data, true);
    }

    /**
     * 自动调用 用户可自行使用
     */
    private boolean isLocked() {

        Container parent = getParent();
        if (locked || !(parent instanceof TTreeNode))
            return locked;
        return ((TTreeNode) parent).isLocked();
    }

    /**
     * 取当前选择的节点,
     */
    public NodeInterface getSelectNode() {

        TTreeNode node = null;
        TreeIterater titer = new TreeIterater(this, false);
        while ((node = (TTreeNode) titer.next()) != null) {
            // First selected node in iteration order, collapsed branches included; null when
            // nothing is selected.
            if (node.data.isSelected())
                return node.data;
        }
        return null;
    }

    /**
     * 添加一个结点
     * 
     * @param parent
     *            父结点
     * @param info
     *            要添加的结点
     */
    public void addNode(NodeInterface parent, NodeInterface info) {

        TreeIterater titer = new TreeIterater(this, false);
        TTreeNode node = null;
        while ((node = (TTreeNode) titer.next()) != null) {
            // Updates the data model and the component tree together for the first node whose data
            // is parent; no layout or repaint happens here.
            if (node.data == parent) {
                parent.add(info);
                node.add(new TTreeNode(info));
                break;
            }
        }
    }

    /**
     * 取消整个树上的所有选中的结点
     */
    public void unselectAll() {

        TTreeNode node = null;
        TreeIterater titer = new TreeIterater(this, false);
        while ((node = (TTreeNode) titer.next()) != null) {
            // Repaints only nodes whose selection actually changed.
            if (node.data.isSelected()) {
                node.data.select(false);
                node.repaint();
            }
        }
    }

    /**
     * 删除layout listener
     * 
     * @param listener
     */
    public void removeLayoutListener(TreeLayoutListener listener) {

        if (layoutListeners != null) {
            layoutListeners.removeElement(listener);
        }
    }

    /**
     * 移除所有的结点
     */
    public void removeAllNodes() {

        // Clears the child components and then the data's child vector, which needs getChildren()
        // to return a non-null vector.
        removeAll();
        data.getChildren().removeAllElements();
    }

    /**
     * 功能 计算该结点可以占的大小
     */
    public Dimension getPreferredSize() {

        // Label width and font height; this is the row size used by layoutTree, paint and the
        // mouse hit tests, not the size of the subtree.
        FontMetrics fm = getFontMetrics(getFont());
        int xlength = fm.stringWidth(data.getValue());
        int ylength = fm.getHeight();
        return new Dimension(xlength, ylength);
    }

    /**
     * 删除事件
     * 
     * @param listener
     *            需要删除的事件
     */
    public void removeListener(TreeListener listener) {

        if (listeners != null) {
            listeners.removeElement(listener);
        }
    }

    /**
     * 对node进行设置是否可用
     * 
     * @param info
     *            要设置的node
     * @param b
     *            是否可用
     */
    public void setEnabled(NodeInterface info, boolean b) {

        TTreeNode node = null;
        TreeIterater titer = new TreeIterater(this, false);
        while ((node = (TTreeNode) titer.next()) != null) {
            // Does not stop at the first match; disabling also deselects, and paint then draws the
            // node in gray.
            if (node.data == info) {
                if (node.isEnabled() != b) {
                    node.setEnabled(b);
                    if (!b)
                        info.select(false);
                    node.repaint();
                }
            }
        }
    }

    /**
     * 选择tree的下个节点 此函数会repaint所有的数相连的节点
     * 
     * @param info
     *            当前所选的节点
     * @return 返回下的所选的节点
     */
    public NodeInterface selectNextNode(NodeInterface info) {

        TTreeNode node = null;
        TTreeNode last = null;
        TreeIterater titer = new TreeIterater(this, false);
        boolean b = false;

        while ((node = (TTreeNode) titer.next()) != null) {
            // Collapsed nodes keep their descendants out of the walk.
            if (!node.data.getState()) {
                titer.skipBranch();
            }
            if (node.data == info && b == false) {
                b = true;
                last = node;
            } else {
                if (b == false)
                    continue;
                // A candidate after info is taken only if it is expanded itself; a collapsed one
                // is passed over with its branch. The old node is deselected and the new one
                // selected, each repainted; null when info is not found or nothing follows.
                if (!node.data.getState()) {
                    titer.skipBranch();
                    continue;
                }

                if (node != null && last != null) {
                    last.data.select(false);
                    last.repaint();
                    node.data.select(true);
                    node.repaint();
                    return node.data;
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * 设置一个结点是否选中 并重绘该结点
     * 
     * @param info
     *            要设置的结点
     */
    public void setSelect(NodeInterface info, boolean b) {

        TreeIterater titer = new TreeIterater(this, false);
        TTreeNode node = null;
        while ((node = (TTreeNode) titer.next()) != null) {
            // Changes only the first node whose data is info and leaves other selections
            // untouched, unlike a mouse click.
            if (node.data == info) {
                node.data.select(b);
                node.repaint();
                break;
            }
        }
    }
}
