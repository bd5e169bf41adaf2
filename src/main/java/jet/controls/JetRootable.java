package jet.controls;

import java.util.Hashtable;

/**
 * The root of an object tree, which keeps the names of all objects in the tree.
 */
public interface JetRootable
{
	/** Instance name to JetObject, for every object in the tree. */
	public Hashtable getNamingTable();

	/** Naming key (class prefix) to the Integer count last used for a generated name. */
	public Hashtable getNamingCount();
}
