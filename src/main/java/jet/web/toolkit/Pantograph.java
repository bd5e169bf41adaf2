/*
 * A 9 by 9 expand or collapse image for a tree node; clicking it calls nodeState on the image
 * element itself.
 */
package jet.web.toolkit;

class Pantograph  extends Img
{
   TreeNode node;
   Pantograph(String s, TreeNode  n)
   {
      super(s);
      tagName  = "pantograph";
      height = 9;
      width = 9;
      disable = n.disable;
      node = n;
   }
/** Преобразует все функции в текст
 * @return <code>StringBuffer</code>
 */
   protected StringBuffer toFunction()
   {
      StringBuffer r = new StringBuffer(0x20);
      r.append("\" onclick=nodeState(this)");
      return r;
   }
}
