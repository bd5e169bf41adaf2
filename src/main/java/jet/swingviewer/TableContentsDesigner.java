/*
 * Builds a window that shows the report's groups as a tree and, when a node is chosen, builds a
 * drill-down page for that group. initTree reads the deepest group level from the Communicator and
 * climbs each leaf's parent chain to link tree nodes. It records group/node pairs in two
 * text-keyed hashtables so nodeAction can map a chosen node back to its group. A double-click,
 * Enter or the Go button leads to nodeAction, which calls getDrillDownPage to scan every page's
 * sections and passes the result to the drill-down handler. One content panel moves between a
 * dialog and a frame according to the always-on-top flag, and the size and position getters follow
 * whichever is active.
 */
package jet.swingviewer;

import guitools.toolkit.JDebug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.EOFException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.MutableTreeNode;

import jet.JResource;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.datastream.Communicator;
import jet.datastream.DSLeafGroup;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.thinviewer.JetRptDrillDown;

public class TableContentsDesigner implements jet.swingviewer.AlwaysOnTop,
		ActionListener {

	/**
	 * Sets the text, enabled state and foreground from the tree and selection state without
	 * calling the base implementation.
	 */
	static class TreeCellRender extends DefaultTreeCellRenderer {
		private boolean hasFocus;

		
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean selected, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {

			String stringValue = tree.convertValueToText(value, selected,
					expanded, leaf, row, hasFocus);

			this.hasFocus = hasFocus;
			setText(stringValue);
			setEnabled(tree.isEnabled());

			if (selected) {
				setForeground(this.getTextSelectionColor());
			}
			else {
				setForeground(this.getTextNonSelectionColor());
			}

			// The inherited selected field is what the base renderer reads when painting the
			// selection background, so it must track the current cell.
			this.selected = selected;

			return this;
		}
	}

	protected JDialog containerDlg;

	protected JFrame containerFrm;

	protected JCheckBox alwaysOnTop;

	protected JScrollPane treeDisplyPanel = new JScrollPane();

	protected JPanel buttonCont = new JPanel();

	protected JPanel buttonCont2 = new JPanel();

	protected JButton goBtn;

	protected JButton closeBtn;

	protected Container theParent;

	protected JTree tree;

	protected DefaultMutableTreeNode root;

	protected DefaultMutableTreeNode selectNode = null;

	protected DefaultMutableTreeNode oldSelectNode;

	/**
	 * Group text (prefixed by the parent group's text below the top level) to tree node; used
	 * while building the tree to find a node that already exists.
	 */
	protected Hashtable treeNodeOfGroup = new Hashtable();

	/**
	 * Parent group name plus node text to group; used by nodeAction to go from a tree node back to
	 * its group.
	 */
	protected Hashtable groupOfTreeNode = new Hashtable();

	protected boolean isTableContentsOn = true;

	protected boolean isAlwaysOnTop = false;

	/**
	 * Set when the tree ended up with no groups; callers read it through isbNull.
	 */
	protected boolean bNull = false;

	/**
	 * Click counter shared by the mouse listeners: repeated clicks on the same node raise it, and
	 * a value of exactly 2 in mouseClicked opens that node.
	 */
	protected int mouseClick = 1;

	protected Communicator communicator;

	protected JetRptDrillDown drillDownImplement;

	protected Image titleImage = null;

	/**
	 * A node under a parent is keyed by the parent's text joined to the node's own text, so equal
	 * values under different parents get separate entries. groupOfTreeNode uses the parent's group name
	 * instead, which must match the key nodeAction builds from the tree node's parent text.
	 */
	protected void putHashtable(DSLeafGroup group, DefaultMutableTreeNode treeNode) {
		DSLeafGroup parentGroup = group.getParent();

		if (parentGroup == null) {
			treeNodeOfGroup.put(group.toString(), treeNode);

			groupOfTreeNode.put(treeNode.toString(), group);
		}
		else {
			// The parent's text is part of the key, so equal group values under different parents
			// do not overwrite each other.
			treeNodeOfGroup.put(parentGroup.toString() + group.toString(), treeNode);

			groupOfTreeNode.put(parentGroup.getGroupName().toString()
					+ treeNode.toString(), group);
		}
	}

	public void setOldSelectNodeNull() {
		oldSelectNode = null;
	}

	public void putComDlg() {
		// Adding the shared panels here takes them out of the frame, since a Swing component has
		// only one parent at a time.
		containerDlg.getContentPane().add(treeDisplyPanel, BorderLayout.CENTER);
		containerDlg.getContentPane().add(buttonCont2, BorderLayout.SOUTH);

		// Copying the frame's bounds keeps the window in the same place after the switch.
		containerDlg.setBounds(containerFrm.getBounds());

		containerDlg.setVisible(true);
		containerFrm.setVisible(false);
	}

	public void runTreeSelect() {
		mouseClick = 0;
		tree.setCellRenderer(new TreeCellRender());
		treeDisplyPanel.setViewportView(tree);

		tree.setShowsRootHandles(true);
		// Every branch starts expanded, so all groups show without clicking.
		ExpandTree.expandTree(tree, (DefaultMutableTreeNode) tree.getModel()
				.getRoot());

		tree.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// A press on the node that is already selected counts toward a double-click.
				if (selectNode == (DefaultMutableTreeNode) tree
						.getLastSelectedPathComponent())
					mouseClick++;

				selectNode = (DefaultMutableTreeNode) tree
						.getLastSelectedPathComponent();

				if (selectNode == null)
					return;

				goBtn.setEnabled(true);
			}

			public void mouseClicked(MouseEvent e) {
				selectNode = (DefaultMutableTreeNode) tree
						.getLastSelectedPathComponent();

				// The selected node is opened only when the count is exactly 2; the count is then
				// set back so that the next double-click on the same node opens it again.
				if (mouseClick >= 2 && mouseClick < 3) {
					mouseClick = -2;
					nodeAction(selectNode);
					oldSelectNode = selectNode;
				}

				// A click on another node starts the count again at 1.
				if (selectNode != oldSelectNode)
					mouseClick = 1;
				else if (selectNode == oldSelectNode)
					mouseClick++;

				oldSelectNode = selectNode;

				if (selectNode == null)
					return;

				goBtn.setEnabled(true);
			}

		});

		tree.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent event) {

			}

			public void keyPressed(KeyEvent event) {
				selectNode = (DefaultMutableTreeNode) tree
						.getLastSelectedPathComponent();

				goBtn.setEnabled(true);
				if (selectNode != null
						&& event.getKeyCode() == KeyEvent.VK_ENTER) {
					nodeAction(selectNode);
					oldSelectNode = selectNode;
				}
			}

			public void keyReleased(KeyEvent event) {
			}
		});
	}

	public int getX() {
		if (this.isAlwaysOnTop)
			return containerDlg.getX();
		else
			return containerFrm.getX();
	}

	public boolean isContentsOn() {
		return isTableContentsOn;
	}

	/**
	 * Both containers are created at once so the content can move between them. initControls must
	 * run before initTree, because initTree disables goBtn when there are no groups.
	 */
	public TableContentsDesigner(JFrame theParent, Communicator com,
			JetRptDrillDown dd, java.awt.Image img) {
		this.theParent = theParent;
		communicator = com;
		this.drillDownImplement = dd;
		titleImage = img;

		containerDlg = new JDialog(theParent, "Contents of Table");
		containerFrm = new JFrame("Contents of Table");
		if (titleImage != null)
			containerFrm.setIconImage(titleImage);

		initControls();
		initTree();
	}

	public TableContentsDesigner(JDialog theParent, Communicator com,
			JetRptDrillDown dd, java.awt.Image img) {
		this.theParent = theParent;
		communicator = com;
		this.drillDownImplement = dd;
		titleImage = img;

		containerDlg = new JDialog(theParent, "Contents of Table");
		containerFrm = new JFrame("Contents of Table");
		if (titleImage != null)
			containerFrm.setIconImage(titleImage);

		initControls();
		initTree();
	}

	protected void initTree() {
		root = new DefaultMutableTreeNode("Report");

		tree = new JTree(root);

		// Only the last row, the deepest group level, is walked; higher levels are reached through
		// getParent.
		DSLeafGroup[][] allGroup = communicator.getAllGroupBranch(0);
		int count = allGroup.length - 1;

		DefaultMutableTreeNode tempNode = null;

		for (int k = 0; k < allGroup[count].length; ++k) {

			DSLeafGroup group = allGroup[count][k];
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(group
					.getGroupValue());

			DSLeafGroup parent;
			// Climbs until it reaches a group whose tree node already exists, creating and
			// registering a node for each new ancestor on the way.
			while ((parent = group.getParent()) != null) {

				tempNode = getHashtableValue(parent);

				if (tempNode == null) {
					tempNode = new DefaultMutableTreeNode(parent.getGroupName());
					putHashtable(group, node);
					putHashtable(parent, tempNode);
					tempNode.add(node);
					node = tempNode;
				}
				else {
					putHashtable(group, node);
					tempNode.add(node);
					break;
				}

				group = parent;
			}

			// parent is non-null only when the climb stopped at an existing node through the
			// break.
			if (parent != null) {
				// When that existing node is the top level, its children are moved onto root, so
				// the first-level groups hang straight under "Report".
				if (parent.getGroupName().equals("Report")
						|| parent.getParent() == null) {
					// adding a child to root removes it from tempNode, so index p stays at 0
					for (int t = 0, p = 0; p < tempNode.getChildCount();) {
						root.add((MutableTreeNode) tempNode
								.getChildAt(p));
						// The counter caps the loop at about 10001 moves.
						if (t > 10000)
							break;
						++t;
					}
				}
				else if (parent.getParent() != null && parent.getParent().getGroupName().toString().equals("Report")) {
						root.add(tempNode);
				}
			}
		}

		// Mouse and key handling is attached only when there is something to select; otherwise the
		// window is closed and a message is shown.
		if (root.getChildCount() > 0)
			runTreeSelect();
		else {
			bNull = true;
			goBtn.setEnabled(false);
			this.dispose();

			JOptionPane.showMessageDialog(theParent, JResource
					.getMessage("TABLE_CONTENTS_0"));
		}

	}

	public void putComFrm() {
		containerFrm.getContentPane().add(treeDisplyPanel, BorderLayout.CENTER);
		containerFrm.getContentPane().add(buttonCont2, BorderLayout.SOUTH);

		if (titleImage != null)
			containerFrm.setIconImage(titleImage);

		containerFrm.setBounds(containerDlg.getBounds());

		containerFrm.setVisible(true);
		containerDlg.setVisible(false);

	}

	public boolean isAlwaysOnTop() {

		return this.isAlwaysOnTop;
	}

	public void setVisible(boolean b) {
		if (isAlwaysOnTop)
			containerDlg.setVisible(b);
		else
			containerFrm.setVisible(b);
	}

	public void nodeAction(DefaultMutableTreeNode node) {
		DSLeafGroup group;

		// The lookup key must be built the same way putHashtable builds keys for groupOfTreeNode; the
		// result may be null if there is no match.
		if (node.getParent() != null)
			group = (DSLeafGroup) groupOfTreeNode.get(node.getParent().toString()
					+ node.toString());
		else
			group = (DSLeafGroup) groupOfTreeNode.get(node.toString());

		if (group == null)
			return;

		DSPage pg = getDrillDownPage(group);

		if (pg != null && drillDownImplement != null)
			drillDownImplement.addTableContentsCard(pg, group.getGroupBy(),
					group.getGroupName(), (DataStream) communicator
							.getDataStream(0));
	}

	public void setAlwaysOnTopSign(boolean b) {

		isAlwaysOnTop = b;

		// An open dialog or frame is swapped for the other. If neither is visible, the panels are
		// only moved into the chosen container.
		if (containerDlg.isVisible() && b == false) {
			containerDlg.setVisible(false);
			putComFrm();
			containerFrm.setVisible(true);
		}
		else if (containerFrm.isVisible() && b == true) {
			containerFrm.setVisible(false);
			putComDlg();
			containerDlg.setVisible(true);
		}
		else if (b && this.communicator != null)
			putComDlg();
		else if (this.communicator != null)
			putComFrm();

		alwaysOnTop.setSelected(b);
	}

	protected DefaultMutableTreeNode getHashtableValue(DSLeafGroup node) {
		Object temp = null;

		// Builds the same key that putHashtable uses for treeNodeOfGroup, so a node made for this
		// group is found again.
		if (node.getParent() == null)
			temp = treeNodeOfGroup.get(node.toString());
		else
			temp = treeNodeOfGroup.get(node.getParent().toString() + node.toString());

		return (DefaultMutableTreeNode) temp;
	}

	public void actionPerformed(ActionEvent event) {
		Object eventObj = event.getSource();

		if (eventObj == goBtn) {
			selectNode = (DefaultMutableTreeNode) tree
					.getLastSelectedPathComponent();

			if (selectNode == null)
				return;

			nodeAction(selectNode);
			oldSelectNode = selectNode;
		}
		else if (eventObj == closeBtn)
			this.dispose();
	}

	public int getY() {
		if (isAlwaysOnTop)
			return containerDlg.getY();
		else
			return containerFrm.getY();
	}

	protected String dump(JRObjectResult result) {
		String str = "";
		// Maps section type codes to text labels. Codes 515 and 518 also read the group number and
		// value, and any other code gives an empty string.
		switch (result.getObjectType()) {
		case 513:
			str = "report header";
			break;
		case 514:
			str = "page header";
			break;
		case 515:
			str = "group header number:"
					+ ((Integer) result.getPropertyByName("GroupNumber")
							.getObject()).intValue() + ", value:"
					+ ((DSSection) result).groupValue;
			break;
		case 519:
			str = "detail";
			break;
		case 518:
			str = "group footer:"
					+ ((Integer) result.getPropertyByName("GroupNumber")
							.getObject()).intValue() + ", value:"
					+ ((DSSection) result).groupValue;
			break;
		case 517:
			str = "page footer";
			break;
		case 516:
			str = "report footer";
			break;
		}

		return str;
	}

	public boolean isbNull() {
		return bNull;
	}

	public int getHeight() {
		if (isAlwaysOnTop)
			return containerDlg.getHeight();
		else
			return containerFrm.getHeight();
	}

	/**
	 * Closes only the container that is currently in use; isContentsOn then reports false.
	 */
	public void dispose() {
		if (isAlwaysOnTop)
			containerDlg.dispose();
		else
			containerFrm.dispose();
		isTableContentsOn = false;
	}

	private void initControls() {
		WindowAdapter windowEvent = new WindowAdapter() {

			public void windowClosing(WindowEvent event) {
				dispose();
			}

		};

		containerDlg.addWindowListener(windowEvent);
		containerFrm.addWindowListener(windowEvent);

		containerDlg.getContentPane().setLayout(new BorderLayout());
		containerFrm.getContentPane().setLayout(new BorderLayout());

		alwaysOnTop = new JCheckBox("Always On Top");

		goBtn = new JButton("Go");
		closeBtn = new JButton("Close");

		goBtn.setMnemonic('G');
		closeBtn.setMnemonic('C');

		// Both containers start with the same bounds, so switching does not move the window.
		containerDlg.setBounds(20, 200, 200, 390);

		containerFrm.setBounds(20, 200, 200, 390);

		goBtn.setVisible(true);
		goBtn.setFocusPainted(false);
		goBtn.addActionListener(this);
		goBtn.setEnabled(false);

		closeBtn.setVisible(true);
		closeBtn.setFocusPainted(false);
		closeBtn.addActionListener(this);

		buttonCont.setLayout(new FlowLayout());
		buttonCont.add(goBtn);
		buttonCont.add(closeBtn);
		buttonCont.setVisible(true);

		alwaysOnTop.setSize(new Dimension(120, 20));

		buttonCont2.setLayout(new BorderLayout());
		buttonCont2.add(buttonCont, "North");
		buttonCont2.add(alwaysOnTop, "South");

		// isAlwaysOnTop is still false here, so the content starts in the frame.
		if (isAlwaysOnTop)
			putComDlg();
		else
			putComFrm();

		alwaysOnTop.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent event) {
				isAlwaysOnTop = alwaysOnTop.isSelected();

				if (isAlwaysOnTop)
					putComDlg();
				else
					putComFrm();

			}

		});

		treeDisplyPanel.setViewportView(tree);
		treeDisplyPanel.setVisible(true);
		this.setVisible(true);
	}

	protected DSPage getDrillDownPage(DSLeafGroup node) {
		Vector gidPath = new Vector(10); // 作成するDSPageに入れるべきタイトルパスを指定する。

		// The path is built from the top down; for a chain Report > A > B it holds the values of
		// Report, A and B in that order.
		do {
			gidPath.insertElementAt(node.getGroupValue(), 0);
			node = node.getParent();
		}
		while (node != null);

		if (gidPath.size() == 1) // rootの場合にはnullを復帰
			return null;

		DataStream data = (DataStream) communicator.getDataStream(0);

		int pageNum = communicator.getPageNum();
		int i = 1;

		DSPage rtDspage = null; // 復帰値
		Vector rtList = null; // 復帰値のリスト
		boolean exstTarget = false; // 対象とするレコードがexistするか。
		// Matching starts at index 1, skipping the top-level value, and moves one level deeper
		// each time a key matches.
		DbValue gid = (DbValue) gidPath.elementAt(i);
		DbColDesc keyFld = gid.getColDesc();

		try {
			for (int pg = 1; pg <= pageNum; ++pg) { // 全ページを走査
				Vector pgData = null;
				int len = 0;
				try {
					// A page that raises EOFException leaves len at 0 and is skipped.
					pgData = data.getPage(pg).getChildren();
					len = pgData.size();
				} catch (EOFException ex) { // ページがない場合があるが無視
				}
				for (int j = 0; j < len; ++j) { // 一つのページに対して
					JRObjectResult obj = (JRObjectResult) pgData.elementAt(j);
					if (!(obj instanceof DSSection))
						continue; // SectionでなければSectionIDなどがない
					DbValue objGid = ((DSSection) obj).getRecord().getCell(
							keyFld);
					if (exstTarget) { // 対象のレコードがすでに処理済み
						if (objGid != null && objGid.equals(gid)) { // 同じレコード
							// Sections whose Invisible property is true are left out of the
							// result.
							if (((Boolean) ((DSSection) obj).getPropertyByName(
									"Invisible").getObject()).booleanValue() != true)
								rtList.addElement(obj); // 復帰値のリストに追加。
						}
						else { // レコードが変わった場合は終了
							// The first section with a different key value ends the block, so only
							// one contiguous run of matching sections is collected.
							delRedundantSection(rtDspage, gidPath.size() - 1);
							return rtDspage;
						}
					}
					else { // 対象のレコードを待っている（スキップしている）場合
						if (objGid != null && objGid.equals(gid)) { // 対象レコードがきた
							// If the matched key is the deepest level, collection begins.
							// Otherwise the next level's key becomes the target, so outer keys
							// must match before inner ones in page order.
							int iNext = gidPath.indexOf(gid);
							if (iNext == gidPath.size() - 1) { // 対象レコードが最後だった場合（これが通常）
								rtDspage = new DSPage(data); // 復帰値用のDSPageを作成
								rtList = rtDspage.getChildren();
								rtList.addElement(obj); // 復帰値のリストに追加
								exstTarget = true; // 対象レコード処理開始
							}
							else {
								// 次の階層のキーへ進む
								gid = (DbValue) gidPath.elementAt(iNext + 1);
								keyFld = gid.getColDesc();
							}
						}
						else {
							// Nothing to do: スキップ
						}
					}
				}
			}

			// Reached when the matching block runs to the end of the last page.
			if (rtDspage != null) {
				delRedundantSection(rtDspage, gidPath.size() - 1);
				return rtDspage;
			}
			else
				return null;
		} catch (Exception ex) {
			// Any failure during the scan is logged, and the method returns null.
			JDebug.WARNING(ex);
		}

		return null;
	}

	/**
	 * Both containers get the bounds, so switching keeps the geometry.
	 */
	public void setBounds(int x, int y, int w, int h) {
		containerDlg.setBounds(x, y, w, h);
		containerFrm.setBounds(x, y, w, h);
	}

	public int getWidth() {
		if (isAlwaysOnTop)
			return containerDlg.getWidth();
		else
			return containerFrm.getWidth();
	}

	/**
	 * 作成したDSPageから不要なSectionを削除する。 DrillDown用の処理。
	 */
	protected void delRedundantSection(DSPage dspage, int focusedLevel) {
		// Sections to drop are collected first and removed in a second pass, so removal does not
		// shift the indexes of the scan. Detail sections are always kept.
		Vector list = new Vector(10);
		Vector children = dspage.getChildren();
		int len = children.size();

		for (int i = 0; i < len; ++i) {
			JRObjectResult obj = (JRObjectResult) children.elementAt(i);
			int type = obj.getObjectType();
			switch (type) {
			default:
				list.addElement(obj);
				break;
			case 515:
			case 518:
				int objLevel = ((Integer) obj.getPropertyByName("GroupNumber")
						.getObject()).intValue();
				// With a path of three values, focusedLevel is 2: a header or footer with group
				// number 1 is removed, and one with number 2 or more is kept.
				if (objLevel < focusedLevel)
					list.addElement(obj);
				break;
			case 519:
				break;
			}
		}
		for (int i = 0; i < list.size(); ++i)
			children.removeElement(list.elementAt(i));
	}

}
