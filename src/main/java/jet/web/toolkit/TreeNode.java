package jet.web.toolkit;

import java.io.IOException;
import java.io.PrintWriter;

public class TreeNode   extends Text
{
   boolean activated;
   String  label;
   String  src;
   /**
    * Every node owns its own sheet, which starts collapsed.
    */
   TreeSheet sheet = new TreeSheet(this);
   String  collapsedImg = "collapsed_nt.gif";
   String  expandedImg = "expanded_nt.gif";
   int labelCursor;
   Execute dblExec;

    /**
     * Возвращает указанного потомка поддерева
     * @param i номер потомка
     * @return  указанного потомка поддерева
     */
   public TreeNode getChild(int i)
   {
     return (TreeNode)sheet.getChild(i);
   }
   /** Возвращает дополнительную команду для double-клика
    * @return дополнительная команда
    */
   public Execute getDblExec()
   {
      return dblExec;
   }
   /** Пеняет дополнительную команду для double-клика
    * @param e    дополнительная команда
    */
   public void setDblExec(Execute e)
   {
      dblExec = e;
   }

   public TreeNode()
   {
      this(null, null);
   }

   public TreeNode(String s)
   {
      this(null, s);
   }

   public TreeNode(String s, String n)
   {  tagName = "treenode";
      x = Integer.MIN_VALUE;
      width = 100;
      // padding is read as top, right, bottom, left, so these set the top and bottom.
      padding[0] = 2;
      padding[2] = 2;
      label = n;
      src = s;
   }

    /** добaвляет указанного потомка поддерева
     * @param n  узедл поддерева
     */
   public void add(TreeNode n)
   {
      sheet.add(n);
   }
    /** Добавляет указанный объект вхождения в узел поддерева
    * @param n  указанный объект
    * @param i номер узла  в поддереве
    * @return true если вставка удачная иначе false
    */
   public boolean insert(TreeNode n, int i)
   {
      return sheet.insert(n, i);
   }
    /** Возвращает, свернуто или нет дерево
     * @return свернуто
     */
   public boolean collapse()
   {
      return sheet.invisible;
   }

   public void collapse(boolean n)
   {
      sheet.invisible = n;
   }

   /**
    * Precondition: the caller sets height to the row interval first. Returns the row height plus
    * the sheet height when expanded. For example, interval 20 with three expanded leaf children
    * gives 20 + 60 = 80, and 20 when collapsed. ids is set only for the duration of this call.
    */
   int updateSize(int[] n)
   {
      id = new StringBuffer().append("id").append(n[0]++).toString();
      sheet.ids = n;
      sheet.nodeInterval = height;
      sheet.x = Tree.INDENT;
      // The sheet starts right below this node's row.
      sheet.y = height;
      sheet.updateSize();
      sheet.ids = null;
      int r = sheet.x + sheet.width;
      if(width < r)
         width = r;
      if(!sheet.invisible)
         height += sheet.height;
      return height;
   }

   public int indexOf(TreeNode n)
   {
      return sheet.indexOf(n);
   }
  /** Полный адрес <code>CollapsedImg</code> изображения.
     * @param n адрес <code>Img</code>
    */
   public void setCollapsedImg(String n)
   {
      collapsedImg = n;
   }

   protected StringBuffer toFun()
   {
      StringBuffer p = new StringBuffer(0x80);
      String js = exec == null ?  null : exec.export();
      String jd = dblExec == null ?  null : dblExec.export();
      p.append(" onmousedown=nodeDown(event)");
      if(js != null)
      {
         // With both commands set, the click goes to nodeExec. With only exec set, the click goes
         // to nodeDblExec with the element.
         if(jd != null)
            p.append(" onclick=nodeExec(").append(js).append(')');
         else
            p.append(" onclick=nodeDblExec(").append(js).append(",this)");
         p.append(" onkeyup=execKey(").append(js).append(',').append(32).append(",event)");
      }
      // Without dblExec, a double-click falls back to nodeDblClick.
      if(jd != null)
         p.append(" ondblclick=nodeDblExec(").append(jd).append(",this)");
      else
         p.append(" ondblclick=nodeDblClick(this)");
      return p;
   }
   /** Возвращает, активирован ли узел.
    * @return true если узел активирован
    */
   public boolean activate()
   {
      return activated;
   }

   public void activate(boolean n)
   {
      activated = n;
   }

  /** Курсор измения
     * @param n  код курсора
    */
   public void setLabelCursor(int n)
   {
      labelCursor = n;
   }
   public int getLabelCursor()
   {
      return labelCursor;
   }

   public TreeNode[] getChildren()
   {
      return (TreeNode[])sheet.getChildren();
   }

   public void setUnderline(boolean n)
   {
      underline = n;
   }

   public String getSrc()
   {
      return src;
   }

   public void setSrc(String n)
   {
      src = n;
   }
  /** Полный адрес <code>expandedImg</code> изображения.
     * @param n адрес <code>Img</code>
    */
   public void setExpandedImg(String n)
   {
      expandedImg = n;
   }

   protected void toContent(String n, PrintWriter o) throws IOException
   {
     // Row layout with left padding 0 and interval 20: the pantograph is at x 0, y (20-9)/2 = 5.
     // With an icon, the icon is at x 16, y 2, and the label at x 37. Without an icon, the label
     // is at x 11.
     int ti = sheet.nodeInterval;
      int et = padding[0];
      int el = padding[3];
      int ew = width - el - padding[1];
      int eh = ti - et - padding[2];
      // The expand toggle is drawn only when the node has children. Its image follows the
      // collapsed state.
      if(sheet.length > 0)
      {
          Element z = new Pantograph(sheet.invisible ? collapsedImg : expandedImg, this);
          z.x = el;
          z.y = (ti - z.height) / 2;
          z.export(n, o);
      }
      el += 9;
      // The icon is drawn only for a non-empty src.
      boolean ni = src != null && src.length() > 0;
      if(ni)
      {
        Element z = new NodeIcon(src, this);
         el += 7;
         z.x = el;
         z.y = (ti - z.height) / 2;
         z.export(n, o);
         el += z.width;
      }
      Element z = new NodeLabel(label, this);
      z.x = el + (ni ? 5 : 2);
      z.y = et;
      z.height = eh;
      z.export(n, o);
      // The child sheet is written inside this node, after the row.
      sheet.export(n, o);
   }

   public int getLength()
   {
      return sheet.getLength();
   }

   public String getLabel()
   {
      return label;
   }

   public void setLabel(String n)
   {
      label = n;
   }

   public boolean remove(TreeNode t)
   {
      return sheet.remove(t);
   }

   public Element remove(int i)
   {
      return sheet.remove(i);
   }
}
