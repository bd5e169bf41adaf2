/*
 * Lays out the top-level TreeNode children below the title, then writes the block followed by a
 * script that calls initTree.
 */
package jet.web.toolkit;

import java.io.IOException;
import java.io.PrintWriter;

/** Дерево из узлов <code>TreeNode</code>.
*/
public class Tree extends Block
{
   public static final int INDENT = 15;
   int nodeInterval = 20;

   public Tree()
   {
      this(null);
   }
   /** Конструктор
    * @param l  заголовок дерева
    */
   public Tree(Label l)
   {
      super(l);
      tagName = "tree";
   }

   public void updateSize()
   {
      // One shared counter passes through every nested node, so ids run id0, id1 and so on in
      // depth-first order across the whole tree.
      int[] cont = new int[1];
      int h = getTitleHeight();
      for(int i = 0; i < length; i++)
      {
         TreeNode n = (TreeNode)children[i];
         n.y = h;
         n.height = nodeInterval;
         // Each node starts one nodeInterval tall and returns its height including any expanded
         // subtree, which sets where the next node begins.
         h += n.updateSize(cont);
         if(width < n.width)
            width = n.width;
      }
      height = h;
   }

   public int getNodeInterval()
   {
      return nodeInterval;
   }

   public void setNodeInterval(int i)
   {
      nodeInterval = i;
   }

   public void export(String tab, PrintWriter o) throws IOException
   {
      super.export(tab, o);
      o.print(tab);
      o.println("<script language=JavaScript>initTree();</script>");
   }
}
