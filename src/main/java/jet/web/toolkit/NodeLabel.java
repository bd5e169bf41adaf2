/*
 * Label for a tree node that copies the node's disabled state, font, spacing, alignment and cursor
 * settings, takes the id activated when the node is active, and gets its handlers from the node.
 */
package jet.web.toolkit;

class NodeLabel extends Label
{
  TreeNode node;

  NodeLabel(String s, TreeNode n)
  {
       super(s);
       tagName = "nodelbl";
       width = -101;
       id = n.activated ? "activated" : null;
       disable = n.disable;
       fontFamily = n.fontFamily;
       fontSize = n.fontSize;
       fontStyle = n.fontStyle;
       fontWeight = n.fontWeight;
       wordSpacing = n.wordSpacing;
       letterSpacing = n.letterSpacing;
       decoration = n.decoration;
       vAlign = n.vAlign;
       hAlign = n.hAlign;
       transform = n.transform;
       indent = n.indent;
       lineHeight = n.lineHeight;
       cursor = n.getLabelCursor();
       node = n;
  }

  protected StringBuffer toFunction()
  {
     return node.toFun();
  }
}
