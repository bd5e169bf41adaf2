/*
 * Holds one node of an object tree: its parent link, named properties, ordered property groups,
 * template and referencers. Each tree's root must be a JetRootable, which owns a naming table
 * (name to object) and a naming count table (prefix key to last used number); getInstName,
 * registerName, setInstName, beforeRemoved and setParent keep both tables in step as nodes are
 * named, renamed, added and detached. Copying is done in two passes: deepDupWithoutCopyProperties
 * builds the structure and an old-to-new map, then copyProperties walks the tree again and fills
 * values, remapping references that point inside the copied subtree. afterNewTree runs afterInit
 * bottom-up once per node, guarded by bAfterInited.
 */
package jet.controls;

import java.awt.Event;
import java.awt.Image;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.JResource;
import jet.convert.NodeInfo;
import jet.convert.PropInfo;
import jet.datastream.DSTemplatible;
import jet.log.JRLogger;
import jet.util.Containable;
import jet.util.HashVector;
import jet.util.TreeIterater;

/**
 * オブジェクトツリーにおけるオブジェクト内容を保持するクラスです。
 */
public abstract class JetObject implements NodeInfo {

  /**
   * The container this node sits in; null for a root or for a detached node, and followed upward
   * by getRoot and getQualifyName.
   */
  private JetContainable parent = null;
  /**
   * Created lazily by addReferencer, so it stays null until the first referencer is added.
   */
  private Vector referencers = null;
  /**
   * Assigned lazily by getInstName from the instance prefix plus a counter, and reset to null when
   * the node is detached.
   */
  private String instName;

  public static boolean debug = false;

  public static boolean profiling = false;

  /**
   * Properties keyed by JetProperty.name; add and addProperty set the property's parent to this
   * object.
   */
  Hashtable properties = new Hashtable(10);
  /**
   * Stays null until addPropertyGroup is first called; several methods dereference it without a
   * null check.
   */
  public HashVector propertyGroups;
  protected JetObject template;
  Hashtable groupNames = new Hashtable();// プロパティ名によるグループ名
  /**
   * When true, setInstName stores the new name without updating the root's naming table.
   */
  public static boolean UPDATENAME = false;
  /**
   * Only the root's table is used: it maps an old qualified name to the name given when
   * registerName resolved a clash.
   */
  private Hashtable nameAliases = null;

  private static Class jetObjectClass;

  /**
   * The Class is cached in jetObjectClass and loaded through loadClass so the logger can be named
   * after this class.
   */
  private static JRLogger LOG = (JRLogger) JRLogger.getLogger((jetObjectClass != null ? jetObjectClass : (jetObjectClass = loadClass("jet.controls.JetObject"))).getName());

  /**
   * Moves the naming table entry from oldname to newname; if newname is already taken nothing
   * changes and ArrayStoreException is thrown, and if oldname has no entry nothing is added.
   */
  public final void rename(String oldname, String newname) {
    JetObject root = getRoot(this);
    if (root instanceof JetRootable) {
      Hashtable nhash = ((JetRootable) root).getNamingTable();

      if (nhash.get(newname) == null) {
        Object obj = nhash.remove(oldname);
        if (obj != null) {
          nhash.put(newname, obj);
        }
      } else {
        throw new ArrayStoreException(JResource.getMessage("ERROR_4", newname));
      }
    } else {
      throw new Error(JResource.getMessage("ERROR_1") + root.getClass().getName());
    }
  }

  public Image getFlagImage() {
    return null;
  }

  /**
   * Unlike addPropertyGroup this does not create propertyGroups, so it must already exist; an
   * existing group keeps its properties and is only moved to the index.
   */
  public final void addPropertyGroupAt(String pgName, int index) {
    Object old = propertyGroups.get(pgName);
    if (old == null) {
      propertyGroups.putAt(pgName, new JetPropertyGroup(pgName), index);
    } else {
      propertyGroups.remove(pgName);
      propertyGroups.putAt(pgName, old, index);
    }
  }

  protected boolean bAfterInited = false;

  /**
   * Looks up the root's naming table; for a dotted name a recorded alias is tried first, then the
   * full name, then the part after the last dot, so "page1.body.label3" can fall back to "label3".
   */
  public JetObject nameToObject(String name) {

    Object ret = null;
    JetObject root = getRoot(this);
    int index = name.lastIndexOf('.');
    if (index > -1) {
      if (root.nameAliases != null && root.nameAliases.containsKey(name)) {
        name = (String) root.nameAliases.get(name);
      }
    }
    if (root instanceof JetRootable) {
      Hashtable nhash = ((JetRootable) root).getNamingTable();
      ret = nhash.get(name);
      if (ret == null && index > -1) {
        ret = nhash.get(name.substring(index + 1));
      }

    } else {
      throw new Error(JResource.getMessage("ERROR_1") + root.getClass().getName());
    }
    return (JetObject) ret;
  }

  public boolean canBeBrowse() {
    return true;
  }

  /**
   * このコントロールの afterInit メソッドが呼び出された後に、このメソッドを呼び出すと true が返ります。
   * それ以外の場合 false が返ります。<br>
   *
   * @return afterInitメソッドが呼び出されたかを返します
   */
  public boolean isAfterInit() {
    return bAfterInited;
  }

  /**
   * Pre-order search through TreeIterater; the first node of the given class wins, and root itself
   * can match.
   */
  public static JetObject getDescendant(JetObject root, Class cls) {
    TreeIterater ite = new TreeIterater(root, false, true);
    Object obj;
    while ((obj = ite.next()) != null) {
      if (cls.isInstance(obj)) {
        return (JetObject) obj;
      }
    }
    return null;
  }

  /**
   * Gives the base of generated names, e.g. jet.controls.JetLabel becomes jet_controls_JetLabel;
   * subclasses may override it.
   */
  public String getInstancePrefix() {
    return getClass().getName().replace('.', '_');
  }

  public final JetPropertyGroup getPropertyGroup(String pgName) {
    return (JetPropertyGroup) propertyGroups.get(pgName);
  }

  public final void removePropertyFromGroup(String propName, String pgName) {
    JetPropertyGroup pg = getPropertyGroup(pgName);
    if (pg != null) {
      JetProperty prop = nameToProperty(propName);
      if (prop != null) {
        pg.removeProperty(prop);
      }
    }
  }

  /**
   * プロパティ編集が不可のプロパティを取得します。
   *
   * @return プロパティ編集が不可のプロパティ
   */
  public final Hashtable getDisEditJetPropByByGroup() {

    Hashtable ret = new Hashtable(properties.size());
    Hashtable editProps = getEditalbeJetProp();
    JetProperty jetProp;
    for (Enumeration en = properties.elements(); en.hasMoreElements();) {
      jetProp = (JetProperty) en.nextElement();
      // Hashtable.contains compares values, so this checks whether the property object appears in
      // any group.
      if (!editProps.contains(jetProp)) {
        ret.put(jetProp.name, jetProp);
      }
    }
    return ret;
  }

  /**
   * Clears the property's owner so that add on another object does not try to remove it from here
   * again.
   */
  public void remove(String name) {
    JetProperty prop = (JetProperty) (properties.remove(name));
    if (prop != null) {
      prop.parent = null;
    }
  }

  public Vector getRefObjects() {
    return referencers;
  }

  public final void removePropertyGroup(String pgName) {
    propertyGroups.remove(pgName);
  }

  public PropInfo getPropertyValue(String key) {
    return (PropInfo) properties.get(key);
  }

  /**
   * Raises the counter to cover an explicit trailing number, then registers the name with dup
   * false, so an existing entry under that name is overwritten.
   */
  public final void afterInitInternal() {
    updateNamingCount();
    registerName(currentInstName(), this, false);
  }

  /**
   * Walks the subtree in pre-order and clears bAfterInited on every node, so afterNewTree will run
   * afterInit again after the subtree is reattached.
   */
  private void clearAfterInitFlags() {

    // depth-first walk over the subtree using an explicit stack
    Vector[] stack = new Vector[10];
    // stackCount holds, for each stack level, the index of the next child to visit at that level.
    int stackCount[] = new int[10];
    int stackLen = 0;
    int stackSize = 10;
    JetObject curObj = this;
    Vector children;

    do {
      curObj.bAfterInited = false;
      // Leaf or empty container: pop levels until one still has an unvisited child, which becomes
      // the next node; when every level is used up stackLen reaches 0 and the walk ends.
      if (!(curObj instanceof JetContainable) || (children = ((JetContainable) curObj).getChildren()).size() == 0) {
        for (; stackLen > 0; stackLen--) {
          children = stack[stackLen - 1];
          int index = stackCount[stackLen - 1];
          if (children.size() > index) {
            stackCount[stackLen - 1]++;
            curObj = (JetObject) children.elementAt(index);
            break;
          }
        }
      } else {
        // Both arrays grow by 10 slots together once the depth reaches their size, so the walk has
        // no fixed depth limit.
        if (stackLen >= stackSize) {
          Vector stackTmp[] = new Vector[stackSize + 10];
          int stackCount2[] = new int[stackSize + 10];

          System.arraycopy(stack, 0, stackTmp, 0, stackSize);
          System.arraycopy(stackCount, 0, stackCount2, 0, stackSize);
          stack = stackTmp;
          stackCount = stackCount2;

          stackSize += 10;
        }
        stack[stackLen] = children;
        // Child 0 is visited next, so the saved index for this level starts at 1.
        stackCount[stackLen++] = 1;
        curObj = (JetObject) children.elementAt(0);
      }
    } while (stackLen > 0);
  }

  /**
   * Collects the properties that sit in some group, keyed by name; with no groups at all, a copy
   * of the whole property table is returned.
   */
  public final Hashtable getEditalbeJetProp() {

    Hashtable propHt = null;
    JetProperty prop;

    propHt = new Hashtable(properties.size());

    if (propertyGroups != null) {
      Enumeration e = propertyGroups.Elements();
      while (e.hasMoreElements()) {
        Vector vprop = ((JetPropertyGroup) (e.nextElement())).getProperties();
        for (int i = 0; i < vprop.size(); i++) {
          prop = (JetProperty) (vprop.elementAt(i));
          propHt.put(prop.name, prop);
        }
      }
    } else {
      propHt = (Hashtable) properties.clone();
    }
    return propHt;
  }

  /**
   * True for the character types and the date/time types, whose values are written in quotes.
   */
  public static boolean isNeedQuotes(int type) {
    return type == java.sql.Types.CHAR || type == java.sql.Types.VARCHAR || type == java.sql.Types.LONGVARCHAR || type == java.sql.Types.DATE || type == java.sql.Types.TIME || type == java.sql.Types.TIMESTAMP;
  }

  /**
   * Produces the dot-joined path of names from the root, e.g. "page1.panel2.label3"; only this
   * node's own name is assigned on demand.
   */
  public final String getQualifyName() {
    if (instName == null) {
      getInstName();
    }
    return getQualifyName(instName);
  }

  static boolean equalsNameIgnoreCase(Object set, String str) {
    if (set != null) {
      return ((String) set).equalsIgnoreCase(str);
    }
    return false;
  }

  private String getQualifyName(String name) {
    if (parent == null) {
      return name;
    }
    String ret = name;
    // Ancestors' instName fields are read directly, not through getInstName, so they need names
    // already.
    for (JetContainable jp = parent; jp != null; jp = ((JetObject) jp).parent) {
      ret = ((JetObject) jp).instName + "." + ret;
    }
    return ret;
  }

  /**
   * Follows getParent until it returns null; an object with no parent is its own root.
   */
  public static JetObject getRoot(JetObject obj) {
    JetObject ret = obj;
    while (ret != null) {
      obj = ret;
      ret = (JetObject) ret.getParent();
    }
    return obj;
  }

  public final Vector getEditableProperties() {
    return (Vector) propertyGroups.clone();
  }

  /**
   * The key used in the naming count table: the instance prefix, or the class name when the prefix
   * is null or empty.
   */
  private String namingKey() {
    String key = getInstancePrefix();
    if (key != null && key.length() != 0) {
      return key;
    }
    return getClass().getName();
  }

  private static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public Hashtable getProperties() {
    return properties;
  }

  /**
   * With dup true and the name already taken, a fresh name is made by uniqueName and written
   * straight to instName, which bypasses the rename in setInstName; otherwise the name is stored
   * as is, replacing any earlier entry.
   */
  private void registerName(String name, JetObject obj, boolean dup) {

    JetObject root = getRoot(this);
    if (!(root instanceof JetRootable)) {
      throw new Error(JResource.getMessage("ERROR_1") + root.getClass().getName());
    }
    Hashtable nhash = ((JetRootable) root).getNamingTable();

    if (dup && nhash.get(name) != null) {
      String newName = uniqueName(name, nhash, ((JetRootable) root).getNamingCount());
      // Objects whose DSTemplatible type has bit 0x200 set get an alias so nameToObject can still
      // find them by their old qualified name.
      if (obj instanceof DSTemplatible && (((DSTemplatible) obj).getObjectType() & 0x200) == 0x200) {
        if (root.nameAliases == null) {
          root.nameAliases = new Hashtable();
        }
        // getQualifyName still sees the old instName here, because the new name is assigned only
        // on the next line.
        root.nameAliases.put(obj.getQualifyName(), newName);
      }
      obj.instName = newName;
      nhash.put(newName, obj);
    } else {
      nhash.put(name, obj);
    }
  }

  public JetObject deepDupWithoutCopyProperties(Hashtable selfTable, Hashtable newTable, boolean keepTemplate) {
    return deepDupWithoutCopyProperties(selfTable, newTable, keepTemplate, false);
  }

  /**
   * First pass of a deep copy: builds new instances through the no-arg constructor, records
   * old-to-new in selfTable and new-to-old in newTable, and rebuilds the child structure. An
   * exception is only logged, so the result can be null or missing children.
   */
  public JetObject deepDupWithoutCopyProperties(Hashtable selfTable, Hashtable newTable, boolean keepTemplate, boolean keepName) {
    JetObject newObj = null;
    try {
      newObj = (JetObject) getClass().newInstance();
      if (keepName) {
        newObj.setInstName(getInstName());
      }
      if (keepTemplate) {
        newObj.setTemplate(getTemplate());
      }
      // Recording the mapping before recursing lets copyProperties later redirect references that
      // point at any node of this subtree.
      selfTable.put(this, newObj);
      newTable.put(newObj, this);

      if (this instanceof JetContainable) {
        Vector children = ((JetContainable) this).getChildren();
        for (int i = 0; i < children.size(); i++) {
          JetObject child = (JetObject) children.elementAt(i);
          ((JetContainable) newObj).add(child.deepDupWithoutCopyProperties(selfTable, newTable, keepTemplate, keepName));
        }
      }
    } catch (Exception e) {
      if (LOG.isErrorEnabled()) {
        LOG.error("", e);
      }
    }
    return newObj;
  }

  public static void copyProperties(final JetObject curObj, final Hashtable selfTable, final Hashtable newTable) throws CloneNotSupportedException {
    copyProperties(curObj, selfTable, newTable, false);
  }

  /**
   * Makes a shallow copy: a new instance whose property values are taken from this object, without
   * children.
   */
  public JetObject dup() {
    JetObject newObj = null;
    try {
      newObj = (JetObject) getClass().newInstance();
    } catch (Exception e) {
      if (LOG.isErrorEnabled()) {
        LOG.error("", e);
      }
    }
    // The two-argument overload copies from its second argument into its first, so values flow
    // from this into newObj.
    copyProperties(newObj, this);
    return newObj;
  }

  /**
   * Second pass of a deep copy: walks the new object's property keys and fills each from the
   * same-named property of curObj. Every key of the new object must also exist on curObj, because
   * curProp is used without a null check.
   */
  static public void copyProperties(final JetObject curObj, final Hashtable selfTable, final Hashtable newTable, final boolean wash) throws CloneNotSupportedException {

    JetObject newObj = (JetObject) selfTable.get(curObj);

    // Objects that the first pass did not copy are skipped.
    if (newObj == null) {
      return;
    }

    JetProperty curProp,newProp;

    Hashtable curProps = curObj.getProperties();
    Hashtable newProps = newObj.getProperties();
    Enumeration e = newProps.keys();

    while (e.hasMoreElements()) {
      Object key = e.nextElement();
      curProp = (JetProperty) curProps.get(key);
      newProp = (JetProperty) newProps.get(key);
      newProp.canChangeFlag = curProp.canChangeFlag;

      if (newProp instanceof JetReference) {
        JetReference curRef = (JetReference) curProp;
        JetReference newRef = (JetReference) newProp;
        try {
          Object ref = curRef.getValue();
          Object obj = selfTable.get(ref);
          // A reference target outside the copied subtree has no copy, so the copy keeps pointing
          // at the original target.
          if (obj == null) {
            obj = ref;
          }
          newRef.setObject(obj);
        } catch (java.lang.NullPointerException ex) {
        }
      } else if (newProp instanceof JetReferences && wash) {
        // With wash set, the list is rebuilt from the referenced names joined by JetVector.DELIM,
        // e.g. names a and b give "a" DELIM "b" after trim.
        JetReferences curRefs = (JetReferences) curProp;
        JetReferences newRefs = (JetReferences) newProp;
        String refNames[] = curRefs.getRefNames();
        String objNames = "";
        for (int i = 0; i < refNames.length; i++) {
          objNames += refNames[i] + JetVector.DELIM;
        }
        newRefs.set(objNames.trim());
      } else {
        try {
          // Values move as unit strings; a value the new property rejects is dropped and the
          // default from construction stays.
          newProp.setUnitValue(curProp.toUnitString());
          if (curProp instanceof JetColumnName) {
            ((JetColumnName) newProp).setDispName(((JetColumnName) curProp).getDispName());
          }
        } catch (Exception ex) {
          // setValue's value is invalid
        }
      }
      if (curProp.isChangeByOther()) {
        newProp.setChangeByObject(curProp.getChangeByObject());
      }
    }
    if (!(newObj instanceof JetContainable)) {
      return;
    }

    Vector children = ((JetContainable) curObj).getChildren();
    // Children are copied through the three-argument overload, which passes wash as false.
    for (int i = 0; i < children.size(); i++) {
      copyProperties((JetObject) children.elementAt(i), selfTable, newTable);
    }
  }

  /**
   * Events with id -1000 are passed to the parent with this object as target, but only after
   * afterInit has run and while a parent exists; every other event returns false.
   */
  public boolean handleEvent(Event eve) {
    if (eve.id == -1000) {
      if (isAfterInit() && parent != null) {
        eve.target = this;
        return ((JetObject) parent).handleEvent(eve);
      }
    }
    return false;
  }

  /**
   * Post-order: all children get afterInit before their parent. A node already flagged is skipped
   * together with its whole subtree.
   */
  public static final void afterNewTree(JetObject tree) {
    if (!tree.bAfterInited) {
      if (tree instanceof JetContainable) {
        Vector children = ((JetContainable) tree).getChildren();
        for (int i = 0, size = children.size(); i < size; i++) {
          JetObject child = (JetObject) children.elementAt(i);
          afterNewTree(child);
        }
      }
      tree.afterInit();
    }
    tree.bAfterInited = true;
  }

  /**
   * Copies values from newObj into no, matching properties by name; keys missing from newObj and
   * properties shared by both objects are skipped.
   */
  public static void copyProperties(final JetObject no, final JetObject newObj) {

    Hashtable ht1 = newObj.getProperties();
    Hashtable ht2 = no.getProperties();
    Enumeration e = ht2.keys();

    while (e.hasMoreElements()) {
      Object key = e.nextElement();
      JetProperty p1 = (JetProperty) ht1.get(key);
      JetProperty p2 = (JetProperty) ht2.get(key);
      if (p1 == p2 || p1 == null) {
        continue;
      }
      String str = p1.toString();
      // Equal text means only the change-by link has to be carried across.
      if (str != null && str.equals(p2.toString())) {
        if (p1.isChangeByOther()) {
          p2.setChangeByObject(p1.getChangeByObject());
        }
        continue;
      } else if (p2 instanceof JetReference) {
        JetReference sr1 = (JetReference) p1;
        JetReference sr2 = (JetReference) p2;
        try {
          sr2.setObject(sr1.getValue());
        } catch (java.lang.NullPointerException ex) {
        }
        continue;
      }
      try {
        p2.set(str);
        if (p1 instanceof JetColumnName) {
          ((JetColumnName) p2).setDispName(((JetColumnName) p1).getDispName());
        }
      } catch (Exception ex) {
        // setValue's value is invalid
      }
    }
  }

  public void afterInit() {
  }

  /**
   * Detaches the property from any previous owner first, so it belongs to one object at a time;
   * returns the property it replaced under the same name, or null.
   */
  public Object add(JetProperty prop) {
    if (prop.parent != null) {
      prop.parent.remove(prop.name);
    }
    prop.parent = this;
    return properties.put(prop.name, prop);
  }

  public void createNamingSystem() {
    createNamingSystem(false);
  }

  /**
   * Registers every node of the subtree in the root's naming table in pre-order; with dup true a
   * root container first clears its table, and a name clash is resolved by renaming the later
   * node.
   */
  public void createNamingSystem(boolean dup) {
    if (this instanceof JetRootable && this instanceof JetContainable && dup) {
      ((JetRootable) this).getNamingTable().clear();
    }
    // depth-first walk over the subtree using an explicit stack
    Vector[] stack = new Vector[10];
    int stackCount[] = new int[10];
    int stackLen = 0;
    int stackSize = 10;
    JetObject curObj = this;
    Vector children;

    do {
      registerName(curObj.currentInstName(), curObj, dup);
      if (!(curObj instanceof JetContainable) || (children = ((JetContainable) curObj).getChildren()).size() == 0) {
        for (; stackLen > 0; stackLen--) {
          children = stack[stackLen - 1];
          int index = stackCount[stackLen - 1];
          if (children.size() > index) {
            stackCount[stackLen - 1]++;
            curObj = (JetObject) children.elementAt(index);
            break;
          }
        }
      } else {
        if (stackLen >= stackSize) {
          Vector stackTmp[] = new Vector[stackSize + 10];
          int stackCount2[] = new int[stackSize + 10];

          System.arraycopy(stack, 0, stackTmp, 0, stackSize);
          System.arraycopy(stackCount, 0, stackCount2, 0, stackSize);
          stack = stackTmp;
          stackCount = stackCount2;

          stackSize += 10;
        }
        stack[stackLen] = children;
        stackCount[stackLen++] = 1;
        curObj = (JetObject) children.elementAt(0);
      }
    } while (stackLen > 0);
  }

  /**
   * referencers is created only by addReferencer, so that must have run before this is called.
   */
  public void removeReferencer(JetObject o) {
    referencers.removeElement(o);
  }

  /**
   * Adds an empty group at the end; an existing group is moved to the end and keeps its
   * properties.
   */
  public final void addPropertyGroup(String name) {
    if (propertyGroups == null) {
      propertyGroups = new HashVector(10);
    }
    Object value = propertyGroups.get(name);
    if (value == null) {
      propertyGroups.put(name, new JetPropertyGroup(name));
    } else {
      propertyGroups.remove(name);
      propertyGroups.put(name, value);
    }
  }

  /**
   * Throws Error when the group or the property does not exist; the property-to-group mapping is
   * recorded so getGroupNamebyPropName can answer.
   */
  public final void addPropertyToGroup(String pName, String pgName) {
    JetPropertyGroup pg = getPropertyGroup(pgName);
    if (pg == null) {
      throw new Error(JResource.getMessage("ERROR_2", pgName));
    }
    JetProperty prop = nameToProperty(pName);
    if (prop == null) {
      throw new Error(JResource.getMessage("ERROR_3", pName));
    }

    groupNames.put(pName, pgName);
    pg.addProperty(prop);
  }

  public Vector getChildren() {
    if (this instanceof JetContainable) {
      return ((JetContainable) this).getChildren();
    }
    return null;
  }

  /**
   * Frees this node's name and lowers the counter for its prefix, e.g. 3 becomes 2, while a
   * counter already at 0 is removed. An unnamed node gets a name assigned first by
   * currentInstName.
   */
  public void beforeRemoved() {
    JetObject root = getRoot(this);
    if (!(root instanceof JetRootable)) {
      return;
    }

    String obName = currentInstName();
    Object obj = ((JetRootable) root).getNamingTable().remove(obName);
    if (obj != null) {
      Hashtable HT = ((JetRootable) root).getNamingCount();
      String key = namingKey();
      Object value = HT.get(key);
      if (value != null) {
        int n = ((Integer) value).intValue();
        if (n >= 1) {
          HT.put(key, new Integer(n - 1));
        } else {
          HT.remove(key);
        }
      }
    }
  }

  public void createNamingSystemB() {
    createNamingSystem(true);
  }

  public String getPrefix() {
    return "";
  }

  /**
   * Names are prefix plus the next free number. With no counter yet the bare prefix is used and 0
   * is stored; with counter 0 it tries prefix1, then prefix2 and so on while those names are
   * taken, and stores the number used.
   */
  public String getInstName() {
    if (instName == null) {
      int index = 0;
      JetObject root = getRoot(this);
      String prefix = getInstancePrefix();
      if (root instanceof JetRootable) {
        Hashtable namingCount = ((JetRootable) root).getNamingCount();
        Integer itg = (Integer) namingCount.get(namingKey());
        Hashtable nTab = ((JetRootable) (root)).getNamingTable();
        if (itg != null) {
          index = itg.intValue();
          while (nTab.get(prefix + (++index)) != null) {
          }
        }
        namingCount.put(namingKey(), new Integer(index));
      } else {
        // Outside a rooted tree only a lone node with no parent may name itself; any other case
        // throws.
        if (!root.equals(this) || root.getParent() != null) {
          throw new Error(JResource.getMessage("ERROR_1") + root + " ," + this + ", " + getParent() + root.getClass().getName());
        }
      }
      if (index == 0) {
        instName = prefix;
      } else {
        instName = prefix + index;
      }
    }
    return instName;
  }

  /**
   * Unlike add, this does not detach the property from a previous owner.
   */
  public Object addProperty(JetProperty prop) {
    prop.parent = this;
    return properties.put(prop.name, prop);
  }

  /**
   * プロパティネームからそのプロパティを返します。
   *
   * @param name プロパティ名
   * @return JetProperty プロパティ
   */
  public JetProperty nameToProperty(String name) {
    return (JetProperty) properties.get(name);
  }

  /**
   * A change of an existing name also moves the naming table entry, unless UPDATENAME is set;
   * rename throws before instName changes if the new name is taken.
   */
  public final void setInstName(String name) {
    if (instName != null && !UPDATENAME && !instName.equals(name)) {
      rename(instName, name);
    }
    instName = name;
  }

  public JetObject deepDup() throws CloneNotSupportedException {
    return deepDup(false);
  }

  public JetObject deepDupWithName() throws CloneNotSupportedException {
    return deepDup(false, true);
  }

  public JetObject deepDup(boolean keepTemplate) throws CloneNotSupportedException {
    return deepDup(keepTemplate, false);
  }

  /**
   * Builds the structure first and then fills the properties; keepName is also passed as the wash
   * flag, so references are rebuilt by name.
   */
  public JetObject deepDup(boolean keepTemplate, boolean keepName) throws CloneNotSupportedException {
    final Hashtable selfTable = new Hashtable();
    final Hashtable newTable = new Hashtable();
    final JetObject c = deepDupWithoutCopyProperties(selfTable, newTable, keepTemplate, keepName);
    copyProperties(this, selfTable, newTable, keepName);
    return c;
  }

  public final String getGroupNamebyPropName(String pName) {
    return (String) groupNames.get(pName);
  }

  public void close() {
  }

  /**
   * Raises the prefix counter to at least this name's trailing number, e.g. a name ending in 7
   * with counter 3 stores 7, so later generated names start above 7; an unnamed object just takes
   * a generated name.
   */
  private void updateNamingCount() {
    if (instName == null) {
      getInstName();
      return;
    }
    JetObject root = getRoot(this);
    if (!(root instanceof JetRootable)) {
      throw new Error(JResource.getMessage("ERROR_1") + root.getClass().getName());
    }
    Hashtable HT = ((JetRootable) root).getNamingCount();
    int tmp = getNameCount(instName);
    Integer itg = (Integer) HT.get(namingKey());
    int rval = 0;
    if (itg != null) {
      rval = itg.intValue();
    }
    if (rval > tmp) {
      tmp = rval;
    }
    if (tmp >= 0) {
      HT.put(namingKey(), new Integer(tmp));
    }
  }

  /**
   * Reads the trailing decimal digits, e.g. "label12" gives 12 and "label" gives 0. Digits beyond
   * long range throw NumberFormatException, and values above int range are cut by the cast.
   */
  public static int getNameCount(String name) {
    int startIndex;
    for (startIndex = name.length() - 1; startIndex >= 0; startIndex--) {
      if (!(name.charAt(startIndex) >= '0' && name.charAt(startIndex) <= '9')) {
        break;
      }
    }
    if (startIndex == name.length() - 1) {
      return 0;
    }
    return (int) Long.parseLong(name.substring(startIndex + 1));
  }

  public NodeInfo getParentNode() {
    return parent instanceof NodeInfo ? (NodeInfo) parent : null;
  }

  /**
   * このオブジェクトが配置されている親オブジェクトを返します。
   *
   * @return 配置されている親オブジェクト
   */
  public JetContainable getParent() {
    return parent;
  }

  /**
   * このオブジェクトの親オブジェクトを設定します。
   *
   * @param parent このオブジェクトの親
   */
  public void setParent(JetContainable parent) {
    // Detaching a named node frees its own name (children keep theirs) and clears the afterInit
    // flags of the subtree so it can be set up again when reattached. The root is looked up before
    // the parent link is cleared.
    if (parent == null && instName != null) {
      String obName = currentInstName();
      JetObject root = getRoot(this);
      if (!(root instanceof JetRootable)) {
        throw new Error(JResource.getMessage("ERROR_1") + root.getClass().getName());
      }
      ((JetRootable) root).getNamingTable().remove(obName);
      instName = null;
      clearAfterInitFlags();
    }
    this.parent = parent;
  }

  public void addReferencer(JetObject o) {
    if (referencers == null) {
      referencers = new Vector(5);
    }
    referencers.addElement(o);
  }

  /**
   * Names follow Hashtable key order, which is unspecified.
   */
  public String[] getPropNames() {
    Vector names = new Vector();
    for (Enumeration e = properties.keys(); e.hasMoreElements();) {
      names.addElement(e.nextElement());
    }
    String propNames[] = new String[names.size()];
    for (int i = 0; i < names.size(); i++) {
      propNames[i] = (String) names.elementAt(i);
    }
    return propNames;
  }

  protected void finalize() {
    close();
  }

  /**
   * Empties children, referencers, properties and groups. It also clears the template's
   * back-reference when the template points back to this object.
   */
  public void delete() {
    if (this instanceof Containable) {
      ((Containable) this).getChildren().removeAllElements();
    }
    if (referencers != null) {
      referencers.removeAllElements();
    }
    referencers = null;

    for (Enumeration e = properties.keys(); e.hasMoreElements();) {
      remove((String) e.nextElement());
    }
    properties.clear();

    if (propertyGroups != null) {
      propertyGroups.removeAllElements();
    }
    propertyGroups = null;
    if (template != null && template.getTemplate() == (Object) this) {
      template.setTemplate(null);
    }
  }

  public final void setTemplate(JetObject obj) {
    template = obj;
  }

  public JetObject getTemplate() {
    return template;
  }

  private String currentInstName() {
    return getInstName();
  }

  /**
   * propertyGroups must not be null here.
   */
  public final void removePropertiesAndGroups() {
    properties.clear();
    propertyGroups.clear();
  }

  /**
   * Checks obj itself first, then each ancestor, and returns the nearest one of the given class.
   */
  public static JetObject getAncestor(JetObject obj, Class cls) {
    for (JetObject curObj = obj; curObj != null; curObj = (JetObject) curObj.getParent()) {
      if (cls.isInstance(curObj)) {
        return curObj;
      }
    }
    return null;
  }

  public final HashVector getPropertyGroups() {
    return propertyGroups;
  }

  /**
   * Strips the trailing number, then counts upward until a name is free in both tables, e.g.
   * "label3" tries "label4", then "label5", and so on.
   */
  private String uniqueName(String name, Hashtable ht1, Hashtable ht2) {

    String dupname = name;
    int count = getNameCount(dupname);

    if (count > 0) {
      dupname = dupname.substring(0, dupname.length() - new String(count + "").length());
    }
    count++;
    while (((ht1.get(dupname + count) != null) || (ht2.get(dupname + count) != null))) {
      count++;
    }
    dupname = dupname + count;
    return dupname;
  }
}
