package jet.client.api;
import guitools.toolkit.JDebug;

import java.awt.Frame;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import jet.JCliResource;
import jet.cs.CSUtil;
import jet.cs.ParamCanceledException;
import jet.cs.ParseParamValuesException;
import jet.cs.ui.ParamsDialog;
import jet.cs.ui.ParamsTookit;

public class JRClient {
	static JRClient $Lv;
	static final Hashtable $Mv;
	static String $Ov;
	static String $Sv;
	private static boolean $Tv;
	private static boolean $Uv;
	private static boolean $Wv;
	private static boolean $Xv;

	/**
	 * Sends a task command: 0 deletes a schedule, 1 stops a task, 2 deletes a completed task.
	 */
	private static void $1v(Frame parent, String host, int comType, String id) {
		try {
			String cmd = "?" + CSUtil.TAG_CMD + "=";
			switch (comType) {
				// Only this case uses TAG_ID instead of TAG_TASK_ID. Any other comType leaves the
				// command value empty, and the request is still sent.
				case 0: cmd = cmd + CSUtil.CMD_DEL_SCHEDULE + "&" + CSUtil.TAG_TASK_ID + "=" + CSUtil.replWithEsc(id); break;
				case 1: cmd = cmd + CSUtil.CMD_STOP_TASK + "&" + CSUtil.TAG_TASK_ID + "=" + CSUtil.replWithEsc(id); break;
				case 2: cmd = cmd + CSUtil.CMD_DEL_COMPLETED + "&" + CSUtil.TAG_ID + "=" + CSUtil.replWithEsc(id); break;
			}
			host = APIUtil.formatServerURL(host);
			URLConnection con = $Wv(parent, host, cmd);
			APIUtil.checkResponseOK(con);
			close(con);
		} catch(Throwable e) { throw rethrow$(e); }
	}
	

	
	public static void deleteAllCompleted(Frame parent, String host) throws MalformedURLException, IOException, JRResponseException {
		String cmd = "?" + CSUtil.TAG_CMD + "=";
		cmd = cmd + CSUtil.CMD_DEL_ALL_COMPLETED;
		host = APIUtil.formatServerURL(host);
		URLConnection con = $Wv(parent, host, cmd);
		APIUtil.checkResponseOK(con);
		close(con);
	}
	

	
	public static InputStream getFoldersInputStream(Frame parent, String host) throws MalformedURLException, IOException, JRResponseException, TimeoutException {
		Hashtable params = null;
		// params is always null here, so a fresh table is built.
		params = $2v(params, CSUtil.CMD_REFRESH_FOLDERS);

		URLConnection con = $Wv(parent, host, params);
        APIUtil.checkResponseOK(con);
        // The stream is returned open and the connection is not closed here. The caller owns both.
        InputStream is = con.getInputStream();        
        return is;
	}
	

	
	private static Vector $0v(String cmd, String uri, File path, String target, String appendInfo) {
		try {
			// A null command returns before any connection is opened.
			if (cmd == null) {
				return null;
			}
			System.gc();
			
			URL u = new URL(uri);
			HttpURLConnection con = (HttpURLConnection)(new jet.net2.URL(u).openConnection());
			
			con.setRequestMethod("POST");
		    $Ov(con);
		    
			long now = System.currentTimeMillis();
			String boundary = "-----------------------------" +Long.toHexString(now);
			
			// The header boundary drops the first two dashes because body delimiter lines are "--"
			// followed by the header's value. For example, a time of 255 gives a boundary ending
			// in "ff".
			con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary.substring(2)); 
			con.setDoOutput(true);
			cmd = cmd.trim();
		
			// CreateFolder sends the command only as a header. Opening the input stream sends the
			// request, and the first two response lines are returned; either can be null if the
			// response is shorter.
			if (cmd.equalsIgnoreCase("CreateFolder")) {
				con.setRequestProperty("DeployUploadCmd", cmd);
	
				BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
				Vector v = new Vector();
				v.add(0, in.readLine());
				v.add(1, in.readLine());
				in.close();
				return v;
			}
	
			if (cmd.equalsIgnoreCase("ReadFile")) {
				// With no target, the single zip entry is named File.separator.
				String inEntry = target == null ? File.separator: target;
				// appendInfo is joined directly to the command with no separator.
				con.setRequestProperty("DeployUploadCmd", cmd + appendInfo);
	
			    FileInputStream out = new FileInputStream(path);
			    BufferedInputStream in = new BufferedInputStream(out);
			    byte[] buffer = new byte[1024];
	
			    ZipEntry entry = new ZipEntry(inEntry);
				ZipOutputStream zipout = new ZipOutputStream(con.getOutputStream());
				zipout.putNextEntry(entry);
				int len;
				// read returns -1 only at end of file, so a zero-length read just writes nothing
				// and continues.
				while ((len = in.read(buffer, 0, 1024)) >= 0) {
					zipout.write(buffer, 0, len);
				}
				
				zipout.close();
				in.close();
				out.close();
			}
			
			// Every other command, and ReadFile after its upload, returns null.
			close(con);
			return null;
		} catch(Throwable e) { throw rethrow$(e); }
	}
	

	
	public static Vector getSubFileDirInfo(Frame parent, String host, String path) throws MalformedURLException, IOException, JRResponseException {
		return getSubNodesInfo(parent, host, path);
	}
	

	
	public static NodeInfo getNodeReferInfo(Frame parent, String host, String path) throws MalformedURLException, IOException, JRResponseException {
		return getNodeInfo(parent, host, path);
	}
	

	
	public static void deleteRstDocVersion(Frame parent, String host, String versionID, String result) throws MalformedURLException, IOException, JRResponseException {
		// Without this, string concatenation would send the text "null" as the result.
		if (result == null) {
			result = "";
		}
		String cmd = "?" + CSUtil.TAG_CMD + "=" + CSUtil.CMD_DEL_RSTDOC_VER;
		cmd = cmd + "&" + CSUtil.TAG_VERSION_ID + "=" + versionID;
		cmd = cmd + "&" + CSUtil.TAG_RESULT + "=" + result;
		// versionID and result are appended raw. The whole query then goes through
		// CSUtil.replWithEsc with a kept-character list, unlike $1v, which escapes only the id.
		URLConnection con = $Wv(parent, host, CSUtil.replWithEsc(cmd, ".=_-|;&<>$/:?\""));
		APIUtil.checkResponseOK(con);
		close(con);
	}
	

	
	public static Vector getBooleanNames(Frame parent, String host) throws MalformedURLException, IOException, JRResponseException {
		return getBooleanNames(parent, host, null);
	}
	

	
	public static Vector getBooleanNames(Frame parent, String host, Hashtable params) throws MalformedURLException, IOException, JRResponseException {
		// Only catalog, report and their two version keys are copied from params. Other entries
		// are ignored.
		Hashtable query = $2v(null, CSUtil.CMD_GET_BOOLEAN_NAMES);
		if (params != null) {
			String catalog = (String)params.get(CSUtil.TAG_CATALOG);
			if (catalog != null) {
				query.put(CSUtil.TAG_CATALOG, catalog);
			}
			String report = (String)params.get(CSUtil.TAG_REPORT);
			if (report != null) {
				query.put(CSUtil.TAG_REPORT, report);
			}
			String catVersion = (String)params.get(CSUtil.TAG_CAT_VERSION);
			if (catVersion != null) {
				query.put(CSUtil.TAG_CAT_VERSION, catVersion);
			}
			String rptVersion = (String)params.get(CSUtil.TAG_RPT_VERSION);
			if (rptVersion != null) {
				query.put(CSUtil.TAG_RPT_VERSION, rptVersion);
			}
		}
		URLConnection con = $Wv(parent, host, query);
		APIUtil.checkResponseOK(con);
		StringBuffer buffer = new StringBuffer();
		BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
		try {
			int len = con.getContentLength();
			int readBytes = 0;
			String line;
			// Stops when the counted length reaches Content-Length, or at end of stream when the
			// length is unknown (-1). Each line counts as its length plus 2 for the CRLF that
			// readLine strips, so lines "abc" and "def" count 10.
			while ((len < 0 || readBytes < len) && ((line = reader.readLine()) != null)) {
				readBytes += line.length() + 2;
				buffer.append(line);
			}
		}
		finally {
			if (reader != null)
				try {
					reader.close();
				} catch (Exception e) {}
		}
		return CSUtil.parseURLEncodedStringToVector(buffer.toString());
	}
	

	
	private static Hashtable $2v(Hashtable params, String cmd) {
		// Fills the caller's table in place when one is given. A null cmd leaves any existing
		// command entry unchanged.
		Hashtable table = params == null ? new Hashtable() : params;
		if (cmd != null) {
			table.put(CSUtil.TAG_CMD, cmd);
		}
		return table;
	}
	

	
	public static void setProxyPassword(String password) {
		$Sv = password;
		if (password == null) {
			// A null password is stored as an empty string.
			$Sv = "";
		}
		$Uv = true;
	}
	

	
	protected static String getVersionParamValuesString(Frame parent, String host, String versionID) throws MalformedURLException, IOException, JRResponseException {
		String cmd = "?" + CSUtil.TAG_CMD + "=";
		cmd = cmd + CSUtil.CMD_GET_VER_PARAM + "&" + CSUtil.TAG_VERSION_ID + "=" + CSUtil.replWithEsc(versionID);
		cmd = $Mv(host, cmd);
		return $Xv(parent, cmd);
	}
	

	
	protected static String getVersionParamValuesString(Frame parent, String host, String versionID, String report) throws MalformedURLException, IOException, JRResponseException {
		String cmd = "?" + CSUtil.TAG_CMD + "=";
		cmd = cmd + CSUtil.CMD_GET_VER_PARAM + "&" + CSUtil.TAG_VERSION_ID + "=" + CSUtil.replWithEsc(versionID) + "&";
		cmd = cmd + CSUtil.TAG_RESULT_TYPE + "=" + CSUtil.TAG_RESULT + "&";
		cmd = cmd + CSUtil.TAG_REPORT + "=" + report;
		cmd = $Mv(host, cmd);
		return $Xv(parent, cmd);
	}
	

	
	protected static String getVersionParamValuesString(Frame parent, String host, Hashtable params) throws MalformedURLException, IOException, JRResponseException {
		// A null table returns null without sending a request.
		if (params == null) {
			return null;
		}
		// This writes the command into the caller's table.
		params.put(CSUtil.TAG_CMD, CSUtil.CMD_GET_VER_PARAM);
		String cmd = CSUtil.makeQuery(params);
		cmd = $Mv(host, cmd);
		return $Xv(parent, cmd);
	}
	

	
	public static Vector getResultVersions(Frame parent, String host) throws MalformedURLException, IOException, JRResponseException {
		return getResultVersions(parent, host, getResourcePathInfo(parent, host).getPathInfo());
	}
	

	
	public static String getProxyHost() {
		String proxyHost;
		if ($Tv) {
			proxyHost = System.getProperty("https.proxyHost");
		}
		else {
			proxyHost = System.getProperty("http.proxyHost");
		}
		return proxyHost;
	}
	

	
	public static Vector getResultVersions(Frame parent, String host, String path) throws MalformedURLException, IOException, JRResponseException {
		Vector versions = new Vector();
		// A null path is sent as an empty value, not the text "null".
		if (path == null) {
			path = "";
		}
		String cmd = "?" + CSUtil.TAG_CMD + "=" + CSUtil.CMD_GET_RESULT_VERSIONS;
		cmd = cmd + "&" + CSUtil.TAG_PATH + "=" + path;
		// The same path is sent both as the path and as the report.
		cmd = cmd + "&" + CSUtil.TAG_REPORT + "=" + path;
		BufferedReader reader = null;
		try {
			// This character list also includes the backslash, unlike the other commands.
			URLConnection con = $Wv(parent, host, CSUtil.replWithEsc(cmd, ".=_-|;&<>$/:?\"\\"));
			APIUtil.checkResponseOK(con);
			reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String line = reader.readLine();
			// The first line must be the record count; a missing or non-numeric line throws
			// NumberFormatException. Reading stops early if records run out, and records that $Sv
			// turns into null are skipped.
			int count = Integer.parseInt(line);
			for (int i = 0; i < count; i++) {
				String recordLine = reader.readLine();
				if (recordLine == null) {
					break;
				}
				VersionRecord record = $Sv(recordLine);
				if (record != null) {
					versions.addElement(record);
				}
			}
			reader.close();
			return versions;
		}
		finally {
			if (reader != null) {
				try {
					reader.close();
				}
				catch (Exception ex) {}
			}
		}
	}
	

	
	public static boolean setLogFile(String fileName) {
		boolean flag = true;
		// A null name sends the log to System.out and always returns true.
		if (fileName == null) {
			JDebug.setPrintStream(System.out);
			return flag;
		}
		
		// An empty name logs to JReport.log in the working directory.
		if (fileName.equals("")) {
			fileName = "JReport.log";
		}
		else {
			// Only a backslash counts as a separator. A name ending in one, such as "C:\logs\",
			// becomes "C:\logs\JReport.log". With no backslash, index is -1 and the whole name is
			// used.
			int index = fileName.lastIndexOf("\\");
			String name = fileName.substring(index + 1, fileName.length());
			if (name.equals("")) {
				fileName = fileName.substring(0, index) + "\\" + "JReport.log";
			}
		}
		try {
			// An existing file is truncated. If the file cannot be opened, false is returned and
			// the current print stream is not replaced.
			JDebug.setPrintStream(new PrintStream(new FileOutputStream(fileName)));
		}
		catch (IOException e) {
			flag = false;
			JDebug.WARNING(e);
		}
		return flag;
	}
	
	

	
	public static void saveResourceProp(Frame parent, String host, Hashtable params) throws MalformedURLException, IOException, JRResponseException {
		if (params == null) {
			params = new Hashtable();
		}
		// A null table is replaced, but a given table is modified in place.
		params.put(CSUtil.TAG_CMD, CSUtil.CMD_SAVE_NODE_PROP);
		URLConnection con = $Wv(parent, host, params);
		APIUtil.checkResponseOK(con);
		close(con);
	}
	

	
	public static Hashtable getParamValues(Frame parent, String host) throws ParseParamValuesException, ParamCanceledException, MalformedURLException, IOException, JRResponseException {
		return getParamValues(parent, host, (String)null);
	}
	

	
	public static Hashtable getParamValues(Frame parent, String host, String paramValues) throws ParseParamValuesException, ParamCanceledException, MalformedURLException, IOException, JRResponseException {
		return getParamValues(parent, host, paramValues, null);
	}
	

	
	public static Hashtable getParamValues(Frame parent, String host, String paramValues, Locale locale) throws ParseParamValuesException, ParamCanceledException, MalformedURLException,IOException, JRResponseException {
		return getParamValues(parent, host, paramValues, locale, null);
	}

	
	public static Hashtable getParamValues(Frame parent, String host, String paramValues, Locale locale, Hashtable params) throws ParseParamValuesException, ParamCanceledException, MalformedURLException,IOException, JRResponseException {
		Hashtable paramValuesTable = null;
		Vector paramDesc = null;
		Vector grpCols = null;
		Vector grpInfos = null;
		
		if (params == null) {
			params = new Hashtable();
		}
		
		$Lv(parent, host, params);
		
		Vector v[] = getParamDescAndGrpCols(parent, host, params);
		if (v != null) {
			paramDesc = v[0];
			grpInfos = v[1];
			grpCols = v[2];
		}
		
		// When there are no parameter descriptions, null is returned without prompting or parsing.
		int count = paramDesc == null ? 0 : paramDesc.size();
		if (count > 0) {
			// A null value string means the user is prompted with a dialog; otherwise the string
			// is parsed against the descriptions.
			if (paramValues == null) {
				String reportFile = (String)params.get(CSUtil.TAG_REPORT);
				
				ParamsTookit.setServerURL(host);
				Vector vt = ParamsTookit.getReportParams(host, params);

				Frame toParent = parent;
				// A temporary frame is used when no parent is given, and it is disposed once the
				// dialog returns.
				if (toParent == null) {
					toParent = new Frame();
				}
				ParamsDialog dlg = new ParamsDialog(toParent, reportFile == null ? "" : reportFile, vt, grpCols, true, locale == null ? Locale.getDefault() : locale);
				
				// The engine is removed before the cancel check, so it is removed even when the
				// user cancels.
				ParamsTookit.removeParamEngine();
				if (parent == null) {
					toParent.dispose();
				}
				
				if (dlg.isCanceled()) {
					throw new ParamCanceledException(JCliResource.getMessage("CLI_ERR_3"), dlg);
				}
				else {
					paramValuesTable = dlg.getParamValues();
				}
			}
			else {
				paramValuesTable = parseParamValues(paramValues, paramDesc);
			}
		}
		return paramValuesTable;
	}
	

	
	/**
	 * Copies the given run options into the request table, skipping absent ones.
	 */
	private static void $3v(Hashtable params, String wp, String namedWp, String wc, String dbUser, String dbPassword, String jdbcUrl,
			String jdbcDriver, boolean getSupportInfo, String language, String country, String encoding, String styleGroup, String taskListener) {
		// wp and namedWp are skipped when empty. The other options are skipped only when null, so
		// empty strings are still sent.
		if (wp != null && wp.length() > 0) {
			params.put(CSUtil.TAG_WP, wp);
		}
		if (namedWp != null && namedWp.length() > 0) {
			params.put(CSUtil.TAG_NAMED_WP, namedWp);
		}
		if (wc != null) {
			params.put(CSUtil.TAG_WC, wc);
		}
		if (dbUser != null) {
			params.put(CSUtil.TAG_DB_USER, dbUser);
		}
		if (dbPassword != null) {
			params.put(CSUtil.TAG_DB_PSWD, dbPassword);
		}
		if (jdbcUrl != null) {
			params.put(CSUtil.TAG_JDBC_URL, jdbcUrl);
		}
		if (jdbcDriver != null) {
			params.put(CSUtil.TAG_JDBC_DRIVER, jdbcDriver);
		}
		// This flag is always sent, whether true or false.
		params.put(CSUtil.TAG_JDBC_GET_SUPPORT_INFO, String.valueOf(getSupportInfo));
		if (language != null) {
			params.put(CSUtil.TAG_REPORT_LANGUAGE, language);
		}
		if (country != null) {
			params.put(CSUtil.TAG_REPORT_COUNTRY, country);
		}
		if (encoding != null) {
			params.put(CSUtil.TAG_REPORT_ENCODING, encoding);
		}
		if (styleGroup != null) {
			params.put(CSUtil.TAG_STYLE_GROUP, styleGroup);
		}
		// A non-empty listener class adds two entries: the has-listener flag and the class name.
		if (taskListener != null && taskListener.length() != 0) {
			params.put(CSUtil.TAG_HAS_TASK_LISTENER, String.valueOf(true));
			params.put(CSUtil.TAG_TASK_LISTENER_CLASS, taskListener);
		}
	}
	
	
	
	public static boolean isCatalogExits(Frame parent, String host, String path) throws MalformedURLException, IOException, JRResponseException {
		// A null host is logged and returns false with no request. path is not checked.
		if (host == null) {
			JDebug.INFO("Please input invlid host, when you call UiKit.isCatalogExits()");
			return false;
		}
		NodeInfo info = getNodeInfo(parent, host, path);
		return info.isCatalog();
	}
	

	
	public static void setResultMaxVersionLimit(Frame parent, String host, boolean isResultMaxVersionLimitNeeded, int maxVersion) throws MalformedURLException, JRResponseException {
		String cmd = "?" + CSUtil.TAG_CMD + "=";
		cmd = cmd + CSUtil.CMD_SUBMIT_MAXVERSION;
		cmd = cmd + "&" + CSUtil.TAG_NEED_MAXVERSION + "=" + String.valueOf(isResultMaxVersionLimitNeeded);
		cmd = cmd + "&" + CSUtil.TAG_MAXVERSION + "=" + String.valueOf(maxVersion);
		
		URLConnection con = null;
		// Failures from the request or the response check are logged, not rethrown, so the
		// declared exceptions never reach the caller from here.
		try {
			con = $Wv(parent, host, CSUtil.replWithEsc(cmd, ".=_-|;&<>$/:?\""));
			APIUtil.checkResponseOK(con);
		}		
		catch (Throwable exception) {
			JDebug.WARNING(exception);
		}
		finally {
			if (con != null) {
				try {
					close(con);
				}
				catch (Throwable t) {
					JDebug.WARNING(t);
				}
			}
		}
	}

	
	public static int getResultMaxVersionLimit(Frame parent, String host, String userID) throws MalformedURLException, IOException, JRResponseException {
		URLConnection con = null;
		BufferedReader reader = null;
		int ret = 0;
		
		try {
			String cmd = "?" + CSUtil.TAG_CMD + "=";
			cmd = cmd + CSUtil.CMD_GET_MAXVERSION;
			// userID is appended raw. The whole query is escaped below.
			cmd = cmd + "&" + CSUtil.TAG_UID + "=" + userID;
			
			con = $Wv(parent, host, CSUtil.replWithEsc(cmd, ".=_-|;&<>$/:?\""));
			APIUtil.checkResponseOK(con);
			
			reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String line = reader.readLine();
			if (line != null) {
				ret = CSUtil.parseInt(line, 0);
			}
			// The rest of the body is drained so the stream is read to its end before closing. An
			// empty body leaves the result at 0.
			while((line = reader.readLine()) != null) {}
			reader.close();
			return ret;
		}
		finally {
			if (reader != null) {
				try {
					reader.close();
				}
				catch (Exception ex) {}
			}
		}
	}
	
	
	
	public static void setMaxVersionLimit(Frame parent, String host, boolean isMaxVersionLimitNeeded, int maxVersion) throws MalformedURLException, JRResponseException {
		setResultMaxVersionLimit(parent, host, isMaxVersionLimitNeeded, maxVersion);
	}

	
	public static void setResultMaxVersionLimit(Frame parent, String host, boolean isResultMaxVersionLimitNeeded, int maxVersion, Hashtable params) throws MalformedURLException, JRResponseException {
		// params must not be null. A null path is left out of the query.
		String path = (String)params.get(CSUtil.TAG_PATH);
		String cmd = "?" + CSUtil.TAG_CMD + "=";
		cmd = cmd + CSUtil.CMD_SUBMIT_MAXVERSION;
		cmd = cmd + "&" + CSUtil.TAG_NEED_MAXVERSION + "=" + String.valueOf(isResultMaxVersionLimitNeeded);
		cmd = cmd + "&" + CSUtil.TAG_MAXVERSION + "=" + String.valueOf(maxVersion);
		if (path != null) {
			cmd = cmd + "&" + CSUtil.TAG_PATH + "=" + path;
		}
		
		URLConnection con = null;
		try {
			con = $Wv(parent, host, CSUtil.replWithEsc(cmd, ".=_-|;&<>$/:?\""));
			APIUtil.checkResponseOK(con);
		}		
		catch (Throwable exception) {
			JDebug.WARNING(exception);
		}
		finally {
			if (con != null) {
				try {
					close(con);
				}
				catch (Throwable t) {
					JDebug.WARNING(t);
				}
			}
		}
	}
	
	
	public static int getMaxVersionLimit(Frame parent, String host, String userID) throws MalformedURLException, IOException, JRResponseException {
		return getResultMaxVersionLimit(parent, host, userID);
	}

	
	public static int getResultMaxVersionLimit(Frame parent, String host, String userID, Hashtable params) throws MalformedURLException, IOException, JRResponseException {
		URLConnection con = null;
		BufferedReader reader = null;
		int ret = 0;
		// params must not be null. Unlike the setter, path is appended even when it is absent.
		String path = (String)params.get(CSUtil.TAG_PATH);
		try {
			String cmd = "?" + CSUtil.TAG_CMD + "=";
			cmd = cmd + CSUtil.CMD_GET_MAXVERSION;
			cmd = cmd + "&" + CSUtil.TAG_UID + "=" + userID;
			cmd = cmd + "&" + CSUtil.TAG_PATH + "=" + path;
			
			con = $Wv(parent, host, CSUtil.replWithEsc(cmd, ".=_-|;&<>$/:?\""));
			APIUtil.checkResponseOK(con);
			
			reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String line = reader.readLine();
			if (line != null) {
				ret = CSUtil.parseInt(line, 0);
			}
			while((line = reader.readLine()) != null) {}
			reader.close();
			return ret;
		}
		finally {
			if (reader != null) {
				try {
					reader.close();
				}
				catch (Exception ex) {}
			}
		}
	}
	
	
}
