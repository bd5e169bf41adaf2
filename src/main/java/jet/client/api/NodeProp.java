/*
 * Holds the properties of one server node exactly as they were passed to the constructor; there
 * are no setters, so each field keeps its first value and each getter returns its field unchanged.
 */
package jet.client.api;

import java.util.Hashtable;

/**
 * The properties of a node (folder, catalog, report or result) on the server, as
 * JRClient.getNodeProperties reads them.
 */
public class NodeProp {
	private String path;
	private String nodeType;
	private String description;
	private String realPath;
	private boolean enableArchivePolicy;
	private boolean archiveNewVersion;
	private int maxVersion;
	private boolean definePermission;
	/**
	 * Kept by reference; its keys and values are whatever the caller put in, and nothing here
	 * reads them.
	 */
	private Hashtable userPermission;
	private Hashtable rolePermission;
	private boolean share;
	private boolean enableDynamicResource;

	/**
	 * Stores every argument without checking it, so nulls, an empty path or a zero or negative
	 * maxVersion pass through as given.
	 */
	public NodeProp(String path, String nodeType, String description, String realPath,
			boolean enableArchivePolicy, boolean archiveNewVersion, int maxVersion, boolean definePermission,
			Hashtable userPermission, Hashtable rolePermission, boolean share, boolean enableDynamicResource) {
		this.path = path;
		this.nodeType = nodeType;
		this.description = description;
		this.realPath = realPath;
		this.enableArchivePolicy = enableArchivePolicy;
		this.archiveNewVersion = archiveNewVersion;
		this.maxVersion = maxVersion;
		this.definePermission = definePermission;
		this.userPermission = userPermission;
		this.rolePermission = rolePermission;
		this.share = share;
		this.enableDynamicResource = enableDynamicResource;
	}

	public String getPath() {
		return path;
	}

	public String getNodeType() {
		return nodeType;
	}

	public String getDescription() {
		return description;
	}

	public String getRealPath() {
		return realPath;
	}

	public boolean isEnableArchivePolicy() {
		return enableArchivePolicy;
	}

	public boolean isArchiveNewVersion() {
		return archiveNewVersion;
	}

	public int getMaxVersion() {
		return maxVersion;
	}

	public boolean isDefinePermission() {
		return definePermission;
	}

	/**
	 * Returns the same table the constructor received, not a copy, so a change made through it
	 * shows both in this object and in the caller's table.
	 */
	public Hashtable getUserPermission() {
		return userPermission;
	}

	/**
	 * Returned by reference like the user table, with the same sharing.
	 */
	public Hashtable getRolePermission() {
		return rolePermission;
	}

	public boolean isShare() {
		return share;
	}

	public boolean isEnableDynamicResource() {
		return enableDynamicResource;
	}
}
