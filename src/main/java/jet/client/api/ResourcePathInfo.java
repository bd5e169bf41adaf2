package jet.client.api;

/**
 * this class is used to hold resource path information     
 */
public class ResourcePathInfo{
	/**
	 * Holds only what was passed to the constructor; any field may be null.
	 */
	private String servletPath = null; 	
	private String pathInfo = null; 	
	private String catalog = null; 		
	private String report = null;		

	/**
	 * get servlet path
	 *
	 * @return servletPath
	 */
	public String getServletPath(){
		return servletPath; 	
	}

	/**
	 * construct resource path information
	 *
	 * @param servletPath
	 * @param pathInfo
	 * @param catalog 
	 * @param report 
	 */
	public ResourcePathInfo( 
		String servletPath,
		String pathInfo,
		String catalog,
		String report
	){
		this.servletPath = servletPath; 
		this.pathInfo = pathInfo; 
		this.catalog = catalog; 
		this.report = report; 
	}

	/**
	 * generate string description of resource path information
	 *
	 * @return string description of resource path information
	 */
	public String toString(){
		return super.toString()
			+"["+"servletPath="+servletPath
			+", pathInfo="+pathInfo
			+", catalog="+catalog
			+", report="+report 
			+"]";	
	}

	/**
	 * get catalog 
	 * @return catalog
	 */
	public    String getCatalog(){
		return catalog; 	
	}

	/**
	 * get path information
	 *
	 * @return pathInfo
	 */
	public    String getPathInfo(){
		return pathInfo;
	}

	/**
	 * get report
	 *
	 * @return report 
	 */
	public     String getReport(){
		return report;	
	}
}
