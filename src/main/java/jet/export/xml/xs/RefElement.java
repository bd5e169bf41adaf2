package jet.export.xml.xs;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A reference to a global element (xs:element ref="..."), with how often it occurs: once seen
 * missing it may be absent (minOccurs 0), once seen repeated it is unbounded.
 */
public class RefElement extends XSObject
{
  /**
   * Both flags start false, which gives the schema default of exactly one occurrence.
   */
  boolean canBeNull = false;
  boolean isDup = false;

  public RefElement(String name)
  {
    setName(name);
  }

  public RefElement(String name, int occur)
  {
    this(name);
    setOccur(occur);
  }

  /**
   * Records one count of occurrences: 0 makes the element optional, more than 1 repeatable.
   */
  public void setOccur(int occur)
  {
    // Flags only turn on, so counts from several occurrences add up: seeing 0 and then 3 gives
    // minOccurs 0 and maxOccurs unbounded.
    if (occur == 0)
      canBeNull = true;
    if (occur > 1)
      isDup = true;
  }

  /**
   * Takes on the occurrences recorded by another reference to the same element.
   */
  public void setOccur(RefElement other)
  {
    // A flag set on either reference stays set.
    canBeNull = canBeNull || other.canBeNull;
    isDup = isDup || other.isDup;
  }

  public Element createElement(Document document)
  {
    Element el = document.createElement(getXSTag(SchemaSymbols.ELT_ELEMENT));
    el.setAttribute(SchemaSymbols.ATT_REF, getValidName());
    if (canBeNull)
      el.setAttribute(SchemaSymbols.ATT_MINOCCURS, "0");
    if (isDup)
      el.setAttribute(SchemaSymbols.ATT_MAXOCCURS, "unbounded");
    return el;
  }

  public static RefElement createRefEleByNode(Node node, String namespace)
  {
    RefElement ref = new RefElement(getAttValue(node, SchemaSymbols.ATT_REF));
    ref.setNamespace(namespace);
    // Only an explicit "0" makes the element optional, because a missing minOccurs means 1.
    ref.canBeNull = "0".equals(getAttValue(node, SchemaSymbols.ATT_MINOCCURS));
    String max = getAttValue(node, SchemaSymbols.ATT_MAXOCCURS);
    // Any maxOccurs other than "1" counts as repeated and is written back as "unbounded".
    ref.isDup = max != null && !"1".equals(max);
    return ref;
  }
}
