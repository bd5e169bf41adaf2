package jet.client.api;

import guitools.MsgBox;
import guitools.toolkit.JDebug;

import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import jet.JCliResource;
import jet.client.api.misc.JReportClientRunner;
import jet.cs.CSUtil;
import jet.cs.util.APIConst;

/**
 * All state is static, so authentication, session, proxy user and POST mode are shared by every
 * caller in the JVM.
 */
public class JRClient {

	private final static String userAgent = CSUtil.USER_AGENT_JRCLIENT_API;
	
	static JRAuth auth = new JRAuth();
	
	/**
	 * Maps a connection to the AuthInfo used while that connection is connecting.
	 */
	final static Hashtable authInfoByConnection;

	static String authCacheKey;

	static String sessionKey;
	static String proxyUser;
	static String lastVersion;
	
	private static boolean proxyUserSet;
	
	private static boolean forcePost;
	
	private static boolean secureMode;

	private static boolean initialized;

	/**
	 * get all the roles known to the server
	 * @param frame
	 * @param sAppServletPath
	 * @param sUser
	 * @return Vector of the trimmed comma separated role entries
	 */
	public static Vector getAllRoles( Frame frame, 
								   String sAppServletPath, 
								   String sUser)
		throws MalformedURLException,IOException,JRResponseException
	{
		String sQuery = "?" + CSUtil.TAG_CMD + "=" + CSUtil.CMD_GET_ALL_ROLES
			  + "&" + CSUtil.TAG_UID + "=" + sUser;
		//escape security chars, for security reason...
		sQuery = CSUtil.replWithEsc(sQuery,".=_-|;&<>$/:?\"");
		URLConnection connection= openCommand( frame,sAppServletPath,sQuery);
		APIUtil.checkResponseOK(connection);
		StringBuffer wholeReturn = new StringBuffer();
		BufferedReader buffReader = null;
		buffReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
		int index = 0; 
		int maxLen = connection.getContentLength();
		String sRead = null;
		try {			
			// Without a usable content length the body is read to end of stream.
			if( maxLen <= 0) {
				while((sRead = buffReader.readLine()) != null)
					wholeReturn.append(sRead);
			}
			else {
				while( index < maxLen) {
					sRead = buffReader.readLine();
					if( sRead != null) {
						// readLine strips the line terminator, so 2 is added per line to count a
						// CR LF pair against the content length. For example, with a length of 12
						// and lines "abcd" and "efgh", index becomes 6 and then 12, and the loop
						// stops.
						index += sRead.length() + 2;
						wholeReturn.append(sRead);
					} else {
						break;
					}
				}
			}
		} finally {
			if (buffReader != null) {
				try {
					buffReader.close();
					buffReader = null;
				} catch (Exception e) {}
			}
		}

		// The first and last characters of the body are dropped, so the role list is expected to
		// arrive wrapped in one enclosing pair. An empty body makes this substring throw
		// StringIndexOutOfBoundsException.
		String sAllRoles = wholeReturn.substring(1,wholeReturn.length()-1);
		Vector vRoles = new Vector();
		if (sAllRoles != null && sAllRoles.length() > 0) {
			StringTokenizer st = new StringTokenizer(sAllRoles,",",false);
			String sIDName = null;
			while( st.hasMoreTokens()) {
				sIDName = st.nextToken().trim();
				vRoles.addElement(sIDName);
			}
			return vRoles;

		}
		else { 
			return vRoles;
		}

	}
	/**
	 * get the version records of a report's result documents.
	 * @param frame
	 * @param sAppServletPath
	 * @param sReportFileName, the Result xml file name without complete path
	 * @return Vector of VersionRecord
	 */
	public static Vector getResultDocVersions( Frame frame,
											String sAppServletPath, 
											String sReportFileName)
		throws MalformedURLException, IOException, JRResponseException
	{
		Vector vVersions = new Vector();
		// A null name is sent as an empty path and result.
		if( sReportFileName == null)
			sReportFileName = "";
		String sQuery = "?" + CSUtil.TAG_CMD + "=" + CSUtil.CMD_GET_RESULT_DOC_VERSIONS  //$NON-NLS-1$ //$NON-NLS-2$
				  + "&" + CSUtil.TAG_PATH + "=" + sReportFileName  //$NON-NLS-1$ //$NON-NLS-2$
				  + "&" + CSUtil.TAG_RESULT + "=" + sReportFileName; //$NON-NLS-1$ //$NON-NLS-2$
		//escape security chars, for security reason...
		sQuery = CSUtil.replWithEsc(sQuery,".=_-|;&<>$/:?\"");
		BufferedReader buffReader = null;
		try {
			URLConnection connection = openCommand( frame,sAppServletPath,sQuery);
			APIUtil.checkResponseOK(connection);
			buffReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

			// The first line holds the record count. A null or non-numeric line throws
			// NumberFormatException. If fewer lines arrive than counted, reading stops early.
			String sRecordCount  = buffReader.readLine();
			int iRecordCount = Integer.parseInt(sRecordCount);			
			for( int i = 0;i < iRecordCount;i++)
			{
				String sRead = buffReader.readLine();
				if( sRead  == null)
					break;
				else {
					VersionRecord vr = parseVersionRecord( sRead);
					// Lines that parseVersionRecord rejects with null are skipped, so the vector
					// can be shorter than the count.
					if( vr != null) {
						vVersions.addElement(vr);
					}
				}
			} 
			buffReader.close();
		} finally {
			if (buffReader != null) {
				try {
					buffReader.close();
					buffReader = null;
				} catch (Exception e) {}
			}
		}

		return vVersions;
	}

	public static void logout(String url)
	throws MalformedURLException, IOException, JRResponseException {
		
		url = APIUtil.formatServerURL(url);

		// truncate off everything after the '?'
		int idx = url.indexOf("?");
		// Only a '?' after position 0 cuts the query; a leading '?' is kept.
		if (idx>0)
			url = url.substring(0, idx);
		
		StringBuffer sb = new StringBuffer();
		sb.append(url);
		sb.append("?");
		sb.append(CSUtil.TAG_CMD);
		sb.append("=");
		sb.append(CSUtil.CMD_LOGOUT);
		
		url = sb.toString();

		URLConnection connection = null;
		
		try {
			connection = getConnection( new URL(url));
			// forcePrompt is true on this path, while the public openConnection overloads always
			// pass false.
			connection = openConnection(null,connection,/*withCache=*/true,/*forcePrompt=*/true);
			APIUtil.checkResponseOK(connection);
            // The cached credentials for authCacheKey are dropped only on jet.net2 HTTP
            // connections.
            if(connection instanceof jet.net2.www.protocol.http.HttpURLConnection){
                ((jet.net2.www.protocol.http.HttpURLConnection)connection).removeAuthInfoFromCache(authCacheKey);
            }            
			close(connection);
		} finally {
			// Local state is cleared even when the logout request or the response check throws.
			clear();
		}
	}

	public static boolean hasResultFiles( Frame frame, 
									   String sAppServletPath, 
									   String sReportFileName,
									   String sVersion,
									   String sType,
									   String sURL) 
		throws MalformedURLException,IOException,JRResponseException,TimeoutException
	{		
		String[] resultfiles = null;
		resultfiles = listResultFiles(frame,sAppServletPath,sReportFileName,sVersion,sType);
		// Only a null list counts as "no files". An empty array returned for html, gif, jpg or jar
		// still yields true.
		if (resultfiles == null)
			return false;
		else
			return true;
	}

	/**
	 * retrieve the current domain user
	 */
	public static String getCurrentUser( Frame frame, String sJReportServlet) {
		String sCurrentUser = null;
		try {
			String sAppServletPath = sJReportServlet;
			int idx = sJReportServlet.indexOf("?");
			if(idx > 0) {
				sAppServletPath = sJReportServlet.substring(0,idx);
			}
			URLConnection connection = openConnection(frame, 
				sAppServletPath + "?" + CSUtil.TAG_CMD + "=" + CSUtil.CMD_GET_CURRENT_USER);
			APIUtil.checkResponseOK(connection);
			sCurrentUser = connection.getHeaderField(CSUtil.TAG_CURRENT_USER);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JRResponseException e) {
			e.printStackTrace();
		}

		return sCurrentUser;
	}

	/**
	 * set the proxy user; a null user is stored as an empty string.
	 * @param 
	 * 		sProxyUser : proxy user name
	 */
	public static void setProxyUser( String sProxyUser) {
		proxyUser = sProxyUser;
		// proxyUserSet records that a value was given explicitly, so an empty user is still
		// treated as set.
		if( proxyUser == null) proxyUser = "";
		proxyUserSet = true;
	}

	public static boolean isWaitUser( String sJReportServlet)
			throws MalformedURLException, IOException, JRResponseException
	{
		String sURL = APIUtil.formatServerURL(sJReportServlet);

		// truncate off everything after the '?'
		int idx = sURL.indexOf("?");
		if (idx>0)
			sURL = sURL.substring(0, idx);
		
		StringBuffer sb = new StringBuffer();
		sb.append(sURL);
		sb.append("?");
		sb.append(CSUtil.TAG_CMD);
		sb.append("=");
		sb.append(CSUtil.CMD_IS_WAIT_USER);
		
		URL url = new URL(sb.toString());

		URLConnection connection = getConnection( url);
        connection = openConnection(null,connection,/*withCache=*/true,/*forcePrompt=*/true);
		APIUtil.checkResponseOK(connection);
		BufferedReader buffRead = new BufferedReader(new InputStreamReader( connection.getInputStream()));
		// Only the first line is checked. An empty body gives false, and true is returned only if
		// it contains "isWaitUser=true".
		String sReturn = buffRead.readLine();
		if( sReturn == null)
			return false;
		else if( sReturn.indexOf("isWaitUser=true") >= 0)
			return true;
		else
			return false;
	}

	public static boolean[] exportTempResultEx( String sAppServletPath,
					String sTempName, 
					Hashtable ht,
					boolean bWait)
		throws MalformedURLException,IOException,JRResponseException
	{
		String sURL = makeViewTempResultURL( sAppServletPath, sTempName);
		String sRST = (String) ht.get( APIConst.TAG_RST);
		String sHTML = (String) ht.get( APIConst.TAG_HTML); 
		String sPDF = (String) ht.get( APIConst.TAG_PDF);
		String sText = (String) ht.get( APIConst.TAG_TEXT);
		String sExcel = (String) ht.get( APIConst.TAG_EXCEL);
		String sPS = (String) ht.get( APIConst.TAG_PS);
		String sRTF = (String) ht.get( APIConst.TAG_RTF);
		String sXML = (String) ht.get( APIConst.TAG_XML);
		// Keys missing from the table fall back to the defaults given here, for example true for
		// normal text and 20 for PDF image compression.
		boolean bIsNormalText = CSUtil.getBoolean((String) ht.get( APIConst.TAG_IS_NORMAL_TEXT),true);
		boolean bIsRepeat = CSUtil.getBoolean((String) ht.get( APIConst.TAG_IS_REPEAT),false);
		String sDelimiter = (String) ht.get( APIConst.TAG_DELIMITER);
		boolean bIsMultiFiles = CSUtil.getBoolean((String) ht.get( APIConst.TAG_IS_MULTI_FILES),true);
		boolean bIsChartApplet = CSUtil.getBoolean((String) ht.get( APIConst.TAG_IS_CHART_APPLET),false);
		boolean bHasHyperlink = CSUtil.getBoolean((String) ht.get( APIConst.TAG_HAS_HYPERLINK),true);
		boolean bHasPageNumber = CSUtil.getBoolean((String) ht.get( APIConst.TAG_HAS_PAGE_NUMBER),true);
		boolean bUseTable = CSUtil.getBoolean((String) ht.get( APIConst.TAG_USE_TABLE),false);
		boolean bRelativeFontSize = CSUtil.getBoolean((String) ht.get( APIConst.TAG_RELATIVE_FONT_SIZE),false);
		int iWebBrowser = CSUtil.parseInt((String) ht.get( APIConst.TAG_WEB_BROWSER), 0); 
		boolean bDrilldown = CSUtil.getBoolean((String) ht.get( APIConst.TAG_DRILLDOWN), false);
		boolean bIsNoMarginHTML = CSUtil.getBoolean((String) ht.get( APIConst.TAG_NO_MARGIN_HTML), false);
		boolean bIsUseDHTML = CSUtil.getBoolean((String) ht.get( APIConst.TAG_IS_DHTML), false);
		int iCharWidth = CSUtil.parseInt((String) ht.get( APIConst.TAG_CHAR_WIDTH), -1);
		int iCharHeight = CSUtil.parseInt((String) ht.get( APIConst.TAG_CHAR_HEIGHT), -1);
		boolean bIsNoMarginPDF = CSUtil.getBoolean((String) ht.get( APIConst.TAG_NO_MARGIN_PDF), false);
		boolean bIsNoMarginPS = CSUtil.getBoolean((String) ht.get( APIConst.TAG_NO_MARGIN_PS), false);
		boolean bIsNoMarginRTF = CSUtil.getBoolean((String) ht.get( APIConst.TAG_NO_MARGIN_RTF), false);
		boolean bIsPrintModePdf = CSUtil.getBoolean((String) ht.get( APIConst.TAG_PRINT_MODE_PDF), false);
		int iCompressImagePdf   = CSUtil.parseInt((String) ht.get( APIConst.TAG_COMPRESS_IMAGE_PDF), 20);
		CSUtil.getBoolean((String) ht.get( APIConst.TAG_IS_XML_MULTI_FILES),false);
		
		Vector exportList = JReportClientRunner.getExportList(
				sURL, sRST, sHTML, sPDF, sText, sExcel, 
				sPS, sRTF, sXML, bIsNormalText, bIsRepeat, 
				sDelimiter, bIsMultiFiles,bIsChartApplet,
				bHasHyperlink, bHasPageNumber, bUseTable,
				bRelativeFontSize, iWebBrowser, bDrilldown,
				bIsNoMarginHTML, bIsUseDHTML, iCharWidth,
				iCharHeight, bIsNoMarginPDF, bIsNoMarginPS,
				bIsNoMarginRTF, bIsPrintModePdf, iCompressImagePdf,
				CSUtil.getBoolean((String) ht.get( APIConst.TAG_IS_ONLY_DATA),true),
				CSUtil.getBoolean((String) ht.get( APIConst.TAG_IS_QUOTEMARK), false), 
				CSUtil.getBoolean((String) ht.get( APIConst.TAG_HASHEADFOOT), false), 
				CSUtil.getBoolean((String) ht.get( APIConst.TAG_GIF_TRANSPARENT_PDF), false), 
				CSUtil.getBoolean((String) ht.get( APIConst.TAG_TXT_COMPRESS), false), bWait, 
				CSUtil.parseInt((String) ht.get( APIConst.TAG_WORDWRAP_EXCEL), 0), 
				(String) ht.get( APIConst.TAG_XSDFILE), 
				CSUtil.getBoolean((String) ht.get( APIConst.TAG_EXCEL2000), false), 
				CSUtil.getBoolean((String) ht.get( APIConst.TAG_TOC_PDF), false), 
				CSUtil.getBoolean((String) ht.get( APIConst.TAG_DRILLDOWN_PDF), false), 
				CSUtil.parseInt((String) ht.get( APIConst.TAG_HTML_RESOLUTION), -1), 
				CSUtil.getBoolean((String) ht.get( APIConst.TAG_TXT_WINDOWS), true),
				CSUtil.parseInt((String) ht.get( APIConst.TAG_TEXT_OVERFLOW), 0),
				CSUtil.getBoolean((String) ht.get( APIConst.TAG_HAS_SHAPES), false),
				CSUtil.getBoolean((String) ht.get( APIConst.TAG_IS_CSV), false), 
				CSUtil.getBoolean((String) ht.get( APIConst.TAG_IS_TAB), false), 
				null);
		
		// The failed IDs are taken before download and removeExportList run on the same list.
		boolean [] bUnreachable = JReportClientRunner.getExportFailedIDs( exportList);
		JReportClientRunner.download( exportList);
		JReportClientRunner.removeExportList( exportList);
		
		return bUnreachable;
	}
	
	/**
	 * retrieve the schedule task's parameters description
	 * @param frame parent frame for authentication message box
	 * @param sServletURL JClientServlet URL
	 * @param sTaskID task name
	 * @return String the response text
	 * @throws MalformedURLException, IOException, JRResponseException
	 */
	protected static String getScheduleParamValuesString(Frame frame, String sServletURL, String sTaskID)
		throws MalformedURLException, IOException, JRResponseException
	{
		StringBuffer sbQuery = new StringBuffer();
		sbQuery.append( "?");
		sbQuery.append( CSUtil.TAG_CMD + "=" + CSUtil.CMD_GET_SCHD_PARAM);
		sbQuery.append( "&");
		// Only the task ID is escaped here; the command part of the query stays as built.
		sbQuery.append( CSUtil.TAG_TASK_ID + "=" + CSUtil.replWithEsc(sTaskID));

		return readResponseText( frame, appendQuery( sServletURL, sbQuery.toString()));
	}
	
	private static String readResponseText( Frame frame, String sServletURLQuery)
		throws MalformedURLException, IOException, JRResponseException
	{
		String sRead = null;
		BufferedReader buffReader = null;
		StringBuffer sbWholeReturn = null;
		int index = 0;
		URLConnection connection = null;
		
		sbWholeReturn = new StringBuffer();
		connection= openConnection( frame, sServletURLQuery);
		APIUtil.checkResponseOK(connection);
		buffReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
		int maxLen = connection.getContentLength();
		// Each line gets a '\n', so a non-empty result always ends with a newline. A negative
		// content length reads to end of stream.
		while((maxLen < 0 || index < maxLen) && (sRead = buffReader.readLine()) != null)
		{
			index += sRead.length() + 2;
			sbWholeReturn.append( sRead);
			sbWholeReturn.append( "\n");
		} 
		buffReader.close();

		return sbWholeReturn.toString();
	}
	public static void deleteScheduled( Frame frame,
							   String sServletURL,
						       String sTaskID) 
		throws MalformedURLException,IOException,JRResponseException
	{
		// Deletion is modifySchedule called with 0 as its mode argument.
		modifySchedule(frame, sServletURL, 0, sTaskID);
	}

	/**
	 * Create AdvanceDeploy Schedule Task
	 * @param frame
	 * @param sServletURL
	 * @param paramTable
	 * @throws IOException
	 * @throws JRResponseException
	 */
	public static void advancedDeploy( Frame frame,
							   String sServletURL,
							   Hashtable paramTable)
	throws IOException,JRResponseException
	{		
		//mark the schedule task as an advanced one
		paramTable.put(CSUtil.IS_ADVANCE_DEPLOY, "true");
		// The node type is sent as the string "3".
		paramTable.put(APIConst.TAG_NODE_TYPE,String.valueOf(3));
		submitHashtable( frame, sServletURL, paramTable);
	}

	private static String[] listResultFiles(Frame frame,
						  String sServer,
						  String sPath,
						  String sVersion,
						  String sType) 
		throws MalformedURLException,IOException,JRResponseException
	{
		URLConnection connection = null;
		BufferedReader buffReader = null;
		String sRead = null;
		String[] results = null;
		
		Hashtable params = null;
		params = buildCommandTable(null, CSUtil.CMD_GET_FILE_LIST_OF_THIS_TYPE);
		params.put(CSUtil.TAG_REPORT, sPath);
		params.put( APIConst.TAG_VERSION_NUMBER, sVersion);
		params.put( CSUtil.TAG_RESULT_TYPE, sType);

		connection = openCommand(frame, sServer, params);
		APIUtil.checkResponseOK(connection);
		boolean bIsHtml     = sType.equalsIgnoreCase("html");
		boolean bIsGif     = sType.equalsIgnoreCase("gif");
		boolean bIsJpg      = sType.equalsIgnoreCase("jpg"); 
		boolean bIsJar      = sType.equalsIgnoreCase("jar");
		buffReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
		sRead = null;
		try
		{
			sRead = buffReader.readLine();
		}
		catch( java.io.IOException ioe)
		{
			JDebug.WARNING(ioe);
			JOptionPane.showMessageDialog(null,(String)ioe.getMessage(),"Error", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
		}
		// The first line is the file count. A null or non-numeric line makes parseInt throw
		// NumberFormatException.
		int iResultCount = Integer.parseInt(sRead);
		// For html, gif, jpg and jar an array of exactly the count is returned, even if it is
		// empty. For other types a count of 0 yields null, which hasResultFiles reports as false.
		if(iResultCount > 1 || bIsHtml || bIsJpg || bIsJar || bIsGif)
		{
			results = new String[iResultCount];
			for( int i = 0;i < iResultCount; i++)
			{
				try
				{
					// A failed line read shows an error dialog and leaves that slot null, and the
					// loop goes on.
					results[i] = buffReader.readLine();
				}
				catch( java.io.IOException ioe)
				{
					JDebug.WARNING(ioe);
					JOptionPane.showMessageDialog(null,(String)ioe.getMessage(),"Error", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
		
				}
			}
		}
		else if(iResultCount == 1)
		{
			results = new String[1];
			results[0] = buffReader.readLine();
		}
		close( connection);
		return results;
	}

	public static URLConnection openConnection(Frame frame, String urlStr) throws MalformedURLException, IOException {
		// The URL must contain a '?', otherwise substring(0, -1) throws. Only the part before the
		// '?' is escaped; the query is appended unchanged.
		int i = urlStr.indexOf("?");
		String sFileServerToken = urlStr.substring(0,i);
		sFileServerToken = CSUtil.replWithEsc(sFileServerToken,".=_-|;&<>$/:?\"");
		urlStr = sFileServerToken + urlStr.substring(i);
		return openConnection(frame,new URL(urlStr));
	}
	
	public static URLConnection openConnection(Frame frame, URL url) throws IOException {
		return openConnection(frame, getConnection(url));
	}
	
	public static URLConnection openConnection(Frame frame, URLConnection connection) throws IOException {
		return openConnection(frame, connection, true);
	}
	
	public static URLConnection openConnection(Frame frame, URLConnection connection, boolean useCache) throws IOException {
		return openConnection(frame, connection, useCache, false);
	}
	
	private static URLConnection openConnection(Frame frame, URLConnection connection, boolean useCache, boolean forcePrompt)
		throws IOException
	{
		String urlStr=null;
		URLConnection c = connection;
		String post=null;
		
		// resend the query as POST body when POST is forced
		if (forcePost 
				&& c instanceof HttpURLConnection 
				&& "POST".equalsIgnoreCase(((HttpURLConnection)c).getRequestMethod())) {
			HttpURLConnection post1=null;
			urlStr=((HttpURLConnection)c).getURL().toString();
			int idx = urlStr.indexOf("?");
			// A URL without a '?' keeps the original connection and sends no body.
			if (idx>0) {
				post1 = (HttpURLConnection)new jet.net2.URL(new URL(urlStr.substring(0,idx))).openConnection();
				post1.setRequestMethod("POST");
				setDefaultHeaders(post1);
				post1.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				c = post1;
				post=urlStr.substring(idx+1);
			}
		}
		
        // The AuthInfo for this connection is in the map only while connect runs. It is removed
        // right after, so the static map does not keep finished connections.
        authInfoByConnection.put(c, new AuthInfo(frame,useCache,forcePrompt)); 	
		connect(c,post);
        authInfoByConnection.remove(c);

		if (needsUserAuth(c) || needsProxyAuth(c)) {
			String msg;
			if (needsUserAuth(c)) {
				msg = JCliResource.getMessage("CS_MSG_147");
			} else {
				msg = JCliResource.getMessage("CS_MSG_148");
			}	
			
			// A temporary Frame serves as owner only when the caller gave none. It is disposed
			// once the box returns.
			Window msgBoxFrame = frame==null ? new Frame() : frame;
			MsgBox msgBox = new MsgBox(msgBoxFrame, JCliResource.getMessage("CS_MSG_158"), msg, 1);
			if (frame==null) {
				//dispose the temporary frame
				msgBoxFrame.dispose();
			}
			if (msgBox.getRetCode() == 0) {
				// On confirmation, the body of the connection passed in is re-sent as form data
				// with isWait=true. For example, lines "a=1" and "b=2" become
				// "a=1&b=2&isWait=true". If isWait=true is already present, only the trailing '&'
				// is removed.
				BufferedReader br = new BufferedReader( new InputStreamReader(connection.getInputStream()));
				String str = "";
				String s;
		            
				String sFullName = connection.getURL().toString();
				int index = sFullName.indexOf('?');
				// The URL must contain a '?' here, otherwise substring(0, -1) throws.
				sFullName = sFullName.substring(0, index);

				while ((s = br.readLine()) != null) {
					str += s + '&';
				}
				if (str.indexOf("isWait=true") >= 0)
					str = str.substring(0, str.length()-1);
				else
					str += "isWait=true";
				c = getConnection( new URL(sFullName));
		        if (c instanceof HttpURLConnection) {
		            HttpURLConnection httpUrlCon = (HttpURLConnection)c;
					httpUrlCon.setRequestMethod("POST");
					httpUrlCon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					c = httpUrlCon;
				}							
				connect(c,str);
			}
			else {
				Window popUpFrame = frame==null ? new Frame() : frame;
				if (needsUserAuth(c)) {
					MsgBox.promptError(popUpFrame, JCliResource.getMessage("CS_MSG_149"));
				} else {
					MsgBox.promptError(popUpFrame, JCliResource.getMessage("CS_MSG_150"));
				}		
				if (frame==null) {
					//dispose the temporary frame
					popUpFrame.dispose();
				}
			}
		} 	
		
		return c;		
	}

	private static void ignoreConnection(URLConnection connection) {
	}

	/**
	 * open the connection through jet.net2.URL with the default headers,
	 * using POST when it is forced.
	 */	
	public static URLConnection getConnection( URL url)
		throws IOException
	{
		URL url1 = new jet.net2.URL(url);
		URLConnection connection = url1.openConnection();
		// Default headers are only set on a non-null connection. POST is only forced on HTTP
		// connections.
		if (connection!=null)
			setDefaultHeaders(connection);
		if (forcePost && connection instanceof HttpURLConnection) 
			((HttpURLConnection)connection).setRequestMethod("POST");
		return connection;
	}		
	
	public static String submitTask( Frame frame, String sJReportServlet, Hashtable params)
		throws MalformedURLException,IOException,JRResponseException
	{
		StringBuffer buf = new StringBuffer();
		buf.append("?");
		buf.append(CSUtil.TAG_CMD);
		buf.append("=");
		buf.append(CSUtil.CMD_SUBMIT_SCHEDULE);
		buf.append("&");
		buf.append(CSUtil.makeNoHeadQuery( params));

		URLConnection connection= openCommand( frame,sJReportServlet,buf.toString());
		APIUtil.checkResponseOK(connection);

		String taskID = null;

		String sRead = null;
		BufferedReader buffReader = new BufferedReader( new InputStreamReader( connection.getInputStream()));
		int index = 0;
		int maxLen = connection.getContentLength();
		// Only the first line of the response is taken as the task ID. An empty body or a zero
		// content length returns null.
		if((maxLen < 0 || index < maxLen) && (sRead = buffReader.readLine()) != null)
		{
			taskID = sRead;			
		} 
		close( connection);
		return taskID;
	}

	public static String runTask( Frame frame, String sJReportServlet, Hashtable params)
		throws MalformedURLException,IOException,JRResponseException
	{
		// runTask normalizes the servlet URL first, whereas submitTask passes it to openCommand as
		// given.
		sJReportServlet = APIUtil.formatServerURL(sJReportServlet);

		StringBuffer buf = new StringBuffer();
		buf.append("?");
		buf.append(CSUtil.TAG_CMD);
		buf.append("=");
		buf.append(CSUtil.CMD_RUN_TASK);		
		buf.append("&");
		buf.append(CSUtil.makeNoHeadQuery( params));

		URLConnection connection= openCommand( frame,sJReportServlet, buf.toString());
		APIUtil.checkResponseOK(connection);

		String taskID = null;

		String sRead = null;
		BufferedReader buffReader = new BufferedReader( new InputStreamReader( connection.getInputStream()));
		int index = 0; 
		int maxLen = connection.getContentLength();
		if((maxLen < 0 || index < maxLen) && (sRead = buffReader.readLine()) != null){
			taskID = sRead;			
		} 
		close( connection);
		return taskID;
	}
}
