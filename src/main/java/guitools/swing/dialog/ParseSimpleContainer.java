/*
 * Builds a Swing dialog, frame or panel from a parsed XML layout. The constructor hands the XML to
 * the superclass, then buildeContainer reads the root element's container settings and creates one
 * JComponent per element that has a class attribute. It then attaches each component to the
 * component whose dotted id path is its prefix. Components and their source elements are kept in
 * two maps under the same dotted key, so resize can later recompute every bound from the original
 * attributes. Design coordinates are multiplied by the current resolution, 96 under the Windows
 * look and feel and 106 otherwise, then divided by 96.
 */
package guitools.swing.dialog;

import guitools.api.ParseSimpleXML;
import guitools.api.model.DesignerResource;

import java.awt.Container;
import java.awt.Dimension;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

import jet.log.JRLogger;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParseSimpleContainer extends ParseSimpleXML {
  /**
   * Design resolution: coordinates from the XML are multiplied by the current resolution and
   * divided by this value.
   */
  public final static int WR = 96;
  /**
   * Resolution used under any look and feel other than Windows, which stretches design sizes by
   * 106/96.
   */
  public final static int UR = 106;
  public final static int DIALOG = 1;
  public final static int JPANEL = 2;
  // usedTabIndexesはTabbedPane内で使用されているTab Indexを格納するためのリストです。
  private Vector usedTabIndexes = new Vector();
  Container rootContainer = null;  // Root パネル
  /**
   * Components keyed by dotted id path, for example "main.ok" for element ok inside element main;
   * elements holds the source element under the same key.
   */
  private HashMap components = new HashMap(20);
  private HashMap elements = new HashMap(20);
  private Container parentContainer = null;
  /**
   * Tab index per JPanel, taken from its index attribute and read when the panel is inserted into
   * a JTabbedPane.
   */
  private HashMap tabIndexes = new HashMap();
  private boolean resizable;
  private boolean rememberBounds;
  private ContainerBounds containerBounds;
  private int type = 1;
  // 解像度を保持するための変数です。
  private int resolution = WR;
  // Focus を持つ component。
  private String focusName = null;
  private static final HashMap ALIGNMENTS = new HashMap();

  static {
    ALIGNMENTS.put("center", "1");
    ALIGNMENTS.put("left", "2");
    ALIGNMENTS.put("right", "3");
  }

  /**
   * The root's size always comes from width and height, scaled, while its position comes from
   * align when present and otherwise from x and y. Example: on a 1280x1024 screen with align
   * center, width 530 and height 400, x is 375 and y is 312. An align value other than the three
   * keys gives parseInt a null, which throws NumberFormatException.
   */
  public void setLocation(Element element) {
    String align = element.getAttribute("align");
    Dimension d = rootContainer.getToolkit().getScreenSize();
    int x, y;
    // Kept in the field because applyBounds and resize read it, and setupContainer calls this
    // method before any child is built.
    resolution = getResolution();
    int width = Integer.parseInt(element.getAttribute("width")) * resolution / WR;
    int height = Integer.parseInt(element.getAttribute("height")) * resolution / WR;
    if (align != null && align.length() != 0) {
      int type = Integer.parseInt((String) ALIGNMENTS.get(align));
      switch (type) {
        case 1: // center
          x = (d.width - width) / 2;
          y = (d.height - height) / 2;
          break;
        case 2: // left
          x = 0;
          y = (d.height - height) / 2;
          break;
        case 3: // right
          x = d.width - width;
          y = (d.height - height) / 2;
          break;
        default: // other
          x = (d.width - width) / 2;
          y = (d.height - height) / 2;
      }
    }
    else {
      x = Integer.parseInt(element.getAttribute("x")) * resolution / WR;
      y = Integer.parseInt(element.getAttribute("y")) * resolution / WR;
    }
    rootContainer.setBounds(x, y, width, height);
  }

  public Container getContainer() {
    return rootContainer;
  }

  /**
   * Places one registered component into its parent. The parent key is the id path without its
   * last segment, so "a.b.c" yields "a.b" and a top-level id yields an empty parent key. When no
   * component is registered under that key, including elements that had no class attribute, the
   * root is used, through its content pane for a JDialog.
   */
  private void getContainer(String attributID) {
    JComponent component = (JComponent) components.get(attributID);
    StringTokenizer stringTokenizer = new StringTokenizer(attributID, ".");
    int j = stringTokenizer.countTokens() - 1;
    String[] segments = new String[j];
    String parentKey = "";
    String keyPrefix = "";
    for (int i = 0; i < j; i++) {
      segments[i] = stringTokenizer.nextToken();
      parentKey = keyPrefix + segments[i];
      keyPrefix = parentKey + ".";
    }
    Container parent = (components.get(parentKey) != null) ?
                       (Container) components.get(parentKey) :
                       rootContainer instanceof JDialog ? ((JDialog) rootContainer).getContentPane() : rootContainer;
    // A scroll pane takes the component as its viewport view rather than as an added child.
    if (parent instanceof JScrollPane) {
      ((JScrollPane) parent).setViewportView(component);
    }
    else if (component instanceof JPanel) {
      // Each tab is inserted where its index sorts among the tabs already inserted, so the final
      // order follows the index attributes whatever order the map yields. Example: with 1 and 3
      // present, a new index 2 makes binarySearch return -2, abs gives 2, and minus one inserts at
      // position 1. The list is shared by every tabbed pane in this layout.
      if (tabIndexes.get(component) != null && parent instanceof JTabbedPane) {
        int insertPosition = -1;
        int nTab = usedTabIndexes.toArray().length;
        Integer sortedTabIndexes[] = new Integer[nTab];
        for (int i = 0; i < nTab; i++) {
          sortedTabIndexes[i] = (Integer) usedTabIndexes.toArray()[i];
        }
        Arrays.sort(sortedTabIndexes);
        insertPosition = Arrays.binarySearch(sortedTabIndexes, (Integer) tabIndexes.get(component));
        usedTabIndexes.add(tabIndexes.get(component));
        ((JTabbedPane) parent).insertTab(((JPanel) component).getName(), null, component,
                                         null, Math.abs(insertPosition) - 1);
      }
      else if (parent instanceof javax.swing.JFrame) {
        // The component named by focusName goes to index 0, ahead of any siblings already added.
        if (attributID.equals(focusName)) {
          ((JFrame) parent).getContentPane().add(component, 0);
        }
        else
          ((javax.swing.JFrame) parent).getContentPane().add(component);
      }
      else if (attributID.equals(focusName)) {
        parent.add(component, 0);
      }
      else
        parent.add(component);
    }
    else if (parent instanceof javax.swing.JFrame) {
      ((javax.swing.JFrame) parent).getContentPane().setLayout(null);
      // The content pane's layout was just set to null so that the bounds from applyBounds hold.
      if (attributID.equals(focusName)) {
        ((JFrame) parent).getContentPane().add(component, 0);
      }
      else
        ((javax.swing.JFrame) parent).getContentPane().add(component);
    }
    else {
      // A null layout lets the absolute bounds set by applyBounds and resize take effect.
      parent.setLayout(null);
      if (attributID.equals(focusName)) {
        parent.add(component, 0);
      }
      else
        parent.add(component);
    }
  }

  public JDialog getDialog() {
    if (rootContainer instanceof JDialog) {
      return (JDialog) rootContainer;
    } else {
      return null;
    }
  }

  /**
   * Shows the root only when it is a JDialog; for a modal dialog this call blocks until the dialog
   * is hidden.
   */
  public void showDialog(){
    if (rootContainer instanceof javax.swing.JDialog) {
      this.rootContainer.setVisible(true);
    }
  }

  /**
   * Looks the component up by its full dotted path, not by the bare id.
   */
  public JComponent getElement(String attributID) {
    return (JComponent) components.get(attributID);
  }

  public boolean isMustRemembereLocaltion() {
    return rememberBounds;
  }

  /**
   * Compares the look-and-feel class name, so any other look and feel, Motif included, gets 106.
   */
  public int getResolution() {
    if (javax.swing.UIManager.getLookAndFeel().getClass().getName().equals("com.sun.java.swing.plaf.windows.WindowsLookAndFeel"))
      return WR;
    else
      return UR;
  }

  public boolean isResizable() {
    return resizable;
  }

  /**
   * The walk is depth-first, and each element is created before its children. The path passed down
   * grows by the element's id even when the element has no class, so such an element groups its
   * children's keys without becoming a parent component.
   */
  private void buildElements(Element root, String parantNodeName) {
    NodeList children = root.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node node = children.item(i);
      if (node instanceof Element) {
        createElement((Element) node, parantNodeName);
        // the DOM hands back the element itself as its child node list
        buildElements((Element) node.getChildNodes(), parantNodeName != null ? parantNodeName + "." + ((Element) node).getAttribute("id")
                                                             : ((Element) node).getAttribute("id"));
      }
    }

  }

  /**
   * The class attribute names the root type. A JDialog is created as a subclass whose dispose
   * saves the bounds first, and the parent's type picks the constructor; JFrame is tested before
   * Frame because it is a subclass of Frame. Any other class needs a public no-argument
   * constructor. A reflection failure is shown and logged, and rootContainer stays null, as it
   * also does when the parent is none of the handled types.
   */
  private void createContainerInstance(Element root) {
    String className = root.getAttribute("class");
    try {
      if (className.equals("javax.swing.JDialog")) {
        if (parentContainer == null) {
          //親がいないとき
          rootContainer = new javax.swing.JDialog() {
            public void dispose() {
              saveBounds(rootContainer);
              super.dispose();
            }
          };
        }
        else if (parentContainer instanceof javax.swing.JFrame) {
          //親がJFrameの時
          rootContainer = new javax.swing.JDialog((javax.swing.JFrame) parentContainer) {
            public void dispose() {
              saveBounds(rootContainer);
              super.dispose();
            }
          };
        }
        else if (parentContainer instanceof JDialog) {
          //親がJDialogの時
          rootContainer = new javax.swing.JDialog((javax.swing.JDialog) parentContainer) {
            public void dispose() {
              saveBounds(rootContainer);
              super.dispose();
            }
          };
        }
        else if (parentContainer instanceof java.awt.Frame) {
          //親がFrameの時
          rootContainer = new javax.swing.JDialog((java.awt.Frame) parentContainer) {
            public void dispose() {
              saveBounds(rootContainer);
              super.dispose();
            }
          };
        }
      }
      else
        rootContainer = (Container) Class.forName(className).newInstance();
    }
    catch (InstantiationException ie) {
      ShowMessageDialog.showMessageDialog(parentContainer, ie.getMessage());
      if (logger.isErrorEnabled()) {
        logger.error("", ie);
      }
    }
    catch (IllegalAccessException iae) {
      ShowMessageDialog.showMessageDialog(parentContainer, iae.getMessage());
      if (logger.isErrorEnabled()) {
        logger.error("", iae);
      }
    }
    catch (ClassNotFoundException cnfe) {
      ShowMessageDialog.showMessageDialog(parentContainer, cnfe.getMessage());
      if (logger.isErrorEnabled()) {
        logger.error("", cnfe);
      }
    }
  }

  /**
   * CommonContainer calls this after construction; until then saveBounds does nothing.
   */
  public void setContainerBounds(ContainerBounds container) {
    containerBounds = container;
  }

  public void saveBounds(Container container) {
    if (containerBounds != null) {
      containerBounds.saveBounds(container);
    }
  }

  /**
   * Only the exact string "false" makes the dialog non-modal, so an empty attribute makes it
   * modal. Requires rootContainer to be a JDialog.
   */
  public void setModal(String modalStr) {
    if (modalStr.equals("false")) {
      ((javax.swing.JDialog) rootContainer).setModal(false);
    }
    else {
      ((javax.swing.JDialog) rootContainer).setModal(true);
    }
  }

  /**
   * resizable defaults to true and is false only for "false", while RemembereBound is true only
   * for "true". The container must be created before setLocation, which sizes it and sets the
   * resolution used by every child.
   */
  private void setupContainer(Element root) {
    String name = root.getAttribute("name");
    String title = root.getAttribute("title");
    String modal = root.getAttribute("modal");
    resizable = !root.getAttribute("resizable").equals("false");
    rememberBounds = root.getAttribute("RemembereBound").equals("true");
    createContainerInstance(root);
    setLocation(root);
    rootContainer.setName(name);
    if (rootContainer instanceof JDialog) {
      ((javax.swing.JDialog) rootContainer).setTitle(title);
      ((javax.swing.JDialog) rootContainer).setResizable(resizable);
      setModal(modal);
    }
    else if (rootContainer instanceof javax.swing.JFrame) {
      ((javax.swing.JFrame) rootContainer).setTitle(title);
      ((javax.swing.JFrame) rootContainer).setResizable(resizable);
    }
  }

  private JComponent setAttribute(JComponent component, Element element) {
    component.setName(element.getAttribute("name"));
    applyBounds(component, element);
    applyEnabled(component, element);
    applyText(component, element);
    applyFont(component, element);

    return component;

  }

  /**
   * The superclass constructor parses the XML, and parentContainer is set before buildeContainer
   * needs it as the dialog's owner.
   */
  public ParseSimpleContainer(Container parent, String xmlFile) {
    super(xmlFile);
    parentContainer = parent;
    buildeContainer();
  }

  public ParseSimpleContainer(Container parent, java.net.URL url) {
    super(url);
    parentContainer = parent;
    buildeContainer();
  }

  public ParseSimpleContainer(String xmlFile) {
    this(null, xmlFile);
  }

  public ParseSimpleContainer(URL url) {
    this(null, url);
  }

  /**
   * Elements without a class attribute, such as combo box or list entries, produce nothing here.
   * The key repeats the path used by getContainer, and the same key goes into both maps so resize
   * can pair each component with its element. The class must be a JComponent with a public
   * no-argument constructor.
   */
  private void createElement(Element e, String parantNodeName) {
    try {
      String className = e.getAttribute("class");
      String id = e.getAttribute("id");
      if ((className == null) || (className.length() == 0)) return;
      Class targetClass = Class.forName(className);
      JComponent instancedComponent = (JComponent) targetClass.newInstance();
      instancedComponent = setAttribute(instancedComponent, e);
      String key = null;
      if (parantNodeName != null) {
        key = parantNodeName + "." + id;
        components.put(key, instancedComponent);
        elements.put(key, e);
      }
      else {
        key = id;
        components.put(key, instancedComponent);
        elements.put(key, e);
      }
      applyFocus(e, key);
      if (instancedComponent instanceof JPanel && !e.getAttribute("index").equals("")) {
        // A non-numeric index throws NumberFormatException, which none of the catch clauses here
        // handles.
        tabIndexes.put(instancedComponent, new Integer(Integer.parseInt(e.getAttribute("index"))));
      }
    }
    catch (InstantiationException ie) {
      ShowMessageDialog.showMessageDialog(parentContainer, ie.getMessage());
      if (logger.isErrorEnabled()) {
        logger.error("", ie);
      }
    }
    catch (IllegalAccessException iae) {
      ShowMessageDialog.showMessageDialog(parentContainer, iae.getMessage());
      if (logger.isErrorEnabled()) {
        logger.error("", iae);
      }
    }
    catch (ClassNotFoundException cnfe) {
      ShowMessageDialog.showMessageDialog(parentContainer, cnfe.getMessage());
      if (logger.isErrorEnabled()) {
        logger.error("", cnfe);
      }
    }
  }

  public void setParseType(int type) {
    this.type = type;
  }

  /**
   * HashMap order is unspecified, so a parent may be attached after its children; tab order is
   * handled separately in getContainer.
   */
  public void createContainer() {
    String atributeName = null;

    for (Iterator iterator = components.keySet().iterator(); iterator.hasNext();) {
      atributeName = (String) iterator.next();
      getContainer(atributeName);
    }
  }

  /**
   * 画像のリソースを取得する。image属性が無い場合は、nullを返す。
   *
   * @param e イメージを適用したJComponentのElement
   */
  private ImageIcon getIcon(Element e) {
    String image = e.getAttribute("image");
    if (!image.equals(""))
      return DesignerResource.getIconResource(image);
    return null;

  }

  /**
   * CommonContainer calls this with the growth beyond the designed size. Every bound is recomputed
   * from the XML attributes, so repeated calls do not accumulate.
   */
  public void resize(int cxPixel, int cyPixel) {
    String id = null;
    for (Iterator iterator = components.keySet().iterator(); iterator.hasNext();) {
      id = (String) iterator.next();
      resize((JComponent) components.get(id), (Element) elements.get(id),cxPixel, cyPixel);
    }
  }

  /**
   * 1ピクセルあたりのリサイズ幅を指定して、領域をリサイズする。
   * 幅はX方向、高さはY方向である
   *
   * @param cxPixel リサイズ幅
   * @param cyPixel リサイズ高さ
   */
  public void resize(JComponent component, Element e,int cxPixel, int cyPixel) {
    // Elements missing any of x, y, width or height keep their current bounds.
    if (e.getAttribute("x").equals("") || e.getAttribute("y").equals("") ||
        e.getAttribute("width").equals("") || e.getAttribute("height").equals("")) {
       return;
    }
    int x = Integer.parseInt(e.getAttribute("x")) * resolution / WR;
    int y = Integer.parseInt(e.getAttribute("y")) * resolution / WR;
    int width = Integer.parseInt(e.getAttribute("width")) * resolution / WR;
    int height = Integer.parseInt(e.getAttribute("height")) * resolution / WR;
    // cx, cy, cw and ch divide the growth, with 0 meaning no effect. dx, dy, dw and dh are fixed,
    // unscaled pixel offsets added on every call.
    int resizeCx = !e.getAttribute("cx").equals("") ? Integer.parseInt(e.getAttribute("cx")) : 0;
    int resizeCy = !e.getAttribute("cy").equals("") ? Integer.parseInt(e.getAttribute("cy")) : 0;
    int deltaX = !e.getAttribute("dx").equals("") ? Integer.parseInt(e.getAttribute("dx")) : 0;
    int deltaY = !e.getAttribute("dy").equals("") ? Integer.parseInt(e.getAttribute("dy")) : 0;
    int resizeCw = !e.getAttribute("cw").equals("") ? Integer.parseInt(e.getAttribute("cw")) : 0;
    int resizeCh = !e.getAttribute("ch").equals("") ? Integer.parseInt(e.getAttribute("ch")) : 0;
    int deltaWidth = !e.getAttribute("dw").equals("") ? Integer.parseInt(e.getAttribute("dw")) : 0;
    int deltaHeight = !e.getAttribute("dh").equals("") ? Integer.parseInt(e.getAttribute("dh")) : 0;
    // Example: a growth of 50 with cx=2 and cw=1 moves x by 25 and widens the component by 50;
    // integer division drops any remainder.
    x += resizeCx != 0 ? cxPixel / resizeCx : 0;
    x += deltaX;
    y += resizeCy != 0 ? cyPixel / resizeCy : 0;
    y += deltaY;
    width += resizeCw != 0 ? cxPixel / resizeCw : 0;
    width += deltaWidth;
    height += resizeCh != 0 ? cyPixel / resizeCh : 0;
    height += deltaHeight;
    //Motif用にボタンサイズを補正
    if (javax.swing.UIManager.getLookAndFeel().getClass().getName().equals("com.sun.java.swing.plaf.motif.MotifLookAndFeel") &&
        component instanceof JButton) {
      // Here the Motif enlargement is applied after scaling, whereas applyBounds applies it before
      // scaling.
      y -= 5;
      height += 10;
      x -= 5;
      width += 10;
    }
    component.setBounds(x, y, width, height);
  }

  /**
   * Only the face name is read; the font is always plain and 12 points.
   */
  private void applyFont(JComponent component, Element el) {
    String fontName = el.getAttribute("face");
    if (fontName != "") {
      java.awt.Font font = new java.awt.Font(fontName, java.awt.Font.PLAIN, 12);
      component.setFont(font);
    }
  }

  /**
   * Runs from the constructors after parsing. setupContainer must come first, because building
   * children reads the resolution and attaching them needs rootContainer.
   */
  public void buildeContainer() {
    Element root = doc.getDocumentElement();
    setupContainer(root);
    buildElements(root, null);
    createContainer();
  }

  /**
   * Set Focus on the component in the xml configuration file
   *
   * @param element
   * @param id
   */
  private void applyFocus(Element element, String id) {
    // When several elements say focus="true", the last one visited wins.
    String focus = element.getAttribute("focus");
    if ((focus == null) || (focus.length() == 0)) return;
    if (focus.equals("true")) {
      focusName = id;
    }
  }

  /**
   * コンポーネントの有効無効設定を行う
   *
   * @param element
   */
  private void applyEnabled(JComponent component, Element element) {
    // Without an enable attribute the component keeps its default state; any value other than
    // "false" enables it.
    String enabled = element.getAttribute("enable");
    if ((enabled == null) || (enabled.length() == 0)) return;
    if (enabled.equals("false")) {
      component.setEnabled(false);
    }
    else {
      component.setEnabled(true);
    }
  }

  public JPanel getPanel() {
    if (rootContainer instanceof JPanel) {
      return (JPanel) rootContainer;
    } else {
      return null;
    }
  }
  /**
   * Fills content by component type. Labels and buttons also get their icon from getIcon, which is
   * null when no image is given. Combo boxes and lists take the value attribute of each child
   * element, and those child elements have no class, so they are not built as components. A
   * panel's non-empty text becomes a titled border.
   */
  private void applyText(JComponent component, Element element) {
    String text = element.getAttribute("text");
    if (component instanceof JLabel) {
      ((JLabel) component).setIcon(getIcon(element));
      ((JLabel) component).setText(text);
    }
    else if (component instanceof JTextComponent) {
      ((JTextComponent) component).setText(text);
    }
    else if (component instanceof AbstractButton) {
      ((AbstractButton) component).setIcon(getIcon(element));
      ((AbstractButton) component).setText(text);
      String mnemonic = element.getAttribute("mnemonic");
      //ボタンフォーカス時の濃い四角の線を消す。
      ((AbstractButton) component).setFocusPainted(false);
      // Only the first character of mnemonic is used.
      if (!mnemonic.equals("")) {
        ((AbstractButton) component).setMnemonic(mnemonic.charAt(0));
      }

    }
    else if (component instanceof JComboBox) {
      NodeList nl = element.getChildNodes();
      for (int i = 0; i < nl.getLength(); i++) {
        if (nl.item(i) instanceof Element) {
          Element item = (Element) nl.item(i);
          ((JComboBox) component).addItem(item.getAttribute("value"));
        }
      }

    }
    else if (component instanceof JList) {
      NodeList nl = element.getChildNodes();
      NodeList nList = element.getChildNodes();
      DefaultListModel listModel = new DefaultListModel();
      ((javax.swing.JList) component).setModel(listModel);
      for (int i = 0; i < nl.getLength(); i++) {
        if (nl.item(i) instanceof Element) {
          Element item = (Element) nl.item(i);
          listModel.addElement(item.getAttribute("value"));
        }

      }

    }
    else if (component instanceof JPanel) {
      if (text.length() > 0) {
        ((JPanel) component).setBorder(BorderFactory.createTitledBorder(text));
      }
    }
  }

  /**
   * Sets the creation-time bounds; the offsets and growth divisors are applied only by resize.
   * Example under a non-Windows look and feel: x=10 becomes 10*106/96 = 11, because integer
   * division truncates.
   */
  private void applyBounds(JComponent component, Element element) {
    if (element.getAttribute("x").equals("") || element.getAttribute("y").equals("") ||
        element.getAttribute("width").equals("") || element.getAttribute("height").equals(""))
      return;
    int x = Integer.parseInt(element.getAttribute("x"));
    int y = Integer.parseInt(element.getAttribute("y"));
    int width = Integer.parseInt(element.getAttribute("width"));
    int height = Integer.parseInt(element.getAttribute("height"));
    //Motif用にボタンサイズを補正
    if (javax.swing.UIManager.getLookAndFeel().getClass().getName().equals("com.sun.java.swing.plaf.motif.MotifLookAndFeel") &&
        component instanceof JButton) {
      y -= 5;
      height += 10;
      x -= 5;
      width += 10;
    }
    component.setBounds(x * resolution / WR, y * resolution / WR, width * resolution / WR,
                        height * resolution / WR);
  }

  /**
   * Used only when a reflection failure is reported in createContainerInstance or createElement.
   */
  private static JRLogger logger = (JRLogger)JRLogger.getLogger(
      ParseSimpleContainer.class.getName());

}
