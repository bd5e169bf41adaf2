/*
 * Holds one node's children, hidden until expanded, stacks them vertically during layout and
 * writes them only when there is at least one child.
 */
package jet.web.toolkit;

import java.io.IOException;
import java.io.PrintWriter;

public class TreeSheet  extends Block
   {
      int[]   ids;
      int nodeInterval;
      TreeNode node;

      public TreeSheet(TreeNode n)
      {
         tagName = "treesheet";
         invisible = true;
         node = n;
      }

      public void updateSize()
      {
         // ids must be set by the caller, as TreeNode.updateSize does, so the children continue
         // the shared id counter.
         int t = 0;
         width = minWidth();
         int g = 0;
         for(int i = 0; i < length; i++)
         {
            TreeNode n = (TreeNode)children[i];
            n.y = t;
            n.width = width;
            n.height = nodeInterval;
            t += n.updateSize(ids);
            // Width grows to the rightmost edge of any child's own subtree sheet, so deeper levels
            // widen this one.
            int r = n.sheet.x + n.sheet.width;
            if(g < r)
               g = r;
         }
         if(width < g)
            width = g;
         height = t;
      }

      public void export(String tab, PrintWriter o) throws IOException
      {
         if(length > 0)
            super.export(tab, o);
      }

      protected StringBuffer toStyle()
      {
         StringBuffer r = super.toStyle();
         // An expanded sheet inherits visibility from its parent.
         if(!invisible)
            r.append("; visibility: ").append("inherit");
         return r;
      }
   }
