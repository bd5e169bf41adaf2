package jet.client.api;

import java.util.Date;

/**
 * a structure to hold node information
 */
public class NodeInfo{
	private String  parentUrl = null; 
	private String  name = null; 
	private boolean isNoMap = false; 
	private boolean isCatalog = false; 
	private boolean isDir = false; 
	private boolean hasSubnodes = false; 
	private boolean isSelf = false; 
	private boolean isReport = false; 
	private boolean isResult = false; 
	private String description = null; 
	private Date lastModified = null; 
	private boolean isDynamic = false;
	
	public String getParentUrl(){
		return parentUrl; 	
	}
	public boolean isCatalog(){
		return isCatalog; 	
	}
	public String getDescription(){
		return description; 	
	}
	public boolean isNoMap(){
		return isNoMap; 	
	}
	public boolean isDynamic(){
		return isDynamic;
	}
	public String toString(){
		return super.toString()
			+"["
			+"parentUrl="+parentUrl
			+", name="+name
			+", description="+description
			+", isNoMap="+isNoMap 
			+", isCatalog="+isCatalog
			+", isDir="+isDir
			+", isReport="+isReport
			+", isSelfContainedReport="+isSelf
			+", isResult="+isResult
			+", hasSubnodes="+hasSubnodes
			+", lastModifyTime="+getLastModifiedTime()
			+"]";
	}
	/**
	 * A no-map node is treated as a catalog; any other node is treated as a directory.
	 */
	public NodeInfo(
		String parentUrl,
		String name, 
		boolean isNoMap, 
		boolean hasSubnodes	
	){
		this( 
			parentUrl, 	
			name,
			isNoMap,  // isNoMap 
			isNoMap,  // isCatalog 
			!isNoMap, // isDir 
			hasSubnodes 
		); 
	}
	public NodeInfo(
		String parentUrl,
		String name, 
		boolean isNoMap, 
		boolean isDir, 
		boolean hasSubnodes	
	){
		// This form never sets isCatalog, isReport or isResult.
		this( 
			parentUrl, 	
			name,
			isNoMap,
			false,  // isCatalog, in this case, isReport is false. 
			isDir, 
			hasSubnodes 
		); 
	}
	/**
	 * Only the flags passed in are set; description, lastModified and isDynamic keep their
	 * defaults.
	 */
	private NodeInfo(
		String parentUrl,
		String name, 
		boolean isNoMap, 
		boolean isCatalog, 
		boolean isDir,
		boolean hasSubnodes	
	){
		this.parentUrl = parentUrl; 
		this.name = name; 
		this.isNoMap = isNoMap; 	
		this.isCatalog = isCatalog;
		this.isDir = isDir; 		// if this node is a real directory node.
		this.hasSubnodes = hasSubnodes;	
	}

	/**
	 * A self-contained node gets "(CS)" added to its name and counts as a catalog; any other node
	 * counts as both a report and a catalog.
	 */
	public NodeInfo(
		String parentUrl,
		String name, 
		boolean isSelf
	){
		this.parentUrl = parentUrl; 
		this.name = isSelf 
					?  name+"(CS)"
					: name;
		this.isSelf = isSelf; 
		// The flag is true whether or not isSelf is set.
		isCatalog = true;	// isCatalog is set to true at case of self report.
		isReport = !isSelf; 
	}

	/**
	 * Constructor 	
	 *
	 * @param parentUrl the url of the parent of the node
	 * @param name the name of the node
	 *
	 * @param description the description of the node
	 * @param isNoMap boolean value indicating whether this report
	 *        does not has map, in which case ,the this map cannot
	 *	  be map exploded
	 * @param nodeType byte value indicating the type of the node:
	 *        0 report, 1 result, 2 catalog, 3 directory
	 * @param isSelf boolean value indicating whether teh node 
	 *	  represents a self-contained report
	 * @param hasSubnodes boolean value indicating whether teh node 
	 *	  is a directory node and has subnodes.
	 * @param lastModifyTime  lastModifyTime
	 */
	public NodeInfo(
		String parentUrl,
		String name, 
		String description,
		boolean isNoMap, 
		byte nodeType,
		boolean isSelf,
		boolean hasSubnodes,
		Date lastModifyTime
	){
		// Same as the constructor below, with isDynamic false.
		this(parentUrl,
		     name, 
		     description,
		     isNoMap, 
		     nodeType,
		     isSelf,
		     hasSubnodes,
		     lastModifyTime,
		     false);
	}   
    
	/**
	 * Constructor
	 *	 
	 * @param parentUrl the url of the parent of the node
	 * @param name the name of the node
	 *
	 * @param description the description of the node
	 * @param isNoMap boolean value indicating whether this report
	 *        does not has map, in which case ,the this map cannot
	 *	  be map exploded
	 * @param nodeType byte value indicating the type of the node:
	 *        0 report, 1 result, 2 catalog, 3 directory
	 * @param isSelf boolean value indicating whether teh node 
	 *	  represents a self-contained report
	 * @param hasSubnodes boolean value indicating whether teh node 
	 *	  is a directory node and has subnodes.
	 * @param lastModifyTime  lastModifyTime
	 * @param isDynamic dynamic report
	 */
	public NodeInfo(
		String parentUrl,
		String name, 
		String description,
		boolean isNoMap, 
		byte nodeType,
		boolean isSelf,
		boolean hasSubnodes,
		Date lastModifyTime,
		boolean isDynamic
	){
		this.parentUrl = parentUrl; 
		this.name = name; 
		this.description = description; 
		this.isNoMap = isNoMap; 	
		this.lastModified = lastModifyTime; 

		// isSelf is kept only for reports, and hasSubnodes only for directories; any other value
		// leaves every type flag false.
		switch(nodeType){
			case 0: // report
				this.isReport = true; 
				this.isSelf = isSelf; 
				break;
			case 1: // result
				this.isResult = true; 
				break;
			case 2: // catalog
				this.isCatalog = true; 
				break;
			case 3: // directory
				this.isDir = true; 
				this.hasSubnodes = hasSubnodes;
				break;
		}

		this.isDynamic = isDynamic;
	}     
    
	/**
	 * node is a report
	 *
	 * @return isReport
	 */
	public boolean isReport(){
		return isReport; 	
	}

	/**
	 * node is a directory
	 *
	 * @return isDir
	 */
	public boolean isDir(){
		return isDir; 	
	}

	/**
	 * get node is a self-contained report
	 *
	 * @return isSelf
	 */
	public boolean isSelf(){
		return isSelf;	
	}

	/**
	 * report has (children )sub nodes
	 *
	 * @return hasSubnodes
	 */
	public boolean hasSubnodes(){
		return hasSubnodes;	
	}

	/**
	 * get node name
	 *
	 * @return name
	 */
	public String getName(){
		return name; 	
	}

	/**
	 * report is result
	 *
	 * @return isResult
	 */
	public boolean isResult(){
		return isResult; 	
	}

	/**
	 * get the last modified time
	 *
	 */
	public Date getLastModifiedTime(){
		return lastModified; 	
	}
}
