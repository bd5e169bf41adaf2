package jet.client.api;
import guitools.toolkit.JDebug;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import jet.client.api.misc.JReportClientRunner;
import jet.cs.CSUtil;
import jet.cs.util.APIConst;

/**
 * The API commands provide communication between you and the Web server. 
 */
public class JRClient {

    /**
     * This static variable is used to reference a JRClient object. 
     */
    static JRClient instance;
    
    static final Hashtable cache;
        
    static String sessionId;

    static String optionA;

    static String currentUser;

    static String currentPassword;

    static String optionB;

    static String optionC;

    private static boolean flagA;

    private static boolean flagB;

    /**
     * Static, so one setting applies to every caller in the JVM; it starts as false.
     */
    private static boolean usePostMethod;

    private static boolean flagC;
    
    /** Exports a temporary result on the server and downloads the exported files.
     *  
     * @param server        The server URL.
     * @param tempFile      The temporary result file on the server.
     * @return boolean[]    The failure flags of the export list.
     * @exception java.net.MalformedURLException                              
     * @exception java.io.IOException                                         
     * @exception JRResponseException                                         
     */
    public static boolean [] exportTempResult(String server, String tempFile,
                               String outputDir, String exportType,
                               String fileName, String pageRange, String sheetName,
                               String delimiter, String encoding, String password,
                               boolean keepFormatting, boolean includeHeaders,
                               char deli, boolean removeEmptyLine, boolean exportImage, 
                               boolean exportHidden, boolean pageByPage,
                               boolean autoAdjustOrientation, boolean keepLineBreaks,
                               int pageBreakInterval,
                               boolean showGrid, boolean autoAdjustSize, boolean printer,
                               int startColumn, int endColumn,
                               boolean colFitOnePage, boolean landscape, boolean sharesameBook,
                               boolean splitPerPage, int maxRows,
                               boolean encrypt, boolean suppressLink,
                               boolean exportPageNums, boolean totalPageNum, 
                               boolean visualAttribute, boolean fontLicense
                               ) throws java.net.MalformedURLException, IOException, JRResponseException{
    	Vector vct = JReportClientRunner.getExportList(makeViewTempResultURL(server, tempFile), 
                                           outputDir, exportType,
                                           fileName, pageRange, sheetName,
                                           delimiter, encoding, password,
                                           keepFormatting, includeHeaders,
                                           String.valueOf(deli), removeEmptyLine,
                                           exportImage, exportHidden, pageByPage,
                                           autoAdjustOrientation, keepLineBreaks,
                                           pageBreakInterval, showGrid, autoAdjustSize,
                                           printer, startColumn, endColumn,
                                           colFitOnePage, landscape, sharesameBook,
                                           splitPerPage, maxRows,
                                           encrypt, suppressLink,
                                           exportPageNums, totalPageNum, 
                                           visualAttribute,fontLicense);  
        // The failure flags are read from the export list before the download, and the list is
        // removed only after download has used it, so these three calls must stay in this order.
        boolean [] bArray = JReportClientRunner.getExportFailedIDs(vct);
        JReportClientRunner.download(vct); 
        JReportClientRunner.removeExportList(vct);
        return bArray;
    }
    
    /**
     * Only the node name has escapes converted; the description is taken raw. isDynamic defaults
     * to false when absent, and lastModifiedTime is read as epoch milliseconds.
     */
    private static NodeInfo createNodeInfo(String path, Hashtable ht) {
        return new NodeInfo(path,
                CSUtil.convertEscapes((String) ht.get(APIConst.TAG_NODE_NAME)),
                (String) ht.get(APIConst.TAG_NODE_DESC),
                CSUtil.getBoolean((String) ht.get(APIConst.TAG_NODE_SHARE)),
                (byte) CSUtil.parseInt((String) ht.get(APIConst.TAG_NODE_TYPE)),
                CSUtil.getBoolean((String) ht.get("isSelf")),
                CSUtil.getBoolean((String) ht.get("hasSubnodes")),
                new Date(CSUtil.parseLong((String) ht.get("lastModifiedTime"))),
                CSUtil.getBoolean((String) ht.get("isDynamic"), false));
    }
    
    /** Exports a temporary result on the server and downloads the exported files.
     *  
     * @param server        The server URL.
     * @param tempFile      The temporary result file on the server.
     * @return boolean[]    The failure flags of the export list.
     * @exception java.net.MalformedURLException                              
     * @exception java.io.IOException                                         
     * @exception JRResponseException                                         
     */
    public static boolean [] exportTempResult(String server, String tempFile,
                               String outputDir, String exportType,
                               String fileName, String pageRange, String sheetName,
                               String delimiter, String encoding, String password,
                               boolean keepFormatting, boolean includeHeaders,
                               char deli, boolean removeEmptyLine, boolean exportImage, 
                               boolean exportHidden, boolean pageByPage,
                               boolean autoAdjustOrientation, boolean keepLineBreaks,
                               int pageBreakInterval,
                               boolean showGrid, boolean autoAdjustSize, boolean printer,
                               int startColumn, int endColumn,
                               boolean colFitOnePage, boolean landscape, boolean sharesameBook,
                               boolean splitPerPage, int maxRows,
                               boolean encrypt, boolean suppressLink,
                               boolean exportPageNums, boolean totalPageNum, 
                               boolean visualAttribute
                               ) throws java.net.MalformedURLException, IOException, JRResponseException{
    	Vector vct = JReportClientRunner.getExportList(makeViewTempResultURL(server, tempFile), 
                                           outputDir, exportType,
                                           fileName, pageRange, sheetName,
                                           delimiter, encoding, password,
                                           keepFormatting, includeHeaders,
                                           String.valueOf(deli), removeEmptyLine,
                                           exportImage, exportHidden, pageByPage,
                                           autoAdjustOrientation, keepLineBreaks,
                                           pageBreakInterval, showGrid, autoAdjustSize,
                                           printer, startColumn, endColumn,
                                           colFitOnePage, landscape, sharesameBook,
                                           splitPerPage, maxRows,
                                           encrypt, suppressLink,
                                           exportPageNums, totalPageNum, 
                                           visualAttribute);  
        boolean [] bArray = JReportClientRunner.getExportFailedIDs(vct);
        JReportClientRunner.download(vct); 
        JReportClientRunner.removeExportList(vct);
        return bArray;
    }

    private static String runReport(Frame frame, String server, Hashtable t) {
        try {
            URLConnection connection = openRequest(frame, server, t);

            // A 201 Created reply is accepted as it stands; any other code must pass
            // checkResponseOK, which is where a non-success status stops the run before any
            // location is read.
            if (APIUtil.getResponseCode(connection) != HttpURLConnection.HTTP_CREATED) {
                APIUtil.checkResponseOK(connection);
            }
            String resLocation = connection.getHeaderField("Content-Location");

            // without the header, look for the location in the response body
            if (resLocation == null && connection.getContent() != null) {
                BufferedReader in = new BufferedReader(new InputStreamReader(
                                connection.getInputStream()));
                String inputLine;
                String SEARCH_STR = "Content-Location";
                int SEARCH_STR_LEN = SEARCH_STR.length();
                int length = connection.getContentLength();
                int count = 0;

                // A negative content length means the length is unknown, so reading goes on until
                // end of stream; otherwise it stops once the counted characters reach the declared
                // length.
                while ((length < 0 || count < length)
                                && (inputLine = in.readLine()) != null) {
                    // Each line is counted as its text plus two characters for a CR LF ending. A
                    // 10-character line therefore adds 12, so with LF-only endings the count runs
                    // ahead of the bytes actually read.
                    count += inputLine.length() + 2;

                    int pos = inputLine.indexOf(SEARCH_STR);

                    if (pos >= 0) {
                        // Everything after the "Content-Location" marker on that line is kept,
                        // with escapes converted; only the first matching line is used, and if
                        // none matches the method returns null.
                        resLocation = CSUtil.convertEscapes(inputLine.substring(pos
                                                            + SEARCH_STR_LEN));
                        // A trailing "\">" left over from the markup is cut off. For example, a
                        // remainder of /r/x"> becomes /r/x.
                        if (resLocation.endsWith("\">"))
                            resLocation = resLocation.substring(0, resLocation.length() -
                                                                2);
                        break;
                    }
                }
            }

            close(connection);

            return resLocation;
        } catch (Throwable e) {
            // Every failure, checked or not, leaves through rethrow, so callers see whatever
            // rethrow produces rather than the original checked type.
            throw rethrow(e);
        }
    }

    /** Exports a temporary result on the server and downloads the exported files.
     *  
     * @param server        The server URL.
     * @param tempFile      The temporary result file on the server.
     * @return boolean[]    The failure flags of the export list.
     * @exception java.net.MalformedURLException                              
     * @exception java.io.IOException                                         
     * @exception JRResponseException                                         
     */
    public static boolean [] exportTempResult(String server, String tempFile,
                               String outputDir, String exportType,
                               String fileName, String pageRange, String sheetName,
                               String delimiter, String encoding, String password,
                               boolean keepFormatting, boolean includeHeaders,
                               char deli, boolean removeEmptyLine, boolean exportImage, 
                               boolean exportHidden, boolean pageByPage,
                               boolean autoAdjustOrientation, boolean keepLineBreaks,
                               int pageBreakInterval,
                               boolean showGrid, boolean autoAdjustSize, boolean printer,
                               int startColumn, int endColumn,
                               boolean colFitOnePage, boolean landscape, boolean sharesameBook,
                               boolean splitPerPage, int maxRows,
                               boolean encrypt, boolean suppressLink,
                               boolean exportPageNums, boolean totalPageNum, 
                               boolean visualAttribute, boolean fontLicense,
                               boolean exportRowNum, int newDataAPI, String sessionID,
                               boolean exportOnePage
                               ) throws java.net.MalformedURLException, IOException, JRResponseException{
        // encrypt is not passed to the export list here
    	Vector vct = JReportClientRunner.getExportList(makeViewTempResultURL(server, tempFile), 
                                           outputDir, exportType,
                                           fileName, pageRange, sheetName,
                                           delimiter, encoding, password,
                                           keepFormatting, includeHeaders,
                                           String.valueOf(deli), removeEmptyLine,
                                           exportImage, exportHidden, pageByPage,
                                           autoAdjustOrientation, keepLineBreaks,
                                           pageBreakInterval, showGrid, autoAdjustSize,
                                           printer, startColumn, endColumn,
                                           colFitOnePage, landscape, sharesameBook,
                                           splitPerPage, maxRows,
                                           suppressLink,
                                           exportPageNums, totalPageNum, 
                                           visualAttribute,fontLicense,
                                           exportRowNum, newDataAPI, sessionID,
                                           exportOnePage);  
        boolean [] bArray = JReportClientRunner.getExportFailedIDs(vct);
        JReportClientRunner.download(vct); 
        JReportClientRunner.removeExportList(vct);
        return bArray;
    }

    /** Exports a temporary result on the server and downloads the exported files.
     *  
     * @param server        The server URL.
     * @param tempFile      The temporary result file on the server.
     * @return boolean[]    The failure flags of the export list.
     * @exception java.net.MalformedURLException                              
     * @exception java.io.IOException                                         
     * @exception JRResponseException                                         
     */
    public static boolean [] exportTempResult(String server, String tempFile,
                               String outputDir, String exportType,
                               String fileName, String pageRange, String sheetName,
                               String delimiter, String encoding, String password,
                               boolean keepFormatting, boolean includeHeaders,
                               char deli, boolean removeEmptyLine, boolean exportImage, 
                               boolean exportHidden, boolean pageByPage,
                               boolean autoAdjustOrientation, boolean keepLineBreaks,
                               int pageBreakInterval,
                               boolean showGrid, boolean autoAdjustSize, boolean printer,
                               int startColumn, int endColumn,
                               boolean colFitOnePage, boolean landscape, boolean sharesameBook,
                               boolean splitPerPage, int maxRows,
                               boolean encrypt, boolean suppressLink,
                               boolean exportPageNums, boolean totalPageNum, 
                               boolean visualAttribute, boolean fontLicense,
                               boolean exportRowNum, int newDataAPI, String sessionID,
                               boolean exportOnePage, boolean output,
                               boolean exportDefinedFileSize, int definedFileSize
                               ) throws java.net.MalformedURLException, IOException, JRResponseException{
        // encrypt is not passed to the export list here
    	Vector vct = JReportClientRunner.getExportList(makeViewTempResultURL(server, tempFile), 
                                           outputDir, exportType,
                                           fileName, pageRange, sheetName,
                                           delimiter, encoding, password,
                                           keepFormatting, includeHeaders,
                                           String.valueOf(deli), removeEmptyLine,
                                           exportImage, exportHidden, pageByPage,
                                           autoAdjustOrientation, keepLineBreaks,
                                           pageBreakInterval, showGrid, autoAdjustSize,
                                           printer, startColumn, endColumn,
                                           colFitOnePage, landscape, sharesameBook,
                                           splitPerPage, maxRows,
                                           suppressLink,
                                           exportPageNums, totalPageNum, 
                                           visualAttribute,fontLicense,
                                           exportRowNum, newDataAPI, sessionID,
                                           exportOnePage,output,
                                           exportDefinedFileSize,definedFileSize);  
        boolean [] bArray = JReportClientRunner.getExportFailedIDs(vct);
        JReportClientRunner.download(vct); 
        JReportClientRunner.removeExportList(vct);
        return bArray;
    }

    /** Exports a temporary result on the server and downloads the exported files.
     *  
     * @param server        The server URL.
     * @param tempFile      The temporary result file on the server.
     * @return boolean[]    The failure flags of the export list.
     * @exception java.net.MalformedURLException                              
     * @exception java.io.IOException                                         
     * @exception JRResponseException                                         
     */
    public static boolean [] exportTempResult(String server, String tempFile,
            String outputDir, String exportType,
            String fileName, String pageRange, String sheetName,
            String delimiter, String encoding, String password,
            boolean keepFormatting, boolean includeHeaders,
            char deli, boolean removeEmptyLine, boolean exportImage, 
            boolean exportHidden, boolean pageByPage,
            boolean autoAdjustOrientation, boolean keepLineBreaks,
            int pageBreakInterval,
            boolean showGrid, boolean autoAdjustSize, boolean printer,
            int startColumn, int endColumn,
            boolean colFitOnePage, boolean landscape, boolean sharesameBook,
            boolean splitPerPage, int maxRows,
            boolean encrypt, boolean suppressLink,
            boolean exportPageNums, boolean totalPageNum, 
            boolean visualAttribute, boolean fontLicense,
            boolean exportRowNum, int newDataAPI, String sessionID,
            boolean exportOnePage, boolean output,
            boolean exportDefinedFileSize, int definedFileSize,
            boolean impDatabars, int rowsPerSheet, boolean exPre,
            boolean exportBookmarks, boolean exportHyperlinks) throws java.net.MalformedURLException, 
            IOException, JRResponseException {
        // encrypt is not passed to the export list here
        Vector vct = JReportClientRunner.getExportList(makeViewTempResultURL(server, tempFile), 
                outputDir, exportType,
                fileName, pageRange, sheetName,
                delimiter, encoding, password,
                keepFormatting, includeHeaders,
                String.valueOf(deli), removeEmptyLine,
                exportImage, exportHidden, pageByPage,
                autoAdjustOrientation, keepLineBreaks,
                pageBreakInterval, showGrid, autoAdjustSize,
                printer, startColumn, endColumn,
                colFitOnePage, landscape, sharesameBook,
                splitPerPage, maxRows,
                suppressLink,
                exportPageNums, totalPageNum, 
                visualAttribute,fontLicense,
                exportRowNum, newDataAPI, sessionID,
                exportOnePage,output,
                exportDefinedFileSize,definedFileSize,
                impDatabars, rowsPerSheet, exPre,
                exportBookmarks, exportHyperlinks, null);  
        // Unlike the shorter overloads, this one passes null as the last argument to
        // getExportList.
        boolean [] bArray = JReportClientRunner.getExportFailedIDs(vct);
        JReportClientRunner.download(vct); 
        JReportClientRunner.removeExportList(vct);
        return bArray;
    }
    
    /** List the versions of a specific report.
     * @param frame  The parent frame.
     * @param server The server URL.
     * @param report The report path.
     * @return Vector
     * @exception java.net.MalformedURLException 
     * @exception java.io.IOException 
     * @exception JRResponseException   
     */
    public static Vector getReportVersions(Frame frame, String server, 
            String report) throws MalformedURLException, IOException,
                                  JRResponseException {
        Vector vct = new Vector();
        // A null report is sent as an empty path. The same value is sent under both the path tag
        // and the report tag.
        if (report == null)
            report = "";
        String query = "?" + CSUtil.TAG_CMD + "=" + CSUtil.CMD_GET_REPORT_VERSIONS +
                "&" + CSUtil.TAG_PATH + "=" + report + "&" +
                CSUtil.TAG_REPORT + "=" + report;

        // The whole query, separators included, is passed through replWithEsc with this character
        // set.
        query = CSUtil.replWithEsc(query, ".=_-|;&<>$/:?\"");
        BufferedReader in = null;
        try {
            URLConnection uc = openRequest(frame, server, query);
            APIUtil.checkResponseOK(uc);
            in = new BufferedReader(new InputStreamReader(uc.getInputStream()));
            String s_line = null;
            s_line = in.readLine();
            // The first line is the record count. A missing or non-numeric first line throws
            // NumberFormatException to the caller.
            int size = Integer.parseInt(s_line);
            for (int i = 0; i < size; i++) {
                s_line = in.readLine();

                // If the body is shorter than the announced count, the records read so far are
                // returned; lines that parse to null are skipped.
                if (s_line == null)
                    return vct;
                VersionRecord vr = parseVersionRecord(s_line);
                if (vr != null)
                    vct.addElement(vr);
            }

            in.close();
            return vct;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }
    
    /** List the versions of a specific catalog.
     * @param frame  The parent frame.
     * @param server The server URL.
     * @param c      The catalog path.
     * @return Vector
     * @exception java.net.MalformedURLException 
     * @exception java.io.IOException 
     * @exception JRResponseException  
     */
    public static Vector getCatalogVersions(Frame frame, String server, String c) throws MalformedURLException, IOException , JRResponseException
    {
    	Vector vct 		= new Vector();
    	if( c == null )
    		c = "";
    	String query = "?" + CSUtil.TAG_CMD + "=" + CSUtil.CMD_GET_CATALOG_VERSIONS + "&" + CSUtil.TAG_CATALOG + "=" + c;
    	    	        
    	query = CSUtil.replWithEsc(query,".=_-|;&<>$/:?\"");
    	URLConnection 	uc 		= null;
    	BufferedReader 	in 		= null;	
    	try{
    		uc = openRequest(frame, server,query);
    		APIUtil.checkResponseOK(uc);
    		in = new BufferedReader(new InputStreamReader(uc.getInputStream()));    	
    		String s_line  = null;
    		s_line = in.readLine();
    		int size = Integer.parseInt(s_line);
    		for( int i = 0; i < size; i++ )
    		{
    			s_line = in.readLine();
    			// A short body ends the loop early; the vector then holds only the records read so
    			// far.
    			if( s_line == null )
        			break;  
    			
    			VersionRecord vr = parseVersionRecord(s_line);
    			if( vr != null )
        			vct.addElement(vr);    			
    		}  		
    		in.close();
    	}
    	catch(Exception e){
    		// All exceptions are logged and swallowed here, so a failed request returns an empty
    		// or partial vector that looks the same as a catalog with no versions. Only Errors
    		// escape.
    		JDebug.WARNING(e);
    	}
    	finally{
    		if( in != null ){
    			try{ in.close(); }catch(Exception e){}
    		}
    	}
    	return vct;
    }
    public static String makeViewTempResultURL(String server,  String f){
    	try{
    		Hashtable params = new Hashtable();
    		// resolvePathInfo fills params as a side effect; the report entry read below comes
    		// only from that call.
    		ResourcePathInfo pathInfo = resolvePathInfo(null, server, params);
    		if( pathInfo != null ){
        		StringBuffer sb = new StringBuffer();
        		// When the servlet path does not occur in server, indexOf returns -1 and substring
        		// throws. The empty catch then leaves server unchanged, and it is used as given.
        		sb.append(server.substring(0,server.indexOf(pathInfo.getServletPath())))
        		  .append(pathInfo.getServletPath());
        		
        		Object report = params.get(CSUtil.TAG_REPORT); 
        		if( report != null )
        			sb.append(report.toString());
        		
	    		server = sb.toString();
    		}
	    }catch( Exception e ){}
	    
	    // The query is appended with "?", so server is expected to carry no query string of its
	    // own at this point.
	    return 	new StringBuffer().append(server)
		   						  .append("?")
		   						  .append(CSUtil.TAG_CMD).append("=").append(CSUtil.CMD_WAIT_TEMP_RESULT).append("&")
		   						  .append(CSUtil.TAG_FILE).append("=").append(CSUtil.replWithEsc(f))
		   						  .toString();    
    }    
    	
	/**
	 * User and password are reset to "" rather than null; login treats both null and "" as no
	 * current user.
	 */
	private static void clear()
	{
		sessionId = null;
		currentUser = "";
		currentPassword = "";
	}

    
    /**
     * Prevents a doubled separator: makePath("/a/", "b", "/") and makePath("/a", "b", "/") both
     * give "/a/b". A null currPath throws NullPointerException.
     */
    private static String makePath(String currPath, String rsName, String sep)
    {
    	if(currPath.endsWith(sep))
    		return currPath + rsName ;
		else 
			return currPath + sep + rsName;    		   	
    }
    
    /**Gets real resource path in file system according to virtual path.
     *
     * @param server        The server URL.
     * @param vpath         The virtual path of a node.
     * @param version       The version number of this node.
     * @param node_type     The type of the node.
     * @return The real resource path in file system.
     * @exception java.io.IOException
     * @exception JRResponseException
     */
    public static String getRealPath(Frame frame, String server, String vpath, int version, int node_type) throws IOException, JRResponseException
    {
        Hashtable t = new Hashtable();
        t.put(APIConst.TAG_CMD, APIConst.CMD_GET_REAL_PATH);
        t.put(APIConst.TAG_NODE_NAME, vpath);
        t.put(APIConst.TAG_VERSION_NUMBER, String.valueOf(version));
        t.put(APIConst.TAG_NODE_TYPE, String.valueOf(node_type));

        URLConnection uc = openRequest(frame, server, t);
        APIUtil.checkResponseOK(uc);
        BufferedReader in = new BufferedReader(new InputStreamReader(uc.getInputStream()));
        String realPath = null;
        // Only the first line of the reply is used; an empty body yields null.
        realPath = in.readLine();
        close(uc);
        return realPath;
    }
    
	/**Get report parameter description vector information from the server.
	 *
	 * @param server The server URL.
     * @param t      Parameter information to send to the server. This parameter can be null.
	 * @return Vector
	 */
    public static Vector getParamDescVct(Frame frame, String server, Hashtable t) throws
               MalformedURLException, IOException, JRResponseException {
        if (t == null)
            t = new Hashtable();
        
        // resolvePathInfo may add entries to t, so the caller's table can be changed by this call.
        resolvePathInfo(frame, server, t);
        Vector vct = null;
        Vector[] vcts = getParamDescAndGrpCols(frame, server, t);
        if (vcts != null) {
            vct = vcts[0];
        }
        // Never returns null: a missing result or a null first element becomes an empty Vector.
        if (vct == null)
            return new Vector();
        return vct;
    }

    
    /**
     * Tells whether post is the default method.
     */
    public static boolean ifUsePostAsDefaultMethod() {
        return usePostMethod;
    }

    /**
     * Use get as the default method.
     */
    public static void useGetAsDefaultMethod() {
        usePostMethod = false;
    }


    /**
     * Use post as the default method.
     */
    public static void usePostAsDefaultMethod() {
        usePostMethod = true;
    }

    /**
     * Import schedule tasks from specific file
     * @param server
     *            The server URL.
     * @param importfile
     *            The path to the import file.
     * @exception java.net.MalformedURLException
     * @exception java.io.IOException
     * @exception JRResponseException
     */
    public static void importTasks(String server, String importfile)
                    throws MalformedURLException, IOException, JRResponseException {
        String _server = APIUtil.formatServerURL(server);
        // Any query part of the formatted URL is dropped before the import command is added. p > 0
        // leaves a '?' at index 0 in place.
        int p = _server.indexOf("?");
        if (p > 0)
        {
            _server = _server.substring(0, p);
        }
    
    	// importfile is appended to the URL without escaping.
    	URL url = new URL(_server+"?"
    	                +CSUtil.TAG_CMD+"="+CSUtil.CMD_IMPORT_SCHEDULE_FROM_FILE
    	                +"&importfile="+importfile);
    	URLConnection uc = JRClient.openConnection( null,getConnection(url), true, true);
        APIUtil.checkResponseOK(uc);
        JRClient.close(uc);
    }
    
    
    /**Gets the report parameter description vector from the server.
     *
     * @param server The server URL.
     * @return java.util.Vector
     * @exception java.net.MalformedURLException
     * @exception java.io.IOException
     * @exception JRResponseException
     */
    public static Vector getParamDescVct(Frame frame, String server) throws
               MalformedURLException, IOException, JRResponseException {
        return getParamDescVct(frame, server, null);
    } 
    
    private static NodeProp parseNodeProp( String s )
    {   
    	NodeProp	prop 	= null;
    	// A null input gives a null result instead of a NodeProp with default values.
    	if( s != null ){
    		Hashtable ht = CSUtil.parseQuery(s);
	    	prop 	= new NodeProp( (String)ht.get(APIConst.TAG_REPORT),
									(String)ht.get(APIConst.TAG_NODE_TYPE),
									(String)ht.get(APIConst.TAG_NODE_DESC),
									(String)ht.get(APIConst.TAG_NODE_REAL_PATH),
									CSUtil.getBoolean((String)ht.get(APIConst.TAG_ENABLE_ARCHIVE_POLICY), false),
									CSUtil.getBoolean((String)ht.get(APIConst.TAG_ARCHIVE_NEW_VERSION), false),
									CSUtil.parseInt((String)ht.get(APIConst.TAG_MAXVERSION), -1),
									CSUtil.getBoolean((String)ht.get(APIConst.TAG_DEFINE_PERMISSION), false),									
									CSUtil.parseQuery(CSUtil.convertEscapes((String)ht.get("USER_PERMISSION"))),
									CSUtil.parseQuery(CSUtil.convertEscapes((String)ht.get("ROLE_PERMISSION"))),
									CSUtil.getBoolean((String)ht.get(APIConst.TAG_NODE_SHARE), false),
									CSUtil.getBoolean((String)ht.get(APIConst.TAG_ENABLE_DYNAMIC_RESOURCE), false) );
    	}
    	return 	prop;
    }
    
    private static void deployResource(Frame frame, String server, Hashtable t) {
        try {
            boolean isDeployLocally = CSUtil.getBoolean((String)t.get(APIConst.TAG_IS_DEPLOY_LOCALLY), false);
            String deployFileName = (String)t.get(APIConst.TAG_DEPLOY_FROM_FILE);
            int nodeType = CSUtil.parseInt((String)t.get(APIConst.TAG_NODE_TYPE));
            // Folder-with-contents defaults to true, so for node type 3 an upload happens unless
            // the caller sets it to false and neither "only" option is set.
            boolean folderWithSubFolders = CSUtil.getBoolean((String)t.get(APIConst.TAG_FOLDER_WITH_CONTENTS), true);
            boolean onlyDeploySubFoldersAndFiles = CSUtil.getBoolean((String)t.get(APIConst.TAG_ONLY_DEPLOY_FILES_AND_SUBFOLDERS), false);
            boolean onlyDeployFiles = CSUtil.getBoolean((String)t.get(APIConst.TAG_ONLY_DEPLOY_FILES), false);
            
            // for node types 0 and 2 the parent directory of the file is uploaded
            if (nodeType == 0 || nodeType == 2) {
                deployFileName = new File(deployFileName).getParentFile().getPath();       
            }
    
            // An upload happens only for a remote deploy with a non-blank file name. The key it
            // returns must be in t before t is serialized below.
            if (!isDeployLocally && !(deployFileName == null || deployFileName == null || deployFileName.trim().length() == 0)) {
                if (nodeType != 3 || folderWithSubFolders || onlyDeploySubFoldersAndFiles || onlyDeployFiles) {
                    String deployKey = uploadDeployFile(frame, server, deployFileName, t, "", null);
                    t.put(APIConst.TAG_DEPLOY_KEY, deployKey);
                }
            }
    
            t.put("FileSeparator", File.separator);
            t.put(APIConst.TAG_CMD, APIConst.CMD_IMPORT_RESOURCE);
            t.put(CSUtil.TAG_IS_PLAIN, "true");
            // The advanced-deploy flag is filled in only when absent, so a value set by the caller
            // is kept.
            if (t.get(CSUtil.IS_ADVANCE_DEPLOY) == null)
                t.put(CSUtil.IS_ADVANCE_DEPLOY,"false");
            
            URL u = new URL(server);
            HttpURLConnection httpCon = (HttpURLConnection) new jet.net2.URL(u).openConnection();
            httpCon.setRequestMethod("POST");
            configureConnection(httpCon);
    
            // The command is sent both as a request header and inside the form body written below.
            httpCon.setRequestProperty(APIConst.TAG_CMD, APIConst.CMD_IMPORT_RESOURCE);
            httpCon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpCon.setDoOutput(true);
            
            // OutputStreamWriter without a charset encodes the body with the platform default
            // encoding.
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
                    httpCon.getOutputStream()));
    
            bw.write(CSUtil.makeNoHeadQuery(t));
            // The body must be fully written and the writer closed before the response is checked;
            // reading the response code ends the request.
            bw.close();
            
            APIUtil.checkResponseOK(httpCon);
            close(httpCon);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    
    }

    public static void deploy(Frame frame, String server, Hashtable t) throws IOException, JRResponseException{
        // This overrides any advanced-deploy value the caller put in t. The caller's table is also
        // modified by deployResource.
        t.put(CSUtil.IS_ADVANCE_DEPLOY,"false");
        deployResource(frame, server, t);
    }

    public static void login(Frame frame, String server) throws MalformedURLException, IOException, JRResponseException
    {
        String _server = null;
        if(server != null && server.trim().length() > 0){
	        _server = APIUtil.formatServerURL(server);
	        // Any query part of the formatted URL is dropped so that only the login command is
	        // sent.
	        int p = _server.indexOf("?");
	        if (p > 0)
	        {
	            _server = _server.substring(0, p);
	        }
        }
        URLConnection uc = openConnection(frame, _server+"?"+CSUtil.TAG_CMD+"="+CSUtil.CMD_LOGIN);
        APIUtil.checkResponseOK(uc);
        close(uc);
    }
    
    public static void login(Frame frame, String server, String username, String password) 
    								throws MalformedURLException,IOException, JRResponseException{
        // An existing user is logged out first. A failure there is only logged, so the new
        // credentials are still stored and the login still runs.
        if (!(currentUser == null || currentUser.equals(""))) {
            try {
                logout(server);
            } catch (Exception e) {JDebug.WARNING(e);}
        }

        // The new user and password are stored before the login request is opened.
        setUser(username);
        setPassword(password);
        
    	login(frame, server);
    }
    
    private static URLConnection openRequest(Frame frame, String server, String query) 
    {
        try {
            // As in runReport, every failure is passed through rethrow, so checked exceptions do
            // not appear in this method's signature.
            return openConnection(frame, buildRequestURL( server, query));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    
    private static URLConnection openRequest(Frame frame, String server, Hashtable t) 
    {
        return openRequest(frame, server, CSUtil.makeQuery(t));
    }

    
    /**Set the JDBC connection for a certain client.
     *
     * @param server       The server URL.
     * @param jdbc_url     The JDBC URL to specify database location
     * @param db_user      The name to access database
     * @param db_pwd       The password used to access database
     * @param jdbc_driver  The JDBC Driver to connect database
     * @exception java.net.MalformedURLException
     * @exception java.io.IOException
     * @exception JRResponseException
     */
    public static void setJDBCConnection(Frame frame, String server, String jdbc_url,
              String db_user, String db_pwd, String jdbc_driver) throws
               MalformedURLException, IOException, JRResponseException {
        Hashtable t = newCommandTable(null, CSUtil.CMD_SET_JDBC_CONNECTION);
        // The JDBC URL and driver are left out when null or empty. User and password are left out
        // only when null, so empty strings are still sent.
        if (jdbc_url != null && jdbc_url.length() > 0)
            t.put(CSUtil.TAG_JDBC_URL, jdbc_url);
        if (jdbc_driver != null && jdbc_driver.length() > 0)
            t.put(CSUtil.TAG_JDBC_DRIVER, jdbc_driver);
        if (db_user != null)
            t.put(CSUtil.TAG_DB_USER, db_user);
        if (db_pwd != null)
            t.put(CSUtil.TAG_DB_PSWD, db_pwd);
        URLConnection uc = openRequest(frame, server, t);
        APIUtil.checkResponseOK(uc);
        close(uc);
    }
}
