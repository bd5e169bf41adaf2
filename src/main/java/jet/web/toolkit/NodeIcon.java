/*
 * A 16 by 16 node icon whose handlers come from the owning node's toFun.
 */
package jet.web.toolkit;

class NodeIcon extends Img
{
  TreeNode node;

  NodeIcon(String s, TreeNode n)
  {
     super(s);
     tagName = "nodeicon";
     width = 16;
     height = 16;
     disable = n.disable;
     node = n;
  }

  protected StringBuffer toFunction()
  {
     return node.toFun();
  }
}
