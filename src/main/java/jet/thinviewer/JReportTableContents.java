/*
 * Builds a tree panel of the report's group hierarchy and, when a group node is chosen, gathers
 * that group's sections from the pages into a new page handed to the drill-down handler. The
 * constructor lays out the board, scrollbar and buttons, then calls init(), which links every leaf
 * group of data stream 0 to its ancestors and roots the tree at allGroupBranch[0][0]. The Go
 * button and tree node actions both go through nodeAction to getDrillDownPage, which scans pages
 * in order. Resize events, scrollbar moves and tree layout changes all reapply the scrollbar value
 * as the board's vertical offset.
 */
package jet.thinviewer;

import guitools.MsgBox;
import guitools.TopableComp;
import guitools.UIResource;
import guitools.toolkit.TPaintBoard;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.util.Hashtable;
import java.util.Vector;

import jet.JResource;
import jet.JViewResource;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.datastream.Communicator;
import jet.datastream.DSLeafGroup;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.log.JRLogger;

import toolkit.tree.NodeInterface;
import toolkit.tree.TTreeNode;
import toolkit.tree.TreeLayoutListener;
import toolkit.tree.TreeListener;

public class JReportTableContents extends Panel implements AdjustmentListener,
        TreeListener, TreeLayoutListener, ActionListener,
        TopableComp
{
    private TPaintBoard paintBoard = null;
    TTreeNode root;
    Button gotoButton;
    private Scrollbar vScrollbar = new Scrollbar(Scrollbar.VERTICAL);
    private Communicator communicator;
    private JetRptDrillDown drillDownImplement = null;
    private static JRLogger logger = (JRLogger)JRLogger.getLogger(jet.thinviewer.JReportTableContents.class.getName());

    /**
     * Width is 50 pixels unless the label, measured in "Control Font", is wider; then it is the
     * label width plus 8 pixels on each side, so a 70-pixel label gives 86.
     */
    private int buttonWidth(String s)
    {
        final int BTN_WIDTH = 50;
        final int BTN_INTERVAL = 8;

        int retValue = BTN_WIDTH;
        Font buttonFont = UIResource.getFont("Control Font");

        Toolkit kit = Toolkit.getDefaultToolkit();
        FontMetrics metrics = kit.getFontMetrics(buttonFont);
        int fontWidth = metrics.stringWidth(s);
        if (fontWidth > BTN_WIDTH)
            retValue = fontWidth + BTN_INTERVAL + BTN_INTERVAL;

        return retValue;
    }

    protected void processEvent(AWTEvent evt)
    {
        // COMPONENT_RESIZED only reaches here because the constructor enabled
        // COMPONENT_EVENT_MASK; the scrollbar is refitted after normal processing.
        super.processEvent(evt);
        if (evt.getID() == ComponentEvent.COMPONENT_RESIZED)
        {
            updateScrollbar();
        }
    }

    public void adjustmentValueChanged(AdjustmentEvent evt)
    {
        int vpos = vScrollbar.getValue();
        // The scrollbar value is how far down the view sits, so the board content is shifted up by
        // that amount.
        scrolls(0, -vpos);
    }

    private void scrolls(int ix, int iy)
    {
        if (paintBoard != null)
            paintBoard.scrolls(ix, iy);
    }

    public JReportTableContents(String title, Communicator communicator, JetRptDrillDown drillDownImplement)
    {
        this.communicator = communicator;
        this.drillDownImplement = drillDownImplement;

        setLayout(new BorderLayout());
        // Needed so processEvent receives resize events without a registered listener.
        enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
        vScrollbar.addAdjustmentListener(this);

        paintBoard = new TPaintBoard();
        paintBoard.setLayout(null);
        paintBoard.setBackground(UIResource.getColor("Window Background"));

        add(paintBoard, BorderLayout.CENTER);
        add(vScrollbar, BorderLayout.EAST);

        // button
        String gotoButtonLabel = JViewResource.getDlgText("JReportTableContents", "gotoButton");
        gotoButton = new Button(gotoButtonLabel);
        gotoButton.setActionCommand("Go");
        // Buttons sit at fixed positions in a null-layout panel: Go at x=20, Close at x=80, both
        // 20 pixels high.
        gotoButton.setBounds(20, 5, buttonWidth(gotoButtonLabel), 20);
        gotoButton.addActionListener(this);

        String closeButtonLabel = JViewResource.getDlgText("JReportTableContents", "closeButton");
        Button closeButton = new Button(closeButtonLabel);

        closeButton.setActionCommand("Close");
        closeButton.setBounds(80, 5, buttonWidth(closeButtonLabel), 20);
        closeButton.addActionListener(this);

        Panel buttonPanel = new Panel();
        buttonPanel.setSize(550, 30);
        buttonPanel.setLayout(null);
        buttonPanel.add(gotoButton);
        buttonPanel.add(closeButton);
        buttonPanel.setBackground(Color.lightGray);

        add(buttonPanel, BorderLayout.SOUTH);
        // init() must run last because it uses the board, scrollbar, Go button and communicator;
        // it also reads getSize(), so the 200-pixel height set here becomes the initial block
        // increment.
        setBounds(100, 100, 80, 200);
        init();

    }

    public void ttreeSelectChanged(NodeInterface node)
    {
    }

    public void help()
    {
    }

    public void nodeAction(NodeInterface node)
    {
        // Node objects always wrap a DSLeafGroup, which is why the casts below hold; a null page
        // means the root was chosen or nothing matched, and then nothing is opened.
        DSPage page = getDrillDownPage(node);
        if (page != null && drillDownImplement != null)
        {
            drillDownImplement.addTableContentsCard(page,
                ((DSLeafGroup)node.getObject()).getGroupBy(),
                node.getValue(),
                (DataStream)communicator.getDataStream(0));
        }
    }

    public void update(Frame parent)
    {
    }

    /**
     * Called when the button has been pressed.
     */
    public void actionPerformed(ActionEvent e)
    {
        String command = e.getActionCommand();
        if (command.equals("Go"))
        {
            // When init built no tree, it disables this button, so this path is reached only when
            // root has been set.
            nodeAction(root.getSelectNode());
        }
        else if (command.equals("Close"))
        {
            Container p = getParent();
            // Climbs to the enclosing window and disposes it, closing the whole window rather than
            // only this panel.
            while (p != null && !(p instanceof Window))
                p = p.getParent();
            if (p != null)
                ((Window)p).dispose();
        }

    }

    /**
     * This method will update the scrollbar values
     */
    private void updateScrollbar()
    {
        if (paintBoard == null)
            return;

        Dimension cd = paintBoard.getSize();
        vScrollbar.setVisibleAmount(cd.height);
        // Reapplying the current value lets the scrollbar clamp it to the new visible amount after
        // a resize.
        vScrollbar.setValue(vScrollbar.getValue());
        // Scroll step is a tenth of the board height, e.g. 30 pixels for a 300-pixel board.
        vScrollbar.setUnitIncrement(cd.height / 10);
        vScrollbar.setBlockIncrement(getSize().height);

        scrolls(0, -vScrollbar.getValue());
    }

    /**
     * Set only by init() when no root node was found.
     */
    private boolean bNull = false;
    public boolean isNull()
    {
        return bNull;
    }

    private String dump(JRObjectResult obj)
    {

        // Maps section type codes to readable labels; group header and footer labels add the
        // GroupNumber property and the section's group value, and unknown codes give an empty
        // string.
        int nType = obj.getObjectType();
        String retValue = "";

        switch (nType)
        {
        case 513:
            retValue = "report header";
            break;
        case 514:
            retValue = "page header";
            break;
        case 515:
            retValue = "group header, number:"+((Integer)obj.getPropertyByName("GroupNumber").getObject()).intValue()+", value:"+((DSSection)obj).groupValue;
            break;
        case 516:
            retValue = "report footer";
            break;
        case 517:
            retValue = "page footer";
            break;
        case 518:
            retValue = "group footer, number:"+((Integer)obj.getPropertyByName("GroupNumber").getObject()).intValue()+", value:"+((DSSection)obj).groupValue;
            break;
        case 519:
            retValue = "detail";
            break;
        }

        return retValue;
    }

    /*
     * Collects the group values from the root down to the node, then walks the
     * sections matching each level in turn until the node's own group is reached.
     */
    private DSPage getDrillDownPage(NodeInterface node)
    {
        // Values are inserted at the front, so index 0 holds the root's value and the last index
        // the chosen node's.
        Vector search = new Vector(10);
        do {
            search.insertElementAt(((DSLeafGroup)node.getObject()).groupValue, 0);
            node = node.getParent();
        } while (node != null);

        int search_len = search.size();
        // One value means the chosen node is the root, which has no single group to drill into.
        if (search_len == 1)
            return null;

        DataStream ds = (DataStream)communicator.getDataStream(0);
        int numPage = communicator.getPageNum();

        DSPage page = null;
        Vector ds_children = null;

        int i, j;
        boolean isFound = false;

        // Matching starts at index 1 because the root value is not compared against sections.
        int groupCount = 1;
        DbValue searchValue = (DbValue)search.elementAt(groupCount);
        DbColDesc cd = searchValue.getColDesc();

        // Pages are numbered from 1 to numPage inclusive.
        for (i=1; i<=numPage; i++) {
            DSPage leaf = communicator.getPage(i);
            Vector children = leaf.getChildren();
            int num_children = children.size();

            for (j=0; j < num_children; j++) {
                JRObjectResult obj = (JRObjectResult)children.elementAt(j);

                if (obj instanceof DSSection) {
                    DSSection sect = (DSSection)obj;
                    Record rec = sect.getRecord();
                    DbValue recVal = null;
                    
                    int idx = cd.getColIndex();
                    DbColDesc[] cds = rec.getRecordModel().getColDescs();
                    // A cell is read only when the record has a column at the descriptor's index
                    // with the same name, ignoring case; otherwise recVal stays null and the
                    // section cannot match.
                    if (cds.length > idx) {
                    	if (cds[idx].colName.equalsIgnoreCase(cd.colName))
                    		recVal = rec.getCell(idx);
                    }
                    
                    // Once collecting, each following section whose value equals the deepest
                    // search value is appended; the first one that differs ends the run and the
                    // page is returned.
                    if (isFound) {
                        if (recVal != null && recVal.equals(searchValue))
                            ds_children.addElement(obj);
                        else {
                            delRedundantSection(page, search_len - 1);
                            return page;
                        }
                    } else {
                        if (recVal != null && recVal.equals(searchValue)) {
                            // Levels are matched in order, one per matching section. With values
                            // [root, A, X], a section whose level-1 column equals A moves on to X,
                            // and the first later section equal to X starts the result page.
                            if (groupCount == search_len-1) {
                                page = new DSPage(ds);
                                ds_children = page.getChildren();
                                ds_children.addElement(obj);
                                isFound = true;
                            } else {
                                groupCount++;
                                searchValue = (DbValue)search.elementAt(groupCount);
                                cd = searchValue.getColDesc();
                            }
                        }
                    }
                }
            }
        }

        // Reached when the run lasts to the end of the last page, or when no section ever matched.
        if (page != null){
            delRedundantSection(page, search_len - 1);
            return page;
        } else
            return null;
    }

    private void init()
    {
        // allGroupBranch is indexed by leaf number, each entry listing groups; lgi names which
        // leaf numbers to build from.
        DSLeafGroup[][] allGroupBranch = communicator.getAllGroupBranch(0);
        Vector lgi = communicator.getLeafGroupIndexes(0);
        int branchCount = allGroupBranch.length - 1;
        Hashtable nodes = new Hashtable();
        int num = lgi.size();
        for (int j, i = 0; i < num;i++)
        {
            int leaf = ((Integer)lgi.elementAt(i)).intValue();
            DSLeafGroup[] grps = allGroupBranch[leaf];
            for (j=0; j < grps.length; j++)
            {

                DSLeafGroup grp = grps[j];
                // The starting group gets a fresh Node that is not stored in the table; each
                // ancestor is wrapped once, stored, and reused, so the climb stops at the first
                // ancestor already present and hangs the new chain from it.
                Node node = new Node(grp);
                DSLeafGroup parent;
                Node existNode;
                do
                {
                    if ((parent = grp.getParent()) != null)
                    {
                        if ((existNode = (Node)nodes.get(parent)) != null)
                        {
                            existNode.add(node);
                            break;
                        }
                        else
                        {
                            Node _node = new Node(parent);
                            nodes.put(parent, _node);
                            _node.add(node);
                            node = _node;
                        }
                    }
                    else
                        break;
                    grp = parent;
                }
                while (true);
            }
        }

        // The root exists only if this group was reached as some group's parent during the climb
        // above.
        Node node = (Node)nodes.get(allGroupBranch[0][0]);
        if (node != null)
        {
            node.select(true);
            root = new TTreeNode(node);

            root.addListener(this);
            root.addLayoutListener(this);
            root.setFont(UIResource.getFont("Control Font"));
            paintBoard.add(root);
            root.setLocation(0, 0);
            root.setVisible(true);
            // The tree is laid out before sizes are read, so the scroll range runs from 0 to the
            // tree's height with the board height as the visible amount.
            root.layoutTree();
            setVisible(true);

            Dimension rootSize = root.getSize();
            Dimension boardSize = paintBoard.getSize();

            vScrollbar.setBlockIncrement(getSize().height);
            vScrollbar.setValues(0, boardSize.height, 0, rootSize.height);
            vScrollbar.setUnitIncrement(boardSize.height/10 );
        }
        else
        {
            bNull = true;
            Frame parent = null;;
            // The error dialog needs a Frame owner, found by climbing from the drill-down
            // component; without one no message is shown, though the Go button is still disabled.
            Container p = ((Component)drillDownImplement).getParent();
            while (p != null && !(p instanceof Frame))
                p = p.getParent();

            if (p != null)
                parent = (Frame)p;

            if (parent != null)
                MsgBox.promptError(parent, JResource.getMessage("TABLE_CONTENTS_0"));
            gotoButton.setEnabled(false);
        }
    }

    public void treeLayoutChanged(Dimension size)
    {
        if (paintBoard != null)
        {
            Dimension cd = paintBoard.getSize();
            // Setting value 0 here returns the view to the top whenever the tree's layout size
            // changes.
            vScrollbar.setValues(0, cd.height, 0, size.height);
            scrolls(0, -vScrollbar.getValue());
            paintBoard.repaint();
        }
    }

    /**
     * Keeps detail sections and group header or footer sections whose GroupNumber is at least idx;
     * every other type is removed. With idx 2, headers and footers of groups 0 and 1 go, as do
     * report and page sections.
     */
    private void delRedundantSection(DSPage page, int idx)
    {
        Vector delete = new Vector(10);

        Vector children = page.getChildren();
        int n = children.size();
        for (int i=0; i<n; i++){
            JRObjectResult obj = (JRObjectResult)children.elementAt(i);
            int type = obj.getObjectType();
            switch(type){
            case 515:
            case 518:
                int groupNumber = ((Integer)obj.getPropertyByName("GroupNumber").getObject()).intValue();
                if (groupNumber < idx)
                    delete.addElement(obj);
                break;
            case 519:
                break;
            default:
                delete.addElement(obj);
                break;
            }
        }
        // Removal happens after the scan so deleting does not shift the indexes still being read.
        for (int i=0; i<delete.size(); i++)
            children.removeElement(delete.elementAt(i));
    }

}
