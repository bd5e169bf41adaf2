package jet.convert;

/**
 * A report object as the converters see it: its parent and its properties by name.
 */
public interface NodeInfo
{
	public NodeInfo getParentNode();

	/**
	 * key is the property name within this object only; parents are reached through getParentNode.
	 */
	public PropInfo getPropertyValue(String key);
}
