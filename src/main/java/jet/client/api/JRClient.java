/*
 * Static client for a report server reached over HTTP. Most methods build a query of the form "?",
 * the TAG_CMD key, "=", a command and further key=value pairs, either as a string or from a
 * Hashtable through CSUtil.makeQuery, and send it through openRequest, openConnection and connect.
 * Responses are checked with APIUtil.checkResponseOK and then read as line-based text: usually a
 * count line followed by records, a bracketed comma list, or URL-encoded values. All state is
 * static and shared by every caller: the server and proxy credentials, the SSL, keep-alive and
 * POST switches, and authInfos, which holds the options for a connection only while connect runs.
 * Export methods turn a result URL into a download list that JReportClientRunner fetches, and
 * parameter methods may open a ParamsDialog when no values are given. login stores credentials
 * before logging in, and logout clears them afterwards.
 */
package jet.client.api;

import guitools.MsgBox;
import guitools.toolkit.JDebug;
import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.security.Provider;
import java.security.Security;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.swing.JOptionPane;
import jet.Env;
import jet.JCliResource;
import jet.client.api.misc.JReportClientRunner;
import jet.client.api.misc.ScriptFileSubmitView;
import jet.cs.CSUtil;
import jet.cs.CustomTaskManager;
import jet.cs.Param;
import jet.cs.ParamCanceledException;
import jet.cs.ParseParamValuesException;
import jet.cs.ui.ParamsDialog;
import jet.cs.ui.ParamsTookit;
import jet.cs.util.APIConst;
import jet.net2.Authenticator;
import jet.util.Base64;
import jet.util.EncodingSupport;

/**
 * The API commands provide communication between you and the Web server.
 */
public class JRClient {

  /**
   * Debug levels for setShowInfoLevel. vOff is 0, so OR-ing it with a level leaves that level
   * unchanged.
   */
  public static final int vOff = 0;
  public static final int vDebug = 1;
  public static final int vError = 4;
  /**
   * Appended to the fixed prefix of the User-Agent header that setDefaultHeaders writes on each
   * connection this class prepares.
   */
  private static final String userAgent = CSUtil.USER_AGENT_JRCLIENT_API;
  /**
   * Installed through Authenticator.setDefault in the static block; getJRAuth hands the same
   * object out.
   */
  static JRAuth auth = new JRAuth();
  static JRClient instance = new JRClient();
  /**
   * Maps a connection to the AuthInfo used while that connection is connecting; JRAuth reads it.
   */
  static final Hashtable authInfos = new Hashtable(8);
  // Credentials and realms of the server and the proxy. JRAuth reads and sets them; logout clears
  // the server ones.
  static String serverPrompt = null;
  static String proxyPrompt = null;
  static String serverUser = "";
  static String serverPswd = "";
  static String proxyUser = "";
  static String proxyPswd = "";
  /**
   * Selects which proxy system properties getProxyHost and getProxyPort read. setSSL changes it
   * only when the requested value differs from the current one.
   */
  private static boolean secure = false;
  // Set by setUser, setPassword, setProxyUser and setProxyPassword.
  private static boolean credentialsSet = false;
  /**
   * When true, getConnection makes HTTP connections use POST, and openConnection then moves the
   * query string of such a connection into the request body.
   */
  private static boolean usePostMethod = false;
  /**
   * When false, applyKeepAlive asks the server to close the connection after each request sent
   * through connect or changePassword.
   */
  private static boolean keepAlive = true;
  /**
   * Only stored by setNoLoginDialog and returned by isNoLoginDialog within this class.
   */
  private static boolean noLoginDialog = false;

  static {
    // Runs once when the class loads. It installs the authenticator, registers the server task
    // class names under their task keys, then checks the environment. Each group sits in its own
    // try, so a failure is only logged and the class still loads. A failing registration skips the
    // registrations after it but does not stop Env.checkEnv.
    Authenticator.setDefault(auth);
    try {
      CustomTaskManager.registerCustomTask(CSUtil.P_TASK_UPDATE, "jet.server.schedule.jrtasks.UpdateRptTask", null);
      CustomTaskManager.registerCustomTask(CSUtil.P_TASK_DISK, "jet.server.schedule.jrtasks.PublishToDiskTask", null);
      CustomTaskManager.registerCustomTask(CSUtil.P_TASK_MAIL, "jet.server.schedule.jrtasks.SendJRMailTask", null);
      CustomTaskManager.registerCustomTask(CSUtil.P_TASK_PRINT, "jet.server.schedule.jrtasks.PrintRptTask", null);
      CustomTaskManager.registerCustomTask(APIConst.P_TASK_PUBLISH, "jet.server.schedule.jrtasks.PublishRptTask", null);
      CustomTaskManager.registerCustomTask(CSUtil.P_TASK_VALUE_TRIGGER, "jet.server.schedule.jrtasks.ValueTriggerTask", null);
    } catch (Throwable t) {
      JDebug.WARNING(t);
    }

    try {
      Env.checkEnv(null);
    } catch (Throwable t) {
      JDebug.WARNING(t);
    }
  }

  /**
   * True only when the response header "wait" equals waituser; a missing header gives false.
   * openConnection uses this and isWaitReport to decide whether to ask the user to wait.
   */
  private static boolean isWaitUser(URLConnection conn) {
    String wait = conn.getHeaderField("wait");
    if (wait == null) {
      return false;
    }
    else if (wait.equals("waituser")) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Same test as isWaitUser for the value waitreport. Both read the same header, so at most one of
   * them is true for a response.
   */
  private static boolean isWaitReport(URLConnection conn) {
    String wait = conn.getHeaderField("wait");
    if (wait == null) {
      return false;
    }
    else if (wait.equals("waitreport")) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * False until setNoLoginDialog is called with true.
   */
  public static boolean isNoLoginDialog() {
    return noLoginDialog;
  }

  /**
   * Delete a result version.
   *
   * @param baseURL the application server url
   * @param versionID the version id
   * @param reportName the report name, or <code>null</code>
   * @param userData not sent to the server
   *
   * @exception JRResponseException if the server reports an error
   * @exception IOException if IO errors occur
   *
   */
  public static void deleteRstVersion(Frame owner, String baseURL, String versionID, String reportName,
      Properties userData) throws MalformedURLException, IOException, JRResponseException {
    // A null reportName becomes an empty string, so the report key is still sent, with an empty
    // value.
    if (userData == null) {
      userData = new Properties();
    }
    if (reportName == null) {
      reportName = "";
    }

    StringBuffer query = new StringBuffer();
    // versionID goes through replWithEsc on its own, and the assembled query goes through it again
    // below with the character list this class passes to most requests.
    query.append("?").append(CSUtil.TAG_CMD).append("=").append(CSUtil.CMD_DEL_RST_VER).append("&").append(CSUtil.TAG_VERSION_ID).append(
        "=").append(CSUtil.replWithEsc(versionID)).append("&").append(CSUtil.TAG_REPORT).append("=").append(reportName);

    URLConnection conn = openRequest(owner, baseURL,
        CSUtil.replWithEsc(query.toString(), ".=_-|;&<>$/:?\""));

    // checkResponseOK throws JRResponseException when the server reports an error, so close is
    // reached only on success.
    APIUtil.checkResponseOK(conn);
    close(conn);
  }

  /**
   * Remove a resource.
   *
   * @param serverURL the application server url base
   * @param path path of the resource to be removed
   *
   * @exception JRResponseException if the server reports an error
   * @exception IOException if IO errors occur
   *
   */
  public static void removeResource(Frame owner, String serverURL, String path)
      throws MalformedURLException, IOException, JRResponseException {
    // A null path is sent as an empty path value. path is appended as given, and only the whole
    // query is escaped by replWithEsc.
    if (path == null) {
      path = "";
    }

    StringBuffer query = new StringBuffer();
    query.append("?").append(CSUtil.TAG_CMD).append("=").append(CSUtil.CMD_DELETE_RESOURCE).append("&").append(CSUtil.TAG_PATH).append(
        "=").append(path);

    URLConnection conn = openRequest(owner, serverURL,
        CSUtil.replWithEsc(query.toString(), ".=_-|;&<>$/:?\""));

    APIUtil.checkResponseOK(conn);
    close(conn);
  }

  /**
   * Check for permission.
   *
   * @param serverURL the application server url base
   * @param user the user to check for permission
   * @param path the resource to which permission is checked
   * @param permissionValue the permission values to check
   * @return <code>true</code> if the user has permission on the resource, <code>false</code> if the user does not have permission.
   *
   * @exception JRResponseException if the server reports an error
   * @exception IOException if IO errors occur
   */
  public static boolean checkPermission(Frame owner, String serverURL, String user, String path,
      String permissionValue) throws IOException, JRResponseException {
    // Reads only the first response line and converts it with CSUtil.getBoolean; an empty body
    // leaves the answer false. user, path and permissionValue are appended as given before the
    // whole query is escaped.
    boolean hasPermission = false;
    URLConnection conn = openRequest(owner, serverURL,
        CSUtil.replWithEsc(new StringBuffer().append("?").append(APIConst.TAG_CMD).append("=").append(
            APIConst.CMD_CHECK_PERMISSION).append("&").append(APIConst.TAG_USER).append("=").append(user).append("&").append(
            APIConst.TAG_PATH).append("=").append(path).append("&").append(APIConst.TAG_PERMISSION_VALUES).append("=").append(
            permissionValue).toString(), ".=_-|;&<>$/:?\""));

    APIUtil.checkResponseOK(conn);

    BufferedReader in = new BufferedReader(new InputStreamReader(
        conn.getInputStream()));
    try {
      String s;
      if ((s = in.readLine()) != null) {
        hasPermission = CSUtil.getBoolean(s);
      }
      in.close();
    }
    finally {
      if (in != null) {
        try {
          in.close();
        }
        catch (Exception e) {
        }
      }
    }
    return hasPermission;
  }

  /**
   * Get the input stream of a temporary result.
   *
   * @param owner owner
   * @param baseURL the application server url
   * @param resultFile the name of a temporary result file
   * @return an input stream
   *
   * @exception JRResponseException if the server reports an error
   * @exception IOException if IO errors occur
   */
  public static InputStream getTempResultInputStream(Frame owner, String baseURL, String resultFile)
      throws MalformedURLException, IOException, JRResponseException, TimeoutException {
    // Passes a timeout of 0, which waitTempResultReady treats as no limit, so this call can block
    // until the server reports the result ready.
    return getTempResultInputStream(owner, baseURL, resultFile, 0);
  }

  /**
   * Get the input stream of a temporary result.
   *
   * @param owner owner
   * @param baseURL the application server url
   * @param resultFile the name of a temporary result file
   * @param timeout the timeout passed on when waiting for the result
   * @return an input stream
   *
   * @exception JRResponseException if the server reports an error
   * @exception IOException if IO errors occur
   * @exception TimeoutException if the result is not ready in time
   */
  public static InputStream getTempResultInputStream(Frame owner, String baseURL, String resultFile, int timeout)
      throws MalformedURLException, IOException, JRResponseException, TimeoutException {
    // Polls until the server says the result is ready before asking for it. The returned stream
    // belongs to the caller, who must close it; the connection itself is not closed here.
    waitTempResultReady(owner, baseURL, resultFile, timeout);

    URLConnection conn = null;

    Hashtable params = createParams(null, CSUtil.CMD_GET_TEMP_RESULT);
    params.put(CSUtil.TAG_FILE, resultFile);

    conn = openRequest(owner, baseURL, params);

    APIUtil.checkResponseOK(conn);

    return conn.getInputStream();

  }

  /**
   * Predict whether a result can be exported to DHTML.
   * @param owner owner
   * @param baseURL the base url string
   * @param params key value pairs in <code>Hashtable</code> type, Following items are used:
   * <ul>
     <li><code>CSUtil.TAG_REPORT</code>: report name</li>
     <li><code>CSUtil.TAG_CATALOG</code>: the catalog that the report belongs</li>
     <li><code>CSUtil.TAG_RPT_VERSION</code>: version id of the requested report</li>
     <li><code>CSUtil.TAG_CAT_VERSION</code>: version id of the catalog that the report belongs</li>
   * </ul>
   * @return <code>true</code>: can be exported, <code>false</code> otherwise
   * @exception MalformedURLException if baseURL is not a valid url
   * @exception IOException if the access to server fails
   * */
  public static boolean canExportDhtmlResult(Frame owner, String baseURL, Hashtable params)
      throws MalformedURLException, IOException, JRResponseException {
    // A null table, or one without a report entry, returns false without contacting the server.
    // Only the entries that are present are added, unescaped, before the whole query goes through
    // replWithEsc.
    if (params == null)
      return false;

    String report = (String) params.get(CSUtil.TAG_REPORT);
    String catalog = (String) params.get(CSUtil.TAG_CATALOG);
    String rptVersion = (String) params.get(CSUtil.TAG_RPT_VERSION);
    String catVersion = (String) params.get(CSUtil.TAG_CAT_VERSION);

    if (report == null)
      return false;

    StringBuffer query = new StringBuffer();
    query.append("?").append(CSUtil.TAG_CMD).append("=").append(CSUtil.CMD_CAN_EXPORT_DHTML_RESULT);
    if (report != null)
      query.append("&").append(CSUtil.TAG_REPORT).append("=").append(report);
    if (catalog != null)
      query.append("&").append(CSUtil.TAG_CATALOG).append("=").append(catalog);
    if (rptVersion != null)
      query.append("&").append(CSUtil.TAG_RPT_VERSION).append("=").append(rptVersion);
    if (catVersion != null)
      query.append("&").append(CSUtil.TAG_CAT_VERSION).append("=").append(catVersion);

    URLConnection conn = openRequest(owner, baseURL,
        CSUtil.replWithEsc(query.toString(), ".=_-|;&<>$/:?\""));
    APIUtil.checkResponseOK(conn);
    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
    String status = null;
    status = in.readLine();
    in.close();
    close(conn);
    // Only the first line is read. getBoolean with default false turns a missing or unrecognized
    // line into false.
    return CSUtil.getBoolean(status, false);
  }

  /**
   * Get the latest version number based on a resource.
   * @param owner owner
   * @param baseURL the base url string
   * @param resource a resoure including catalog and report
   * @return the latest version number
   * @exception MalformedURLException if baseURL is not a valid url
   * @exception IOException if the access to server fails
   */
  public static int getLatestVersionNumber(Frame owner, String baseURL, String resource)
      throws MalformedURLException, IOException, JRResponseException {
    // A null or blank resource returns -1 without sending a request.
    if (resource == null || resource.trim().length() == 0)
      return -1;

    StringBuffer query = new StringBuffer();
    query.append("?").append(CSUtil.TAG_CMD).append("=").append(CSUtil.CMD_GET_LATEST_VERSION_NUMBER);
    query.append("&").append(CSUtil.TAG_PATH).append("=").append(resource);

    URLConnection conn = openRequest(owner, baseURL,
        CSUtil.replWithEsc(query.toString(), ".=_-|;&<>$/:?\""));
    APIUtil.checkResponseOK(conn);
    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
    String status = null;
    status = in.readLine();
    in.close();
    close(conn);
    // The first line is parsed as an int; a missing or non-numeric line also gives -1.
    return CSUtil.parseInt(status, -1);
  }

  /**
   * Get the resource path information. The servlet path, the catalog and report path are returned.
   * @return a ResourcePathInfo instance containing the catalogPath and reportPath information
   * */
  public static ResourcePathInfo getResourcePathInfo(Frame owner, String baseURL)
      throws MalformedURLException, IOException, JRResponseException {
    // Asks the server which servlet, catalog path, catalog and report the base URL points to. Each
    // response line is matched against four prefixes built from the tag constants followed by "=";
    // lines matching none are ignored, a repeated key keeps the last value, and a key that never
    // appears stays null.
    URLConnection conn = openRequest(owner, baseURL,
        new StringBuffer().append("?").append(CSUtil.TAG_CMD).append("=").append(CSUtil.CMD_GET_CATALOG_OF_REPORT).toString());
    APIUtil.checkResponseOK(conn);
    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

    String[] keys = {new StringBuffer().append(CSUtil.TAG_JRSERVLET_PATH).append("=").toString(),
        new StringBuffer().append(CSUtil.TAG_PATH).append("=").toString(), new StringBuffer().append(CSUtil.TAG_CATALOG).append(
            "=").toString(), new StringBuffer().append(CSUtil.TAG_REPORT).append("=").toString()};
    String servlet_path = null;
    String catalog_path = null;
    String catalog = null;
    String report = null;

    String line;
    int len = 0;

    // With a positive Content-Length every line is read to end of stream. Otherwise the counting
    // loop runs: for an unknown length (-1) it reads to end of stream, and for a length of 0 its
    // condition is false at once, so no line is read.
    len = conn.getContentLength();
    if (len > 0) {
      while ((line = in.readLine()) != null) {
        // The else-if chain tests the servlet key first, so a line fills at most one field. For
        // example a line made of the TAG_CATALOG key, "=" and /x/y.cat sets catalog to /x/y.cat.
        if (line.startsWith(keys[0]))
          servlet_path = line.substring(keys[0].length());
        else if (line.startsWith(keys[1]))
          catalog_path = line.substring(keys[1].length());
        else if (line.startsWith(keys[2]))
          catalog = line.substring(keys[2].length());
        else if (line.startsWith(keys[3]))
          report = line.substring(keys[3].length());
      }
    }
    else {
      int cur = 0;
      while ((len < 0 || cur < len) && (line = in.readLine()) != null) {
        cur += line.length() + 2; // line lengh+end of line length(=2)
        if (line.startsWith(keys[0]))
          servlet_path = line.substring(keys[0].length());
        else if (line.startsWith(keys[1]))
          catalog_path = line.substring(keys[1].length());
        else if (line.startsWith(keys[2]))
          catalog = line.substring(keys[2].length());
        else if (line.startsWith(keys[3]))
          report = line.substring(keys[3].length());
      }
    }
    close(conn);
    return new ResourcePathInfo(servlet_path, catalog_path, catalog, report);
  }

  // Vector of NodeInfo
  /**
   * Get the information of the sub nodes under the given path.
   *
   * */
  public static Vector getSubNodesInfo(Frame owner, String baseURL, String path)
      throws MalformedURLException, IOException, JRResponseException {
    // The request goes to baseURL with path appended, and path is sent again, escaped by
    // CSUtil.escapeURLPath, as the path parameter.
    String baseURL2 = APIUtil.addURLPath(baseURL, path);

    String query = new StringBuffer().append("?").append(CSUtil.TAG_CMD).append("=").append(CSUtil.CMD_GET_SUBNODES).append(
        "&").append(CSUtil.TAG_PATH).append("=").append(CSUtil.escapeURLPath(path)).toString();

    URLConnection conn = null;
    conn = openRequest(owner, baseURL2, CSUtil.replWithEsc(query, ".=_-|;&<>$/:?\""));
    APIUtil.checkResponseOK(conn);
    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

    Vector nodes = new Vector();
    String line;
    try {
      line = in.readLine();
      // The first line is the node count. A missing or non-numeric line throws
      // NumberFormatException out of this method after the finally block closes the reader.
      int numberOfNode = Integer.parseInt(line);//first
      Hashtable params = null;
      int count = 0;
      // Each node takes two lines: the first holds its node properties, the second, when present,
      // more key/value pairs merged into the same table, where a repeated key takes the second
      // line's value. Reading stops at the count or at end of stream.
      while ((line = in.readLine()) != null && count < numberOfNode) {
        //read node info for firstline, read param values for secondline
        params = CSUtil.parseQuery(line);
        line = in.readLine();
        if (line != null) {
          params.putAll(CSUtil.parseQuery(line));
        }
        // Nodes are built with baseURL2, the URL that already includes path.
        nodes.addElement(createNodeInfo(baseURL2, params));
        count++;
      }
    }
    finally {
      if (in != null) {
        try {
          in.close();
        }
        catch (Exception e) {
        }
      }
    }
    return nodes;
  }

  //returns NodeInfo
  public static NodeInfo getNodeInfo(Frame owner, String baseURL, String path)
      throws MalformedURLException, IOException, JRResponseException {
    // Reads exactly two lines, node properties then extra values, merged into one table. Unlike
    // getSubNodesInfo, the node is built with the baseURL argument rather than the URL that
    // includes the path.
    String baseURL2 = APIUtil.addURLPath(baseURL, path);
    URL url = new URL(new StringBuffer().append(baseURL2).append("?").append(CSUtil.TAG_CMD).append("=").append(
        CSUtil.CMD_GET_NODE_INFO).toString());

    URLConnection conn = null;
    try {
      conn = openConnection(owner, url);
      APIUtil.checkResponseOK(conn);
      Hashtable params;
      BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
      params = CSUtil.parseQuery(in.readLine());
      params.putAll(CSUtil.parseQuery(in.readLine()));
      return createNodeInfo(baseURL, params);
    }
    finally {
      if (conn != null) {
        try {
          close(conn);
        }
        catch (Throwable t) {
          JDebug.WARNING(t);
        }
      }
    }
  }

  // Vector of report paths of the catalog at or above the given path
  public static Vector getReports(Frame owner, String baseURL, String path)
      throws MalformedURLException, IOException, JRResponseException {
    // Starts empty, so a listing with no reports returns an empty vector rather than null.
    Vector reports = new Vector();

    NodeInfo nodeInfo = getNodeInfo(owner, baseURL, path);
    // When path names a catalog, the listing is requested for its parent folder: /a/b.cat becomes
    // /a. A catalog path without any slash makes lastIndexOf return -1, and substring then throws.
    if (nodeInfo != null && nodeInfo.isCatalog()) {
      path = path.substring(0, path.lastIndexOf("/"));
    }

    StringBuffer query = new StringBuffer();
    query.append("?").append(CSUtil.TAG_CMD).append("=").append(CSUtil.CMD_GET_CAT_RPTS).append("&").append(CSUtil.TAG_PATH).append(
        "=").append(path);

    URLConnection conn = openRequest(owner, APIUtil.addURLPath(baseURL, path),
        CSUtil.replWithEsc(query.toString(), ".=_-|;&<>$/:?\""));

    APIUtil.checkResponseOK(conn);
    BufferedReader in = null;
    String line = null;
    try {
      in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
      // The first line is the report count; a value of 0 or less skips the reading loop and the
      // vector stays empty.
      int len = Integer.parseInt(in.readLine());
      if (len > 0) {
        reports = new Vector(len);
        int nameTagLen = APIConst.TAG_NODE_NAME.length() + 1;
        // reads every remaining line; the count only sizes the vector
        while ((line = in.readLine()) != null) {
          // Each report name is the text between the TAG_NODE_NAME key plus "=" and "&" plus the
          // TAG_NODE_SHARE key; lines missing either marker are skipped. With path /a and a line
          // holding the name r.cls, the entry becomes /a/r.cls.
          int j = line.indexOf(new StringBuffer().append(APIConst.TAG_NODE_NAME).append("=").toString());
          int k = line.indexOf(new StringBuffer().append("&").append(APIConst.TAG_NODE_SHARE).toString());
          // Trailing slashes are removed so the join below never doubles them: /a// becomes /a.
          while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
          }
          if (j != -1 && k != -1) {
            reports.addElement(new StringBuffer().append(path).append("/").append(line.substring(j + nameTagLen, k)).toString());
          }
        }
      }
      in.close();
    }
    finally {
      if (in != null) {
        try {
          in.close();
        }
        catch (Exception e) {
        }
      }
    }
    return reports;
  }

  /**
   * Download a result file set generated by an export method.
   * @param baseURL the application server url base
   * @param reportPath the report path
   * @param exportType the version number of the report's result, as listResultFiles and
   *        downloadResultFile take it
   * @param exportOptions the result type (html, pdf, ...), as listResultFiles takes it
   * @param localDirPath the directory path in the local machine; file names are appended to it as they are
   * @return the local path of the first result file, or <code>null</code> if there is none
   *
   * @exception JRResponseException if the server reports an error
   * @exception IOException if IO errors occur
   */
  public static String downloadResultFiles(Frame owner, String baseURL, String reportPath, String exportType,
      String exportOptions, String localDirPath)
      throws MalformedURLException, IOException, JRResponseException, TimeoutException {
    //get result names
    String[] resultNames = null;
    // Each server-side name is turned into a local path by resolveLocalResultPath before its
    // download starts. A rejected name stops the loop with IOException, and files already
    // downloaded stay on disk.
    resultNames = listResultFiles(owner, baseURL, reportPath, exportType, exportOptions);
    int len = resultNames.length;
    String localPrefix = localDirPath;
    String firstPath = null;
    for (int i = 0; i < len; i++) {
      String localPath = resolveLocalResultPath(localPrefix, resultNames[i]);
      downloadResultFile(owner, baseURL, reportPath, exportType, resultNames[i], localPath);
      // Only the first local path is kept for the return value; an empty list returns null below.
      if (i == 0) {
        firstPath = localPath;
      }
    }
    if (len < 1) {
      return null;
    }
    return firstPath;
  }

  /**
   * Builds the local path by plain concatenation of prefix and name, then checks that its
   * canonical form lies inside a base directory, throwing IOException when it does not. The base
   * is the current directory for an empty prefix, the prefix itself when it ends with a separator,
   * and otherwise the prefix's parent, because then the prefix's last part becomes the start of
   * the file name.
   */
  private static String resolveLocalResultPath(String localPrefix, String name) throws IOException {
    String prefix = new StringBuffer().append(localPrefix).toString();
    String localPath = new StringBuffer().append(prefix).append(name).toString();
    File base;
    if (prefix.length() == 0) {
      base = new File(".");
    }
    else if (prefix.endsWith("/") || prefix.endsWith(File.separator)) {
      base = new File(prefix);
    }
    else {
      base = new File(prefix).getAbsoluteFile().getParentFile();
      // getParentFile of an absolute path is null only at a file-system root, and then that root
      // is used as the base.
      if (base == null) {
        base = new File(prefix).getAbsoluteFile();
      }
    }
    String basePath = base.getCanonicalPath();
    // The trailing separator keeps a sibling folder such as out2 from passing the startsWith test
    // against out.
    if (!basePath.endsWith(File.separator)) {
      basePath = basePath + File.separator;
    }
    String targetPath = new File(localPath).getCanonicalPath();
    if (!targetPath.startsWith(basePath)) {
      throw new IOException("Invalid result file name: " + name);
    }
    return localPath;
  }

  /**
   * Example: setShowInfoLevel(vError) sets the debug level to 4, and setShowInfoLevel(vOff) sets
   * 0.
   */
  public static void setShowInfoLevel(int level) {
    JDebug.setDebugLevel(vOff | level);
  }

  /**
   *
   * Get the users list.
   *
   * @param baseURL the application server url base
   * @param displayName the user id sent with the request
   * @return the users list Vector
   *
   */
  public static Vector getAllUsers(Frame owner, String baseURL, String displayName)
      throws MalformedURLException, IOException, JRResponseException {
    // displayName is sent as the uid value; it is appended as given and escaped only as part of
    // the whole query.
    URLConnection conn = openRequest(owner, baseURL,
        CSUtil.replWithEsc(new StringBuffer().append("?").append(CSUtil.TAG_CMD).append("=").append(
            CSUtil.CMD_GET_ALL_USERS).append("&").append(CSUtil.TAG_UID).append("=").append(displayName).toString(),
            ".=_-|;&<>$/:?\""));
    APIUtil.checkResponseOK(conn);
    StringBuffer allUsers = new StringBuffer();
    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
    int i;
    int len;
    String line = null;
    try {
      // A positive Content-Length reads every line. Otherwise the counting loop reads to end of
      // stream for an unknown length and reads nothing for a length of 0.
      len = conn.getContentLength();
      if (len > 0) {//has contents
        while ((line = in.readLine()) != null) {
          allUsers.append(line);
        }
      }
      else {//has no contents
        i = 0;
        while ((len < 0 || i < len) && (line = in.readLine()) != null) {
          i += line.length() + 2; //line lengh+end of line length(=2)
          allUsers.append(line);
        }
      }
    }
    finally {
      if (in != null) {
        try {
          in.close();
        }
        catch (Exception e) {
        }
      }
    }

    // The body is joined without line breaks; a body shorter than the two brackets gives no users.
    // For example, "[a, b]" yields "a" and "b".
    String allUsersS = allUsers.length() < 2 ? "" : allUsers.substring(1, allUsers.length() - 1);//remove the [ ] mark
    Vector users = new Vector();
    if (allUsersS != null && allUsersS.length() > 0) {
      StringTokenizer st = new StringTokenizer(allUsersS, ",", false);
      String user = null;
      while (st.hasMoreTokens()) {
        // StringTokenizer drops empty tokens, so "[a,,b]" also yields only a and b.
        user = st.nextToken().trim();
        users.addElement(user);
      }
      return users;
    }
    else {
      return users;
    }
  }

  /**
   * Get the deployed catalog path of a given report.
   * @param owner owner
   * @param baseURL the application server url base
   * @return the deployed catalog path of the given report
   *
   * @exception JRResponseException if the server reports an error
   * @exception IOException if IO errors occur
   *
     */
  public static String getCatalogOfReport(Frame owner, String baseURL)
      throws MalformedURLException, IOException, JRResponseException {
    // Costs a full getResourcePathInfo request, of which only the catalog field is used.
    return getResourcePathInfo(owner, baseURL).getCatalog();
  }

  /**
   * Get the full servlet path.
   * @param baseURL the base url
   * @return the servlet path
   *
   * @exception JRResponseException if the server reports an error
   * @exception IOException if IO errors occur
     */
  public static String getServletPath(Frame owner, String baseURL)
      throws MalformedURLException, IOException, JRResponseException {
    // Same request as getCatalogOfReport; the result is null when the server sent no servlet line.
    return getResourcePathInfo(owner, baseURL).getServletPath();
  }

  /**
   * Return the keep alive flag used in establishing an connection.
   * */
  public static boolean getKeepAlive() {
    return keepAlive;
  }

  /**
   * Set the keep alive flag used in establishing an connection.
   * */
  public static void setKeepAlive(boolean keepAlive) {
    // Read by applyKeepAlive on each later request; connections already sent are not affected.
    JRClient.keepAlive = keepAlive;
  }

  /**
   * Fills missing catalog and report entries of params from the server's path info for baseURL and
   * returns that info, or null when the catalog is absent, is "/", or does not end with .cat. It
   * changes the caller's table and costs one extra request. Any exception, checked or not, leaves
   * unchanged through rethrow, which is why this method declares none.
   */
  private static ResourcePathInfo resolveResource(Frame owner, String baseURL, Hashtable params) {
    try {

      ResourcePathInfo pathInfo = getResourcePathInfo(owner, baseURL);

      String catalog = (String) params.get(APIConst.TAG_CATALOG);
      if (catalog == null || catalog.trim().length() == 0)
        catalog = pathInfo.getCatalog();

      String report = (String) params.get(APIConst.TAG_REPORT);
      if (report == null || report.trim().length() == 0)
        report = pathInfo.getReport();

      if (catalog != null && !catalog.equals("/")) {
        // A trailing slash is removed before the .cat test, so /x/y.cat/ is accepted and stored as
        // /x/y.cat.
        if (catalog.endsWith("/"))
          catalog = catalog.substring(0, catalog.length() - 1);

        if (!catalog.endsWith(".cat"))
          return null;
        if (catalog != null)
          params.put(CSUtil.TAG_CATALOG, catalog);
        if (report != null) {
          // A bare report name is placed in the catalog's folder: catalog /x/y.cat with report
          // r.cls stores /x/r.cls. A report that already contains a slash is stored as given.
          if (report.indexOf("/") < 0) {
            params.put(CSUtil.TAG_REPORT, new StringBuffer().append(catalog.substring(0, catalog.lastIndexOf("/") + 1)).append(
                report).toString());
          }
          else {
            params.put(CSUtil.TAG_REPORT, report);
          }
        }
        return pathInfo;
      }
      return null;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Lets callers skip declaring the parser's checked exceptions; rethrow still passes them on
   * unchanged.
   */
  private static Hashtable parseParamValues(String paramValues, Vector params) {
    try {
      return CSUtil.parseParamValues(paramValues, params);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * versionID travels as the paramStream argument of the five-argument form: null there opens the
   * dialog, and any other value is parsed as parameter values.
   */
  public static Vector getParamVector(Frame owner, String baseURL, String versionID)
      throws ParseParamValuesException, ParamCanceledException, MalformedURLException, IOException, JRResponseException {
    return getParamVector(owner, baseURL, versionID, null);
  }

  /**
   * Adds a null parameter table. A null locale later means Locale.getDefault.
   */
  public static Vector getParamVector(Frame owner, String baseURL, String versionID, Locale locale)
      throws ParseParamValuesException, ParamCanceledException, MalformedURLException, IOException, JRResponseException {
    return getParamVector(owner, baseURL, versionID, locale, null);
  }

	/**
	 * Resolves the report from url, fetches its parameter descriptions, and returns the values to
	 * run with. With no parameters the result is an empty vector, never null. With parameters, a
	 * null paramStream opens a ParamsDialog built from ParamsTookit's report parameters, while a
	 * non-null one is parsed against the descriptions.
	 */
	public static Vector getParamVector(Frame parent, String url,
			String paramStream, Locale locale,
			Hashtable parameters)
			throws MalformedURLException, IOException, JRResponseException,
			ParseParamValuesException, ParamCanceledException {
		Vector paramVector = null;
		Vector paramDescVector = null;
		Vector groupIdVector = null;
		if (parameters == null) {
			parameters = new Hashtable();
		}
		// The return value is not needed here; the call fills catalog and report into parameters,
		// which getParamDescAndGrpCols and getReportParams then read.
		resolveResource(parent, url, parameters);
		// Index 0 holds the descriptions and index 2 the group columns used by the dialog.
		Vector descAndColumns[] = getParamDescAndGrpCols(parent, url, parameters);
		if (descAndColumns != null) {
			paramDescVector = descAndColumns[0];
			groupIdVector = descAndColumns[2];
		}
		int paramCount = paramDescVector != null ? paramDescVector.size() : 0;
		if (paramCount > 0) {
			if (paramStream == null) {
				String reportName = null;
				try {
					// The report name serves only as the dialog title; a URL that parseReportURL
					// cannot split leaves it null and the title empty.
					reportName = APIUtil.parseReportURL(url)[1];
				} catch (Exception ex) {
				}
				ParamsTookit.setServerURL(url);
				Vector inputParams = ParamsTookit.getReportParams(url, parameters);
				// A temporary Frame serves as owner when none is given and is disposed right after
				// the dialog returns.
				Frame localParent = (parent != null) ? parent : new Frame();
				ParamsDialog paramFrame = new ParamsDialog(localParent,
						(reportName != null) ? reportName : "", inputParams,
						groupIdVector, true,
						(locale != null) ? locale :
						Locale.getDefault());
				// The parameter engine set up by ParamsTookit is released before the cancel check,
				// so it is released whether or not the user cancelled.
				ParamsTookit.removeParamEngine();
				if (parent == null) {
					localParent.dispose();
				}
				// Cancelling throws ParamCanceledException carrying the dialog, so the caller can
				// inspect it.
				if (paramFrame.isCanceled()) {
					throw new ParamCanceledException(
							JCliResource.getMessage("CLI_ERR_3"),
							paramFrame);
				}
				paramVector = paramFrame.getParamsVector();
			} else {
				paramVector = CSUtil.parseParamValuesToVector(paramStream,
						paramDescVector);
			}
		}
		if (paramVector == null) {
			paramVector = new Vector(1);
		}
		return paramVector;
	}

	public static Vector getParamVector(Frame parent, String url)
			throws MalformedURLException, IOException, JRResponseException,
			ParamCanceledException {
		return getParamVector(parent, url, (Locale) null);
	}

	/**
	 * Unlike the five-argument form, the resource is not resolved into a table and getReportParams
	 * receives null. There is no values argument, so whenever the report has parameters the dialog
	 * is shown.
	 */
	public static Vector getParamVector(Frame parent, String url, Locale locale)
			throws MalformedURLException, IOException, JRResponseException,
			ParamCanceledException {
		Vector paramVector = null;
		Vector paramDescVector = null;
		Vector groupIdVector = null;
		Vector descAndColumns[] = getParamDescAndGrpCols(parent, url);
		if (descAndColumns != null) {
			paramDescVector = descAndColumns[0];
			groupIdVector = descAndColumns[2];
		}
		int paramCount = paramDescVector != null ? paramDescVector.size() : 0;
		if (paramCount > 0) {
			String reportName = null;
			try {
				reportName = APIUtil.parseReportURL(url)[1];
			} catch (Exception ex) {
			}
			ParamsTookit.setServerURL(url);
			Vector inputParams = ParamsTookit.getReportParams(url, null);
			Frame localParent = (parent != null) ? parent : new Frame();
			ParamsDialog paramFrame = new ParamsDialog(
					localParent,
					(reportName != null) ? reportName : "",
					inputParams,
					groupIdVector,
					true,
					(locale != null) ? locale :
					Locale.getDefault());
			ParamsTookit.removeParamEngine();
			if (parent == null) {
				localParent.dispose();
			}
			if (paramFrame.isCanceled()) {
				throw new ParamCanceledException(
						JCliResource.getMessage("CLI_ERR_3"),
						paramFrame);
			}
			paramVector = paramFrame.getParamsVector();
		}
		if (paramVector == null) {
			paramVector = new Vector(1);
		}
		return paramVector;
	}

	/**
	 * Sends the export-schedule command to the servlet URL. fileName and tasks are escaped into
	 * the exportfile and d1 values, and the connection is opened with both useCache and
	 * forcePrompt true, the same flags logout and isWaitUser pass.
	 */
	public static void exportTasks(String url, String fileName, String tasks)
			throws MalformedURLException, IOException, JRResponseException {
		String tmpUrl = APIUtil.formatServerURL(url);
		// The existing query is dropped only when '?' is not the first character.
		int indexOfQuestionMark = tmpUrl.indexOf("?");
		if (indexOfQuestionMark > 0) {
			tmpUrl = tmpUrl.substring(0, indexOfQuestionMark);
		}
		URLConnection connection = openConnection(null,
				getConnection(new URL(tmpUrl + "?" + CSUtil.TAG_CMD + "="
						+ CSUtil.CMD_EXPORT_SCHEDULE_TO_FILE + "&exportfile="
						+ CSUtil.replWithEsc(fileName) + "&d1=" + CSUtil.replWithEsc(tasks))), true,
				true);
		APIUtil.checkResponseOK(connection);
		close(connection);
	}

	/**
	 * Chooses the command by the numeric type in info: 0 and 4 ask for report-version properties,
	 * 1 for result-version properties, and 2 or 3 for result-document properties. All entries of
	 * info are sent as the query.
	 */
	public static Hashtable getVersionProperties(Frame parent, String url,
			Hashtable info) 
			throws IOException, JRResponseException {
		Hashtable versionProperties = new Hashtable();
		URLConnection connection;
		String cmd = null;
		int type = CSUtil.parseInt((String) info.get("type"));
		if (type == 0 || type == 4) {
			cmd = APIConst.CMD_GET_RPT_VER_PROP;
		} else if (type == 1) {
			cmd = APIConst.CMD_GET_RST_VER_PROP;
		} else if (type == 2 || type == 3) {
			cmd = APIConst.CMD_GET_RSTDOC_VER_PROP;
		}
		String query = APIUtil.makeQuery(info);
		connection = openRequest(parent, url, "?" + APIConst.TAG_CMD
				+ "=" + cmd + "&" + query);
		APIUtil.checkResponseOK(connection);
		String read;
		BufferedReader psReader = new BufferedReader(new InputStreamReader(
				connection.getInputStream()));
		try {
			// Only the first response line is used. Its USER_PERMISSION and ROLE_PERMISSION values
			// become permission tables through parsePermissions.
			if ((read = psReader.readLine()) != null) {
				Hashtable ht = CSUtil.parseQuery(read);
				String userPermStr = (String) ht.get("USER_PERMISSION");
				// Braces are stripped only when both are present: {a=[...]} becomes a=[...], and a
				// value without them is passed on unchanged.
				if (userPermStr != null && userPermStr.startsWith("{")
						&& userPermStr.endsWith("}")) {
					userPermStr = userPermStr.substring(1,
							userPermStr.length() - 1);
				}
				// A missing value still stores an empty table, because parsePermissions returns
				// one for null.
				versionProperties.put("USER_PERMISSION",
						parsePermissions(APIConst.TAG_USER_PERMISSION, userPermStr));

				String rolePermStr = (String) ht.get("ROLE_PERMISSION");
				if (rolePermStr != null && rolePermStr.startsWith("{")
						&& rolePermStr.endsWith("}")) {
					rolePermStr = rolePermStr
							.substring(1, rolePermStr.length() - 1);
				}
				versionProperties.put("ROLE_PERMISSION",
						parsePermissions(APIConst.TAG_ROLE_PERMISSION, rolePermStr));
			}
		} finally {
			if(psReader!=null) {
				try {
					psReader.close();
				}
				catch(Exception ex) {				
				}
			}
		}

		return versionProperties;
	}

	/**
	 * A null catalog name is sent as empty. versionID is escaped on its own, then the whole query
	 * again with the character list.
	 */
	public static void deleteCatVersion(Frame parent, String url,
			String versionID, String catName, Properties props)
			throws MalformedURLException, IOException, JRResponseException {
		URLConnection connection;
		if (props == null) {
			props = new Properties();
		}
		connection = openRequest(parent, url,
				CSUtil.replWithEsc("?" + CSUtil.TAG_CMD + "=" + CSUtil.CMD_DEL_CAT_VER
						+ "&" + CSUtil.TAG_VERSION_ID + "="
						+ CSUtil.replWithEsc(versionID) + "&" + CSUtil.TAG_CATALOG
						+ "=" + ((catName == null) ? "" : catName), ".=_-|;&<>$/:?\""));
		APIUtil.checkResponseOK(connection);
		close(connection);
	}

	/**
	 * Changes serverContent in place before sending all of it as the query. Type 0 drops the
	 * result entry and copies the report into the path entry; type 1 does the same and adds
	 * resultInReportProp=true; types 2 and 3 drop the report entry and copy the result into path.
	 * A caller that reuses the table afterwards sees these changes.
	 */
	public static void saveVersionProperties(Frame parent, String url,
			Hashtable serverContent) 
			throws IOException, JRResponseException {
		URLConnection connection;
		Hashtable args = new Hashtable();
		String cmd = null;
		String path = null;
		int type = CSUtil.parseInt((String) serverContent
				.get("type"));
		if (type == 0) {
			cmd =  APIConst.CMD_SAVE_RPT_VER_PROP;
			serverContent.remove(APIConst.TAG_RESULT);
			path = (String) serverContent.get(APIConst.TAG_REPORT);
			serverContent.put(APIConst.TAG_PATH, path);
		} else if (type == 1) {
			cmd = APIConst.CMD_SAVE_RST_VER_PROP;
			serverContent.remove(APIConst.TAG_RESULT);
			path = (String) serverContent.get(APIConst.TAG_REPORT);
			serverContent.put("resultInReportProp", "true");
			serverContent.put(APIConst.TAG_PATH, path);
		} else if (type == 2 || type == 3) {
			cmd = APIConst.CMD_SAVE_RSTDOC_VER_PROP;
			serverContent.remove(APIConst.TAG_REPORT);
			path = (String) serverContent.get(APIConst.TAG_RESULT);
			serverContent.put(APIConst.TAG_PATH, path);
		}
		String query = APIUtil.makeQuery(serverContent);
		connection = openRequest(parent, url, "?" + APIConst.TAG_CMD
				+ "=" + cmd + "&" + query);
		APIUtil.checkResponseOK(connection);
		close(connection);
	}

	/**
	 * The caller owns the returned stream and must close it.
	 */
	public static InputStream getSelectedFolderComment(Frame parent, String url)
			throws IOException, JRResponseException {
		URLConnection connection = openRequest(parent, url,
				createParams(null, CSUtil.CMD_GET_FOLDER_FILES));
		APIUtil.checkResponseOK(connection);
		return connection.getInputStream();
	}

	/**
	 * Plain concatenation, so b must begin with "?" for a well-formed request URL; nothing is
	 * escaped here.
	 */
	private static String buildRequestURL(String a, String b) {
		return new StringBuffer().append(a).append(b).toString();
	}

	public static boolean getSSL() {
		return secure;
	}

	/**
	 * Acts only when the value changes. Enabling adds the provider class named below and points
	 * java.protocol.handler.pkgs at its protocol package; disabling only clears the flag. Returns
	 * false when the provider class cannot be loaded or created, and the flag stays set in that
	 * case.
	 */
	public static boolean setSSL(boolean enabled) {
		boolean hasHttpsProvider = true;
		if (secure != enabled) {
			secure = enabled;
			if (enabled) {
				try {
					Security
							.addProvider((Provider) Class
									.forName(
											"com.sun.net.ssl.internal.ssl.Provider")
									.newInstance());
					Properties props = System.getProperties();
					props.put("java.protocol.handler.pkgs",
							"com.sun.net.ssl.internal.www.protocol");
					System.setProperties(props);
				} catch (ClassNotFoundException e) {
					MsgBox.promptError(new Frame(),
							JCliResource.getMessage("CS_MSG_182"));
					hasHttpsProvider = false;
				} catch (InstantiationException ex) {
					System.out.println(ex.getMessage());
					hasHttpsProvider = false;
				} catch (IllegalAccessException ex) {
					System.out.println(ex.getMessage());
					hasHttpsProvider = false;
				}
			}
		}
		return hasHttpsProvider;
	}

	/**
	 * Every failure, including a server error, is logged and not thrown, and the connection is
	 * closed in all cases. tempPath is escaped as the file value.
	 */
	public static void deleteTempResult(Frame parent, String url,
			String tempPath) {
		URLConnection connection = null;
		try {
			connection = openConnection(
					parent,
					getConnection(new URL(buildRequestURL(url,
							("?" + CSUtil.TAG_CMD + "="
									+ CSUtil.CMD_REMOVE_TEMP_RESULT + "&"
									+ CSUtil.TAG_FILE + "=" + CSUtil.replWithEsc(tempPath)))
									)), true, true);
			APIUtil.checkResponseOK(connection);
		} catch (Throwable t) {
			JDebug.WARNING(t);
		} finally {
			if (connection != null) {
				try {
					close(connection);
				} catch (Throwable t) {
					JDebug.WARNING(t);
				}
			}
		}
	}

	/**
	 * Sends one request: applies keep-alive, writes connetctStr as the body when it is non-empty,
	 * then forces the exchange by reading a header. setDoOutput must come before getOutputStream,
	 * or an HTTP connection refuses to give a stream. Errors leave through rethrow unchanged, so
	 * callers receive the same IOException the connection threw.
	 */
	private static void connect(URLConnection connection, String connetctStr) {
		try {
			applyKeepAlive(connection);
			if (connetctStr != null && connetctStr.length() > 0) {
				connection.setDoOutput(true);
				OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream());
				out.write(connetctStr);
				// Closing the writer flushes the body before the header read below completes the
				// request.
				out.close();
			}
			// reading a header field forces the request to be sent
			connection.getHeaderField(0);
			afterConnect(connection);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	
	// hook called once a connection is established; does nothing
	private static void afterConnect(URLConnection connection) {
	}

	// Sets up a request before it is sent: without keep-alive the server is asked to close the
	// connection after its answer.
	private static void applyKeepAlive(URLConnection connection) {
		if (!keepAlive) {
			connection.setRequestProperty("Connection", "close");
		}
	}

	/**
	 * All body lines are joined without separators and parsed as a URL-encoded list. The loop
	 * counts two extra characters per line for its line end: with length 10, lines abc and defg
	 * count 5 and then 11, so reading stops after defg. An unknown length reads to end of stream.
	 */
	public static Vector getPrintersOfServer(Frame parent, String url)
			throws MalformedURLException, IOException, JRResponseException {
		URLConnection connection = openRequest(parent, url, createParams(null, CSUtil.CMD_GET_PRINTERS));
		APIUtil.checkResponseOK(connection);
		StringBuffer printers = new StringBuffer();
		String line;
		BufferedReader rd = new BufferedReader(new InputStreamReader(
				connection.getInputStream()));
		try {
			int length = connection.getContentLength();
			int curPos = 0;
			while ((length < 0 || curPos < length)
					&& (line = rd.readLine()) != null) {
				curPos += line.length() + 2;
				printers.append(line);
			}
		} finally {
			if(rd!=null) {
				try {
					rd.close();
				}
				catch(Exception ex) {					
				}
			}
		}

		return CSUtil.parseURLEncodedStringToVector(printers.toString());
	}

	public static boolean[] exportVersionResult(String url, String versionId,
			String rstFile, String htmlFile, String pdfFile,
			String textFile, String xlsFile,
			String psFile, String rtfFile,
			String xmlFile, boolean normalText, boolean isRepeat,
			char delimiter, boolean multiFiles, boolean chartApplet,
			boolean showHyperlink, boolean showPageNumber, boolean useTable, 
			boolean relativeFontSize, int explorerVerID, boolean drilldown, 
			boolean noSpaceHtml, int charWidth, 
			int charHeight, boolean noSpacePdf,
			boolean noSpacePs, boolean noSpaceRtf,
			boolean isDataOnly, boolean isQuoteMark) throws MalformedURLException,
			IOException, JRResponseException {
		// This overload forwards isQuoteMark and sets bHeadFoot and gifTransPdf to true. printModePdf
		// becomes false and pdfCompressImage becomes -1.
		return exportVersionResult(url, versionId, rstFile,
				htmlFile, pdfFile, textFile,
				xlsFile, psFile, rtfFile,
				xmlFile, normalText, isRepeat, delimiter,
				multiFiles, chartApplet, showHyperlink, 
				showPageNumber, useTable, relativeFontSize, explorerVerID, drilldown, noSpaceHtml, 
				charWidth, charHeight, noSpacePdf, 
				noSpacePs, noSpaceRtf, false, -1, isDataOnly, isQuoteMark, 
				true, true);
	}

	public static String makeViewVersionURL(String url, String fileName) {
		return new StringBuffer().append(url).append("?")
				.append(CSUtil.TAG_CMD).append("=")
				.append(CSUtil.CMD_GET_VER_RESULT).append("&")
				.append(CSUtil.TAG_FILE).append("=")
				.append(CSUtil.replWithEsc(fileName)).toString();
	}

	public static boolean[] exportVersionResult(String url, String versionId,
			String rstFile, String htmlFile, String pdfFile,
			String textFile, String xlsFile,
			String psFile, String rtfFile,
			String xmlFile, boolean normalText, boolean isRepeat,
			char delimiter, boolean multiFiles, boolean chartApplet,
			boolean showHyperlink, boolean showPageNumber, boolean useTable,
			boolean relativeFontSize, int explorerVerID, boolean drilldown, 
			boolean noSpaceHtml, int charWidth, 
			int charHeight, boolean noSpacePdf,
			boolean noSpacePs, boolean noSpaceRtf,
			boolean isDataOnly)
			throws MalformedURLException, IOException, JRResponseException {
		// This overload sets isQuoteMark and bHeadFoot to true, printModePdf to false and
		// pdfCompressImage to -1.
		return exportVersionResult(url, versionId, rstFile,
				htmlFile, pdfFile, textFile,
				xlsFile, psFile, rtfFile,
				xmlFile, normalText, isRepeat, delimiter,
				multiFiles, chartApplet, showHyperlink, 
				showPageNumber, useTable, relativeFontSize, explorerVerID, drilldown, noSpaceHtml, 
				charWidth, charHeight, noSpacePdf, 
				noSpacePs, noSpaceRtf, false, -1, isDataOnly, 
				true, true);
	}

	public static boolean[] exportVersionResult(String url, String versionId,
			String rstFile, String htmlFile, String pdfFile,
			String textFile, String xlsFile,
			String psFile, String rtfFile,
			String xmlFile, boolean normalText, boolean isRepeat,
			char delimiter, boolean multiFiles, boolean chartApplet,
			boolean showHyperlink, boolean showPageNumber, boolean useTable,
			boolean relativeFontSize, int explorerVerID, boolean drilldown, 
			boolean noSpaceHtml, int charWidth, int charHeight, 
			boolean noSpacePdf, boolean noSpacePs,
			boolean noSpaceRtf, boolean printModePdf, int pdfCompressImage,
			boolean isDataOnly, boolean isQuoteMark, boolean bHeadFoot,
			boolean gifTransPdf)
			throws MalformedURLException, IOException, JRResponseException {
		// dhtml and viewerExportLocal are passed as false.
		return exportVersionResult(url, versionId, rstFile,
				htmlFile, pdfFile, textFile,
				xlsFile, psFile, rtfFile,
				xmlFile, normalText, isRepeat, delimiter,
				multiFiles, chartApplet, showHyperlink, showPageNumber, useTable, relativeFontSize, explorerVerID,
				drilldown, noSpaceHtml, false, charWidth, charHeight, 
				noSpacePdf, noSpacePs, noSpaceRtf,
				printModePdf, pdfCompressImage, isDataOnly, isQuoteMark, bHeadFoot, gifTransPdf, false);
	}

	public static boolean[] exportVersionResult(String url, String versionId,
			String rstFile, String htmlFile, String pdfFile,
			String textFile, String xlsFile,
			String psFile, String rtfFile,
			String xmlFile, boolean normalText, boolean isRepeat,
			char delimiter, boolean multiFiles, boolean chartApplet,
			boolean showHyperlink, boolean showPageNumber, boolean useTable,
			boolean relativeFontSize, int explorerVerID, boolean drilldown, 
			boolean noSpaceHtml, int charWidth, int charHeight, 
			boolean noSpacePdf, boolean noSpacePs,
			boolean noSpaceRtf, boolean printModePdf, int pdfCompressImage,
			boolean isDataOnly, boolean isQuoteMark, boolean bHeadFoot)
			throws MalformedURLException, IOException, JRResponseException {
		// gifTransPdf is passed as false.
		return exportVersionResult(url, versionId, rstFile,
				htmlFile, pdfFile, textFile,
				xlsFile, psFile, rtfFile,
				xmlFile, normalText, isRepeat, delimiter,
				multiFiles, chartApplet, showHyperlink, showPageNumber, useTable, relativeFontSize, explorerVerID,
				drilldown, noSpaceHtml, charWidth, charHeight, 
				noSpacePdf, noSpacePs, noSpaceRtf,
				printModePdf, pdfCompressImage, isDataOnly, isQuoteMark, bHeadFoot, false);
	}

	public static boolean[] exportVersionResult(String url, String versionId,
			String rstFile, String htmlFile, String pdfFile,
			String textFile, String xlsFile,
			String psFile, String rtfFile,
			String xmlFile, boolean normalText, boolean isRepeat,
			char delimiter, boolean multiFiles, boolean chartApplet,
			boolean showHyperlink, boolean showPageNumber, boolean useTable,
			boolean relativeFontSize, int explorerVerID, boolean drilldown, 
			boolean noSpaceHtml, int charWidth, int charHeight, 
			boolean noSpacePdf, boolean noSpacePs,
			boolean noSpaceRtf, boolean printModePdf, int pdfCompressImage,
			boolean isDataOnly, boolean isQuoteMark, boolean bHeadFoot,
			boolean gifTransPdf, boolean bTxtCompress)
			throws MalformedURLException, IOException, JRResponseException {
		// This overload forwards all its arguments and passes dhtml and viewerExportLocal
		// as false.
		return exportVersionResult(url, versionId, rstFile,
				htmlFile, pdfFile, textFile,
				xlsFile, psFile, rtfFile,
				xmlFile, normalText, isRepeat, delimiter,
				multiFiles, chartApplet, showHyperlink, showPageNumber, useTable, relativeFontSize, explorerVerID,
				drilldown, noSpaceHtml, false, charWidth, charHeight, 
				noSpacePdf, noSpacePs, noSpaceRtf,
				printModePdf, pdfCompressImage, isDataOnly, isQuoteMark, bHeadFoot,
				gifTransPdf, bTxtCompress, false);
	}

	public static boolean[] exportVersionResult(String url, String versionId,
			String rstFile, String htmlFile, String pdfFile,
			String textFile, String xlsFile,
			String psFile, String rtfFile,
			String xmlFile, boolean normalText, boolean isRepeat,
			char delimiter, boolean multiFiles, boolean chartApplet,
			boolean showHyperlink, boolean showPageNumber, boolean useTable,
			boolean relativeFontSize, int explorerVerID, boolean drilldown, 
			boolean noSpaceHtml, boolean dhtml, int charWidth, 
			int charHeight, boolean noSpacePdf,
			boolean noSpacePs, boolean noSpaceRtf,
			boolean printModePdf, int pdfCompressImage, boolean isDataOnly,
			boolean isQuoteMark, boolean bHeadFoot, boolean gifTransPdf,
			boolean bTxtCompress, boolean viewerExportLocal)
			throws MalformedURLException, IOException, JRResponseException {
		// versionId is escaped into the file parameter of a version-result URL, and that URL is the
		// source for every export in the list.
		String fileURL = makeViewVersionURL(url, versionId);
		Vector downloadList = JReportClientRunner.getExportList(fileURL,
				rstFile, htmlFile, pdfFile, textFile,
				xlsFile, psFile, rtfFile,
				xmlFile, normalText, isRepeat, String
						.valueOf(delimiter), multiFiles, chartApplet,
				showHyperlink, showPageNumber, useTable, relativeFontSize, explorerVerID, drilldown, noSpaceHtml, 
				dhtml, charWidth, charHeight, 
				noSpacePdf, noSpacePs, noSpaceRtf,
				printModePdf, pdfCompressImage, isDataOnly, isQuoteMark, bHeadFoot,
				gifTransPdf, bTxtCompress, viewerExportLocal);
		// getExportFailedIDs runs before download, so the flags are computed from the list exactly
		// as getExportList built it; the list is removed only after the download.
		boolean[] failed = JReportClientRunner.getExportFailedIDs(downloadList);
		JReportClientRunner.download(downloadList);
		JReportClientRunner.removeExportList(downloadList);
		return failed;
	}

	private static void setDefaultHeaders(URLConnection connection) {
		// The header value is built from fixed text plus userAgent.
		connection.setRequestProperty("User-Agent", new StringBuffer()
				.append("JRViewer").append("/1.00 ").append(userAgent)
				.append("/").append("1.11").toString());
	}

	/**
	 * Type 2 in modifySchedule sends the delete-completed command with id escaped as the TAG_ID
	 * value.
	 */
	public static void deleteCompleted(Frame parent, String url,
			String id) throws MalformedURLException, IOException,
			JRResponseException {
		modifySchedule(parent, url, 2, id);
	}

	/**
	 * Same flow as the overload that also takes viewerExportLocal, but calls the getExportList
	 * form without that argument.
	 */
	public static boolean[] exportVersionResult(String url, String versionId,
			String rstFile, String htmlFile, String pdfFile,
			String textFile, String xlsFile,
			String psFile, String rtfFile,
			String xmlFile, boolean normalText, boolean isRepeat,
			char delimiter, boolean multiFiles, boolean chartApplet,
			boolean showHyperlink, boolean showPageNumber, boolean useTable,
			boolean relativeFontSize, int explorerVerID, boolean drilldown, 
			boolean noSpaceHtml, boolean dhtml, int charWidth, 
			int charHeight, boolean noSpacePdf,
			boolean noSpacePs, boolean noSpaceRtf,
			boolean printModePdf, int pdfCompressImage, boolean isDataOnly,
			boolean isQuoteMark, boolean bHeadFoot, boolean gifTransPdf,
			boolean bTxtCompress) throws MalformedURLException,
			IOException, JRResponseException {
		String fileURL = makeViewVersionURL(url, versionId);
		Vector downloadList = JReportClientRunner.getExportList(fileURL,
				rstFile, htmlFile, pdfFile, textFile,
				xlsFile, psFile, rtfFile,
				xmlFile, normalText, isRepeat, String
						.valueOf(delimiter), multiFiles, chartApplet,
				showHyperlink, showPageNumber, useTable, relativeFontSize, explorerVerID, drilldown, noSpaceHtml, 
				dhtml, charWidth, charHeight,
				noSpacePdf, noSpacePs, noSpaceRtf,
				printModePdf, pdfCompressImage, isDataOnly, isQuoteMark, bHeadFoot,
				gifTransPdf, bTxtCompress);
		boolean[] failed = JReportClientRunner.getExportFailedIDs(downloadList);
		JReportClientRunner.download(downloadList);
		JReportClientRunner.removeExportList(downloadList);
		return failed;
	}

	private static Vector[] parseParamDescStream(BufferedReader in, Hashtable params) {
		try {
			// Every failure from the parser, checked or not, leaves through rethrow.
			return Param.parseParamDescStream(in, params);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Gives the parser no parameter table.
	 */
	private static Vector[] parseParamDescStream(BufferedReader in) {
		return parseParamDescStream(in, null);
	}

	public static boolean[] exportVersionResult(String url, String versionId,
			String rstFile, String htmlFile, String pdfFile,
			String textFile, String xlsFile,
			String psFile, String rtfFile,
			boolean normalText, boolean isRepeat,
			char delimiter, boolean multiFiles, boolean chartApplet,
			boolean showHyperlink, boolean showPageNumber, boolean useTable,
			boolean relativeFontSize, int explorerVerID, boolean drilldown) throws MalformedURLException, IOException,
			JRResponseException {
		// noSpaceHtml and the trailing flags are false. charWidth, charHeight and pdfCompressImage
		// are -1.
		return exportVersionResult(url, versionId, rstFile,
				htmlFile, pdfFile, textFile,
				xlsFile, psFile, rtfFile,
				normalText, isRepeat, delimiter,
				multiFiles, chartApplet, showHyperlink, showPageNumber, useTable, relativeFontSize, explorerVerID,
				drilldown, false, -1, -1, false, false, false,
				false, -1);
	}

	public static boolean[] exportVersionResult(String url, String versionId,
			String rstFile, String htmlFile, String pdfFile,
			String textFile, String xlsFile,
			String psFile, String rtfFile,
			boolean normalText, boolean isRepeat,
			char delimiter, boolean multiFiles, boolean chartApplet,
			boolean showHyperlink, boolean showPageNumber, boolean useTable,
			boolean relativeFontSize, int explorerVerID, boolean drilldown, 
			boolean noSpaceHtml, int charWidth, 
			int charHeight, boolean noSpacePdf,
			boolean noSpacePs, boolean noSpaceRtf) throws MalformedURLException,
			IOException, JRResponseException {
		// This overload adds printModePdf false and pdfCompressImage -1.
		return exportVersionResult(url, versionId, rstFile,
				htmlFile, pdfFile, textFile,
				xlsFile, psFile, rtfFile,
				normalText, isRepeat, delimiter,
				multiFiles, chartApplet, showHyperlink, showPageNumber, useTable, relativeFontSize, explorerVerID,
				drilldown, noSpaceHtml, charWidth, charHeight,
				noSpacePdf, noSpacePs, noSpaceRtf,
				false, -1);
	}

	public static boolean[] exportVersionResult(String url, String versionId,
			String rstFile, String htmlFile, String pdfFile,
			String textFile, String xlsFile,
			String psFile, String rtfFile,
			boolean normalText, boolean isRepeat,
			char delimiter, boolean multiFiles, boolean chartApplet,
			boolean showHyperlink, boolean showPageNumber, boolean useTable,
			boolean relativeFontSize, int explorerVerID, boolean drilldown, 
			boolean noSpaceHtml, int charWidth, int charHeight, 
			boolean noSpacePdf, boolean noSpacePs,
			boolean noSpaceRtf, boolean printModePdf, int pdfCompressImage)
			throws MalformedURLException, IOException, JRResponseException {
		// xmlFile is sent as null and isDataOnly and isQuoteMark as false,
		// while bHeadFoot and gifTransPdf are true.
		return exportVersionResult(url, versionId, rstFile,
				htmlFile, pdfFile, textFile,
				xlsFile, psFile, rtfFile,
				null, normalText, isRepeat, delimiter,
				multiFiles, chartApplet, showHyperlink, showPageNumber, useTable, relativeFontSize, explorerVerID,
				drilldown, noSpaceHtml, charWidth, charHeight, 
				noSpacePdf, noSpacePs, noSpaceRtf,
				printModePdf, pdfCompressImage, false, false, true, true);
	}

    /**
     * Fills the missing options: no rtfFile; useTable, relativeFontSize, drilldown and noSpaceHtml
     * false; explorerVerID 0; charWidth and charHeight -1; the noSpace flags and printModePdf
     * false; pdfCompressImage -1. The call lands on the overload that also leaves xmlFile null.
     */
    public static boolean[] exportVersionResult(String server, String versionId, String rstFile, String htmlFile,
            String pdfFile, String textFile, String xlsFile, String psFile, boolean normalText, boolean isRepeat,
            char delimiter, boolean multiFiles, boolean chartApplet, boolean showHyperlink, boolean showPageNumber)
            throws MalformedURLException, IOException, JRResponseException {
        return exportVersionResult(server, versionId, rstFile, htmlFile, pdfFile, textFile, xlsFile, psFile, null,
                normalText, isRepeat, delimiter, multiFiles, chartApplet, showHyperlink, showPageNumber, false, false, 0, false, false, -1, -1, false,
                false, false, false, -1);
    }

    /**
     * Passes wordWrapExcel, xsdFile and Excel2000 to getExportList in addition to the common
     * options.
     */
    public static boolean[] exportVersionResult(String server, String versionId, String rstFile, String htmlFile,
            String pdfFile, String textFile, String xlsFile, String psFile, String rtfFile, String xmlFile,
            boolean normalText, boolean isRepeat, char delimiter, boolean multiFiles, boolean chartApplet, boolean showHyperlink, boolean showPageNumber,
            boolean useTable, boolean relativeFontSize, int explorerVerID, boolean drilldown, boolean noSpaceHtml, boolean dhtml, int charWidth,
            int charHeight, boolean noSpacePdf, boolean noSpacePs, boolean noSpaceRtf, boolean printModePdf, int pdfCompressImage, boolean unusedFlag,
            boolean isDataOnly, boolean isQuoteMark, boolean bHeadFoot, boolean gifTransPdf, boolean bTxtCompress, boolean viewerExportLocal,
            int wordWrapExcel, String xsdFile, boolean Excel2000)
            throws MalformedURLException, IOException, JRResponseException {
        Vector exportList = JReportClientRunner.getExportList(makeViewVersionURL(server, versionId), rstFile,
                htmlFile, pdfFile, textFile, xlsFile, psFile, rtfFile, xmlFile, normalText, isRepeat,
                String.valueOf(delimiter), multiFiles, chartApplet, showHyperlink, showPageNumber, useTable, relativeFontSize, explorerVerID, drilldown, noSpaceHtml, dhtml,
                charWidth, charHeight, noSpacePdf, noSpacePs, noSpaceRtf, printModePdf, pdfCompressImage, isDataOnly, isQuoteMark, bHeadFoot, gifTransPdf, bTxtCompress,
                viewerExportLocal, wordWrapExcel, xsdFile, Excel2000);
        boolean[] exportFailedIDs = JReportClientRunner.getExportFailedIDs(exportList);
        JReportClientRunner.download(exportList);
        JReportClientRunner.removeExportList(exportList);
        return exportFailedIDs;
    }

    /**
     * Adds the PDF table-of-contents, PDF drill-down and HTML resolution options to the set of the
     * form above.
     */
    public static boolean[] exportVersionResult(String server, String versionId, String rstFile, String htmlFile,
            String pdfFile, String textFile, String xlsFile, String psFile, String rtfFile, String xmlFile,
            boolean normalText, boolean isRepeat, char delimiter, boolean multiFiles, boolean chartApplet, boolean showHyperlink, boolean showPageNumber,
            boolean useTable, boolean relativeFontSize, int explorerVerID, boolean drilldown, boolean noSpaceHtml, boolean dhtml, int charWidth,
            int charHeight, boolean noSpacePdf, boolean noSpacePs, boolean noSpaceRtf, boolean printModePdf, int pdfCompressImage, boolean unusedFlag,
            boolean isDataOnly, boolean isQuoteMark, boolean bHeadFoot, boolean gifTransPdf, boolean bTxtCompress, boolean viewerExportLocal,
            int wordWrapExcel, String xsdFile, boolean Excel2000, boolean bTocPdf, boolean bDrilldownPdf, int iHtmlResolution)
            throws MalformedURLException, IOException, JRResponseException {
        Vector exportList = JReportClientRunner.getExportList(makeViewVersionURL(server, versionId), rstFile,
                htmlFile, pdfFile, textFile, xlsFile, psFile, rtfFile, xmlFile, normalText, isRepeat,
                String.valueOf(delimiter), multiFiles, chartApplet, showHyperlink, showPageNumber, useTable, relativeFontSize, explorerVerID, drilldown, noSpaceHtml, dhtml,
                charWidth, charHeight, noSpacePdf, noSpacePs, noSpaceRtf, printModePdf, pdfCompressImage, isDataOnly, isQuoteMark, bHeadFoot, gifTransPdf, bTxtCompress,
                viewerExportLocal, wordWrapExcel, xsdFile, Excel2000, bTocPdf, bDrilldownPdf, iHtmlResolution);
        boolean[] exportFailedIDs = JReportClientRunner.getExportFailedIDs(exportList);
        JReportClientRunner.download(exportList);
        JReportClientRunner.removeExportList(exportList);
        return exportFailedIDs;
    }

    /**
     * Adds the text-window, text-overflow, shapes, CSV and tab options, and passes null in the
     * last getExportList slot, the slot exportVersionResultEx fills from TAG_PASSWORD_PDF.
     */
    public static boolean[] exportVersionResult(String server, String versionId, String rstFile, String htmlFile,
            String pdfFile, String textFile, String xlsFile, String psFile, String rtfFile, String xmlFile,
            boolean normalText, boolean isRepeat, char delimiter, boolean multiFiles, boolean chartApplet, boolean showHyperlink, boolean showPageNumber,
            boolean useTable, boolean relativeFontSize, int explorerVerID, boolean drilldown, boolean noSpaceHtml, boolean dhtml, int charWidth,
            int charHeight, boolean noSpacePdf, boolean noSpacePs, boolean noSpaceRtf, boolean printModePdf, int pdfCompressImage, boolean unusedFlag,
            boolean isDataOnly, boolean isQuoteMark, boolean bHeadFoot, boolean gifTransPdf, boolean bTxtCompress, boolean viewerExportLocal,
            int wordWrapExcel, String xsdFile, boolean Excel2000, boolean bTocPdf, boolean bDrilldownPdf, int iHtmlResolution, boolean bTxtWin,
            int textOverFlow, boolean hasShapes, boolean isCsv, boolean isTab)
            throws MalformedURLException, IOException, JRResponseException {
        Vector exportList = JReportClientRunner.getExportList(makeViewVersionURL(server, versionId), rstFile,
                htmlFile, pdfFile, textFile, xlsFile, psFile, rtfFile, xmlFile, normalText, isRepeat,
                String.valueOf(delimiter), multiFiles, chartApplet, showHyperlink, showPageNumber, useTable, relativeFontSize, explorerVerID, drilldown, noSpaceHtml, dhtml,
                charWidth, charHeight, noSpacePdf, noSpacePs, noSpaceRtf, printModePdf, pdfCompressImage, isDataOnly, isQuoteMark, bHeadFoot, gifTransPdf, bTxtCompress,
                viewerExportLocal, wordWrapExcel, xsdFile, Excel2000, bTocPdf, bDrilldownPdf, iHtmlResolution, bTxtWin, textOverFlow, hasShapes, isCsv, isTab,
                null);
        boolean[] exportFailedIDs = JReportClientRunner.getExportFailedIDs(exportList);
        JReportClientRunner.download(exportList);
        JReportClientRunner.removeExportList(exportList);
        return exportFailedIDs;
    }

    /**
     * HTTP 202 Accepted means the result is still being produced and returns false. Any other
     * status must pass checkResponseOK, so an error status throws instead of returning.
     */
    public static boolean isTempResultReady(Frame frame, String server,
            String fileID) throws MalformedURLException, IOException,
            JRResponseException {
        Hashtable params = createParams(null,
                CSUtil.CMD_IS_TEMP_RESULT_READY);
        params.put(CSUtil.TAG_FILE, fileID);

        URLConnection con = openRequest(frame, server, params);
        int resCode = APIUtil.getResponseCode(con);
        if (resCode == HttpURLConnection.HTTP_ACCEPTED) {
            close(con);
            return false;
        } else {
            APIUtil.checkResponseOK(con);
            close(con);
            return true;
        }
    }

    /**
     * Also "" after logout, since clear resets the stored user.
     */
    public static String getUser() {
        return serverUser;
    }

    public static void setUser(String aUser) {
        serverUser = aUser;
        // A null user is stored as "" so getUser does not return null after a call to setUser.
        // Before the first call it returns "".
        if (aUser == null) {
            serverUser = "";
        }
        credentialsSet = true;
    }

    /**
     * Waits until the server has finished producing the temporary result with the given file ID.
     * 
     * @param frame
     *            The frame passed on to the connection
     * @param server
     *            Server URL
     * @param fileID
     *            The file ID of the temporary result.
     */
    public static void waitTempResultReady(Frame frame, String server,
            String fileID) throws MalformedURLException, IOException,
            JRResponseException, TimeoutException {
        waitTempResultReady(frame, server, fileID, 0);
    }

    /**
     * Waits until the server has finished producing the temporary result with the given file ID. If the result is
     * not ready within the timeOut period (in milliseconds) a TimeoutException is thrown. A timeOut of 0 or less
     * means no timeout, so the call may never return.
     * 
     * @param frame
     *            The frame passed on to the connection
     * @param server
     *            Server URL
     * @param fileID
     *            The file ID of the temporary result.
     * @param timeOut
     *            The time in milliseconds after which a TimeoutException is thrown. If 0 or less there is no timeout
     */
    public static void waitTempResultReady(Frame frame, String server,
            String fileID, int timeOut) throws MalformedURLException,
            IOException, JRResponseException, TimeoutException {
        // Polls isTempResultReady and sleeps 500 ms between tries; the timeout is checked only
        // after a sleep. With timeOut 1200, polls run at about 0, 500 and 1000 ms, and the check
        // after the third sleep sees about 1500 ms and throws TimeoutException. Each poll is a
        // full request, so a server error ends the wait with JRResponseException.
        boolean ready = false;
        long start = System.currentTimeMillis();
        while (!ready) {
            ready = isTempResultReady(frame, server, fileID);
            if (!ready) {
                try {
                    Thread.sleep(500);
                } catch (Throwable t) {
                    // An interrupted sleep is printed and the loop simply continues polling.
                    t.printStackTrace();
                }
                if ((timeOut > 0) && (System.currentTimeMillis() - start) > timeOut) {
                    throw new TimeoutException(JCliResource.getMessage("CLI_ERR_4"));
                }
            }
        }
    }

    /**
     * Turns text such as a=[JPermission[read : -1]], b=[...] into a table whose keys are
     * recipient, "$", the name, "." and the permission word, each mapped to "true". Entries are
     * split at "]],", and only the seven exact token forms below are recognized; other tokens are
     * ignored. A parse exception is logged and whatever was collected so far is returned.
     */
    private static Hashtable parsePermissions(String recipient, String permissionStr) {
        Hashtable result = new Hashtable();
        try {
            if (permissionStr == null || permissionStr.trim().length() == 0) {
                return result;
            }
            // A comma is appended so the last entry also ends in "]],". breakIdx moves past the
            // two brackets so the entry keeps them, and the remainder starts after the comma. For
            // admin=[JPermission[read : -1]] the whole text becomes the first entry and the
            // remainder is empty.
            String curPermStr = permissionStr + ",";
            int breakIdx = curPermStr.indexOf("]],");
            if (breakIdx < 0) {
                breakIdx = curPermStr.length() > 0 ? curPermStr.length() : 0;
            }
            if (breakIdx > 0) {
                breakIdx += 2;
            }
            permissionStr = curPermStr.substring(0, breakIdx).trim();
            curPermStr = curPermStr.substring(breakIdx > 0 ? breakIdx + 1 : breakIdx);

            while (permissionStr != null && permissionStr.length() > 0) {
                String valueStr;

                // Parse one name=[...] entry
                int eqIdx = permissionStr.indexOf("=");
                // For admin=[JPermission[read : -1], JPermission[write : -1]] the name is admin,
                // the outer brackets of the value are stripped, and the two trimmed tokens add the
                // keys for admin.read and admin.write. An entry without "=" makes substring throw,
                // which the catch below logs.
                String privName = permissionStr.substring(0, eqIdx);
                valueStr = permissionStr.substring(eqIdx + 1).trim();
                valueStr = valueStr.substring(1, valueStr.length() - 1);
                StringTokenizer st = new StringTokenizer(valueStr, ",");

                while (st.hasMoreTokens()) {
                    String token = st.nextToken().trim();
                    if (token.equals("JPermission[read : -1]")) {
                        result.put(recipient + "$" + privName + "." + "read", "true");
                    } else if (token.equals("JPermission[write : -1]")) {
                        result.put(recipient + "$" + privName + "." + "write", "true");
                    } else if (token.equals("JPermission[delete : -1]")) {
                        result.put(recipient + "$" + privName + "." + "delete", "true");
                    } else if (token.equals("JPermission[visible : -1]")) {
                        result.put(recipient + "$" + privName + "." + "visible", "true");
                    } else if (token.equals("JPermission[execute : -1]")) {
                        result.put(recipient + "$" + privName + "." + "execute", "true");
                    } else if (token.equals("JPermission[schedule : -1]")) {
                        result.put(recipient + "$" + privName + "." + "schedule", "true");
                    } else if (token.equals("JPermission[grant : -1]")) {
                        result.put(recipient + "$" + privName + "." + "grant", "true");
                    }
                }
                // Same split as before the loop, on the remaining text. An empty remainder yields
                // an empty entry and ends the loop.
                breakIdx = curPermStr.indexOf("]],");
                if (breakIdx < 0) {
                    breakIdx = curPermStr.length() > 0 ? curPermStr.length() : 0;
                }
                if (breakIdx > 0) {
                    breakIdx += 2;
                }
                permissionStr = curPermStr.substring(0, breakIdx).trim();
                curPermStr = curPermStr.substring(breakIdx > 0 ? breakIdx + 1 : breakIdx);
            }
        } catch (Exception exp) {
            JDebug.WARNING(exp);
            exp.printStackTrace();
        }
        return result;
    }

    /**
     * Given a user name check if he is an admin user
     */
    public static boolean isAdminUser(Frame frame, String server, String user)
            throws IOException, JRResponseException {
        // The user is appended as given, the whole query is escaped, and one line is read as a
        // boolean; an empty body gives false.
        BufferedReader dis = null;
        boolean result = false;
        StringBuffer sb = new StringBuffer();
        sb.append("?");
        sb.append(APIConst.TAG_CMD);
        sb.append("=");
        sb.append(APIConst.CMD_IS_ADMIN_USER);
        sb.append("&");
        sb.append(APIConst.TAG_USER);
        sb.append("=");
        sb.append(user);

        String cmd = sb.toString();
        cmd = CSUtil.replWithEsc(cmd, ".=_-|;&<>$/:?\"");
        URLConnection con = openRequest(frame,
                server, cmd);

        APIUtil.checkResponseOK(con);
        dis = new BufferedReader(new InputStreamReader(con.getInputStream()));
        try {
            String tmpStr = null;
            if ((tmpStr = dis.readLine()) != null) {
                result = CSUtil.getBoolean(tmpStr);
            }
            dis.close();
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (Exception exp) {
                }
            }
        }
        return result;
    }

    /**
     * Connects to the server and logs in
     */
    public static void connect(Frame frame, String serverURL, int port,
            String path, boolean useHttps, String userName, String password)
            throws MalformedURLException, IOException, JRResponseException {
        // Builds the servlet URL from host, port and path and logs in. With a non-empty userName
        // the credentials are stored first; otherwise the credentials already stored are used. A
        // blank host throws IllegalArgumentException before anything is changed.
        if (serverURL == null || serverURL.trim().length() == 0) {
            throw new IllegalArgumentException(JCliResource.getMessage("CLI_ERR_100_HOSTISNULL"));
        }

        // setSSL runs before the URL is built, so the provider is registered before an https
        // connection is opened.
        setSSL(useHttps);

        String protocol = "http";
        if (useHttps) {
            protocol = "https";
        }

        // The path always gets a leading slash: null gives /, and jr/servlet gives /jr/servlet. A
        // port of -1 makes URL use the protocol's default port.
        String fixPath = path == null ? "" : path;
        if (!fixPath.startsWith("/")) {
            fixPath = "/" + fixPath;
        }

        URL fullURL = new URL(protocol, serverURL, port, fixPath);
        if (userName != null && !userName.equals("")) {
            login(frame, fullURL.toString(), userName, password);
        } else {
            login(frame, fullURL.toString());
        }
    }

    /**
     * Type 0 in getTaskList: each response line becomes one Hashtable.
     */
    public static Vector getScheduled(Frame frame, String server) throws MalformedURLException, IOException,
            JRResponseException {
        return getTaskList(frame, server, 0);
    }

    /**
     * The server URL is normalized by formatServerURL and taskId escaped as the task ID value.
     */
    public static void enableScheduled(Frame frame, String server, String taskId) throws MalformedURLException,
            IOException, JRResponseException {
        String cmdPrefix = "?" + CSUtil.TAG_CMD + "=";
        String tmpCmd = cmdPrefix + CSUtil.CMD_ENABLE_SCHEDULE + "&"
                + CSUtil.TAG_TASK_ID + "=" + CSUtil.replWithEsc(taskId);
        URLConnection con = openRequest(frame, APIUtil.formatServerURL(server), tmpCmd);
        APIUtil.checkResponseOK(con);
        close(con);
    }

    /**
     * Mirror of enableScheduled with the disable command.
     */
    public static void disableScheduled(Frame frame, String server, String taskId) throws MalformedURLException,
            IOException, JRResponseException {
        String cmdPrefix = "?" + CSUtil.TAG_CMD + "=";
        String tmpCmd = cmdPrefix + CSUtil.CMD_DISABLE_SCHEDULE + "&"
                + CSUtil.TAG_TASK_ID + "=" + CSUtil.replWithEsc(taskId);
        URLConnection con = openRequest(frame, APIUtil.formatServerURL(server), tmpCmd);
        APIUtil.checkResponseOK(con);
        close(con);
    }

    /**
     * Returns the authenticator installed when the class was loaded.
     */
    protected static JRAuth getJRAuth() {
        return auth;
    }

    /**
     * Passes a null uid, and then a null table, to the four-argument form.
     */
    public static Vector getAvailableLanguages(Frame frame, String server) throws MalformedURLException,
            IOException, JRResponseException {
        return getAvailableLanguages(frame, server, null);
    }

    public static Vector getAvailableLanguages(Frame frame, String server, String uid)
            throws MalformedURLException, IOException, JRResponseException {
        return getAvailableLanguages(frame, server, uid, null);
    }

    /**
     * Resolves catalog and report into props, then sends uid and only those entries that are
     * present. The response lines are joined without separators and read as a URL-encoded list of
     * language names.
     */
    public static Vector getAvailableLanguages(Frame frame, String server, String uid, Hashtable props)
            throws MalformedURLException, IOException, JRResponseException {
        if (props == null) {
            props = new Hashtable();
        }
        resolveResource(frame, server, props);
        StringBuffer sb = new StringBuffer();
        if (props != null) {
            sb.append("?").append(CSUtil.TAG_CMD).append("=").append(CSUtil.CMD_GET_RPT_LANGUAGES);
            if (uid != null) {
                sb.append("&").append(CSUtil.TAG_UID).append("=").append(uid);
            }
            String catalog = (String) props.get(CSUtil.TAG_CATALOG);
            if (catalog != null) {
                sb.append("&").append(CSUtil.TAG_CATALOG).append("=").append(catalog);
            }
            String report = (String) props.get(CSUtil.TAG_REPORT);
            if (report != null) {
                sb.append("&").append(CSUtil.TAG_REPORT).append("=").append(report);
            }
            String catVersion = (String) props.get(CSUtil.TAG_CAT_VERSION);
            if (catVersion != null) {
                sb.append("&").append(CSUtil.TAG_CAT_VERSION).append("=").append(catVersion);
            }
            String rptVersion = (String) props.get(CSUtil.TAG_RPT_VERSION);
            if (rptVersion != null) {
                sb.append("&").append(CSUtil.TAG_RPT_VERSION).append("=").append(rptVersion);
            }
        }
        URLConnection con = openRequest(frame, server, CSUtil.replWithEsc(sb.toString(), ".=_-|;&<>$/:?\""));
        // The same buffer is cleared here and reused to collect the response body.
        sb.delete(0, sb.length());
        APIUtil.checkResponseOK(con);
        BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
        try {
            int contentLength = con.getContentLength();
            // A positive length reads to end of stream; otherwise the loop reads to end for an
            // unknown length and reads nothing for a length of 0.
            if (contentLength > 0) {
                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
            } else {
                String line;
                for (int read = 0; (contentLength < 0 || read < contentLength) && (line = in.readLine()) != null; read += line.length() + 2) {
                    sb.append(line);
                }
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception exp) {
                }
            }
        }
        return CSUtil.parseURLEncodedStringToVector(sb.toString());
    }

    /**
     * Same pattern as isAdminUser with the permission values added; user and permissionValues are
     * appended as given before the whole query is escaped.
     */
    public static boolean checkPrivilege(Frame frame, String server, String user, String permissionValues)
            throws IOException, JRResponseException {
        BufferedReader dis = null;
        boolean result = false;
        StringBuffer sb = new StringBuffer();
        sb.append("?");
        sb.append(APIConst.TAG_CMD);
        sb.append("=");
        sb.append(APIConst.CMD_CHECK_PRIVILEGE);
        sb.append("&");
        sb.append(APIConst.TAG_USER);
        sb.append("=");
        sb.append(user);
        sb.append("&");
        sb.append(APIConst.TAG_PERMISSION_VALUES);
        sb.append("=");
        sb.append(permissionValues);

        String cmd = sb.toString();
        cmd = CSUtil.replWithEsc(cmd, ".=_-|;&<>$/:?\"");
        URLConnection con = openRequest(frame, server, cmd);

        APIUtil.checkResponseOK(con);
        dis = new BufferedReader(new InputStreamReader(con.getInputStream()));
        try {
            String tmpStr = null;
            if ((tmpStr = dis.readLine()) != null) {
                result = CSUtil.getBoolean(tmpStr);
            }
            dis.close();
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (Exception exp) {
                }
            }
        }
        return result;
    }

    /**
     * Forwards with a null report name, which deleteRstVersion sends as an empty value.
     */
    public static void deleteVersion(Frame frame, String server, String versionID,
            Properties properties) throws MalformedURLException, IOException,
            JRResponseException {
        deleteRstVersion(frame, server, versionID, null, properties);
    }

    public static void deleteRptVersion(Frame frame, String server,
            String versionID, String reportName) throws MalformedURLException,
            IOException, JRResponseException {
        // A null reportName is sent as an empty report value, not left out of the query.
        if (reportName == null) {
            reportName = "";
        }
        // Only versionID is escaped; unlike the five-argument form, the finished query is not
        // passed through replWithEsc again.
        String tmpCmd = "?" + CSUtil.TAG_CMD + "=" + CSUtil.CMD_DEL_RPT_VER
                + "&" + CSUtil.TAG_VERSION_ID + "="
                + CSUtil.replWithEsc(versionID) + "&" + CSUtil.TAG_REPORT + "="
                + reportName;

        URLConnection con = openRequest(frame, server, tmpCmd);
        APIUtil.checkResponseOK(con);
        close(con);
    }

    /**
     * props is replaced by an empty table when null. versionID is escaped on its own, then the
     * whole query is escaped below.
     */
    public static void deleteRptVersion(Frame frame, String server,
            String versionID, String reportName, Properties props)
            throws MalformedURLException, IOException, JRResponseException {
        if (props == null) {
            props = new Properties();
        }
        if (reportName == null) {
            reportName = "";
        }
        String tmpCmd = "?" + CSUtil.TAG_CMD + "=" + CSUtil.CMD_DEL_RPT_VER
                + "&" + CSUtil.TAG_VERSION_ID + "="
                + CSUtil.replWithEsc(versionID) + "&" + CSUtil.TAG_REPORT + "="
                + reportName;
        tmpCmd = CSUtil.replWithEsc(tmpCmd, ".=_-|;&<>$/:?\"");

        URLConnection con = openRequest(frame, server, tmpCmd);
        APIUtil.checkResponseOK(con);
        close(con);
    }

    public static String sendCmdRunAndView(Frame frame, String server,
            Hashtable hashRep) throws MalformedURLException, IOException,
            JRResponseException {
        // The shorter overloads each fill their missing arguments with null (or false for
        // getSupportInfo). In the end they all reach the form that copies the table and merges the
        // options.
        return sendCmdRunAndView(frame, server, hashRep, null, null);
    }

    public static String sendCmdRunAndView(Frame frame, String server,
            Hashtable hashRep, String wp, String namedWp)
            throws MalformedURLException, IOException, JRResponseException {
        return sendCmdRunAndView(frame, server, hashRep, wp, namedWp,
                null, null);
    }

    public static String sendCmdRunAndView(Frame frame, String server,
            Hashtable hashRep, String wp, String namedWp,
            String dbUser, String dbPassword) throws MalformedURLException, IOException,
            JRResponseException {
        return sendCmdRunAndView(frame, server, hashRep, wp, namedWp,
                null, dbUser, dbPassword);
    }

    public static String sendCmdRunAndView(Frame frame, String server,
            Hashtable hashRep, String wp, String namedWp,
            String wc, String dbUser, String dbPassword)
            throws MalformedURLException, IOException, JRResponseException {
        return sendCmdRunAndView(frame, server, hashRep, wp, namedWp,
                wc, dbUser, dbPassword, null, null);
    }

    public static String sendCmdRunAndView(Frame frame, String server,
            Hashtable hashRep, String wp, String namedWp,
            String wc, String dbUser, String dbPassword,
            String language, String encoding) throws MalformedURLException,
            IOException, JRResponseException {
        return sendCmdRunAndView(frame, server, hashRep, wp, namedWp,
                wc, dbUser, dbPassword, null, null,
                language, encoding);
    }

    public static String sendCmdRunAndView(Frame frame, String server,
            Hashtable hashRep, String wp, String namedWp,
            String wc, String dbUser, String dbPassword,
            String jdbcUrl, String jdbcDriver, String language,
            String encoding) throws MalformedURLException, IOException,
            JRResponseException {
        // Without an explicit choice, getSupportInfo is false.
        return sendCmdRunAndView(frame, server, hashRep, wp, namedWp,
                wc, dbUser, dbPassword, jdbcUrl, jdbcDriver, false,
                language, encoding);
    }

    /**
     * Passes a null taskListener.
     */
    public static String sendCmdRunAndView(Frame frame, String server,
            Hashtable hashRep, String wp, String namedWp,
            String wc, String dbUser, String dbPassword,
            String jdbcUrl, String jdbcDriver, boolean getSupportInfo,
            String language, String encoding)
            throws MalformedURLException, IOException, JRResponseException {
        return sendCmdRunAndView(frame, server, hashRep, wp, namedWp,
                wc, dbUser, dbPassword, jdbcUrl, jdbcDriver,
                getSupportInfo, language, encoding, null);
    }

    public static String sendCmdRunAndView(Frame frame, String server,
            Hashtable hashRep, String wp, String namedWp,
            String wc, String dbUser, String dbPassword,
            String jdbcUrl, String jdbcDriver, boolean getSupportInfo,
            String language, String encoding, String taskListener)
            throws MalformedURLException, IOException, JRResponseException {
        // Passes null for country. encoding and taskListener then move one position along in
        // the longer form.
        return sendCmdRunAndView(frame, server, hashRep, wp, namedWp,
                wc, dbUser, dbPassword, jdbcUrl, jdbcDriver,
                getSupportInfo, language, null, encoding, taskListener);
    }

    public static String sendCmdRunAndView(Frame frame, String server,
            Hashtable hashRep, String wp, String namedWp,
            String wc, String dbUser, String dbPassword,
            String jdbcUrl, String jdbcDriver, boolean getSupportInfo,
            String language, String country, String encoding,
            String taskListener) throws MalformedURLException,
            IOException, JRResponseException {
        // Passes null for styleGroup, the only option this overload lacks.
        return sendCmdRunAndView(frame, server, hashRep, wp, namedWp,
                wc, dbUser, dbPassword, jdbcUrl, jdbcDriver,
                getSupportInfo, language, country, encoding, null,
                taskListener);
    }

    /**
     * Works on a shallow copy, so the caller's table keeps its entries while the copy gains the
     * run options and, in sendCmdRunAndViewEx, the resolved catalog and report and the
     * run-and-view entries. A non-empty table is marked with TAG_PARAM_FILE set to "true"; a null
     * or empty one sends no such marker. Returns the result location that runReport finds.
     */
    public static String sendCmdRunAndView(Frame frame, String server,
            Hashtable fileOption, String wp, String namedWp,
            String wc, String dbUser, String dbPassword,
            String jdbcUrl, String jdbcDriver, boolean getSupportInfo,
            String language, String country, String encoding,
            String styleGroup, String taskListener)
            throws MalformedURLException, IOException, JRResponseException {

        Hashtable params = fileOption == null ? new Hashtable() : (Hashtable)fileOption.clone();
        if (fileOption != null && fileOption.size() > 0) {
            params.put(CSUtil.TAG_PARAM_FILE, "true");
        }
        putRunOptions(params, wp, namedWp, wc, dbUser, dbPassword,
                jdbcUrl, jdbcDriver, getSupportInfo, language,
                country, encoding, styleGroup, taskListener);

        return sendCmdRunAndViewEx(frame, server, params);
    }

    /**
     * Passes null language and encoding.
     */
    public static String sendCmdRunAndView(Frame frame, String server,
            String paramValues, String wp, String namedWp, String wc,
            String dbUser, String dbPassword)
            throws MalformedURLException, IOException, JRResponseException {
        return sendCmdRunAndView(frame, server, paramValues, wp, namedWp, wc,
                dbUser, dbPassword, null, null);
    }

  public static String sendCmdRunAndView(Frame owner, String serverUrl, String paramValues, String wp, String namedWp, String wc, String dbUser, String dbPassword, String language, String encoding) throws MalformedURLException, IOException, JRResponseException {
    // Passes null for jdbcUrl and jdbcDriver.
    return sendCmdRunAndView(owner, serverUrl, paramValues, wp, namedWp, wc, dbUser, dbPassword, null, null, language, encoding);
  }

  public static String sendCmdRunAndView(Frame owner, String serverUrl, String paramValues, String wp, String namedWp, String wc, String dbUser, String dbPassword, String jdbcUrl, String jdbcDriver, String language, String encoding) throws MalformedURLException, IOException, JRResponseException {
    // Passes false for getSupportInfo.
    return sendCmdRunAndView(owner, serverUrl, paramValues, wp, namedWp, wc, dbUser, dbPassword, jdbcUrl, jdbcDriver, false, language, encoding);
  }

  public static String sendCmdRunAndView(
      Frame owner,
      String serverUrl,
      String paramValues,
      String wp,
      String namedWp,
      String wc,
      String dbUser,
      String dbPassword,
      String jdbcUrl,
      String jdbcDriver,
      boolean getSupportInfo,
      String language,
      String encoding) throws MalformedURLException, IOException, JRResponseException {
    // Passes null for taskListener.
    return sendCmdRunAndView(owner, serverUrl, paramValues, wp, namedWp, wc, dbUser, dbPassword, jdbcUrl, jdbcDriver, getSupportInfo, language, encoding, null);
  }

  public static String sendCmdRunAndView(
      Frame owner,
      String serverUrl,
      String paramValues,
      String wp,
      String namedWp,
      String wc,
      String dbUser,
      String dbPassword,
      String jdbcUrl,
      String jdbcDriver,
      boolean getSupportInfo,
      String language,
      String encoding,
      String taskListener) throws MalformedURLException, IOException, JRResponseException {
    // Passes null for country.
    return sendCmdRunAndView(owner, serverUrl, paramValues, wp, namedWp, wc, dbUser, dbPassword, jdbcUrl, jdbcDriver, getSupportInfo, language, null, encoding, taskListener);
  }

  public static String sendCmdRunAndView(
      Frame owner,
      String serverUrl,
      String paramValues,
      String wp,
      String namedWp,
      String wc,
      String dbUser,
      String dbPassword,
      String jdbcUrl,
      String jdbcDriver,
      boolean getSupportInfo,
      String language,
      String country,
      String encoding,
      String taskListener) throws MalformedURLException, IOException, JRResponseException {
    // Passes null for styleGroup.
    return sendCmdRunAndView(owner, serverUrl, paramValues, wp, namedWp, wc, dbUser, dbPassword, jdbcUrl, jdbcDriver, getSupportInfo, language, country, encoding, null, taskListener);
  }

  
  public static String sendCmdRunAndView(
      Frame owner,
      String serverUrl,
      String paramValues,
      String wp,
      String namedWp,
      String wc,
      String dbUser,
      String dbPassword,
      String jdbcUrl,
      String jdbcDriver,
      boolean getSupportInfo,
      String language,
      String country,
      String encoding,
      String styleGroup,
      String taskListener) throws MalformedURLException, IOException, JRResponseException {
    Hashtable paramTable=new Hashtable();
    // Parameter values are sent only when non-empty. The other options are added by putRunOptions before the
    // request is made.
    if (paramValues!=null && paramValues.length()>0) {
      paramTable.put(CSUtil.TAG_PARAM_VALUES, paramValues);
    }
    putRunOptions(paramTable, wp, namedWp, wc, dbUser, dbPassword, jdbcUrl, jdbcDriver, getSupportInfo, language, country, encoding, styleGroup, taskListener);
    // sendCmdRunAndViewEx resolves the report from serverUrl and may send the request to a
    // rewritten URL.
    return sendCmdRunAndViewEx(owner, serverUrl, paramTable);
  }

  /**
   * Fetches one result file of a report version and writes it to localFile in 65535-byte chunks. A
   * failure while writing is logged and shown in an error dialog instead of being thrown, and the
   * connection is still closed. A failure before that, such as a server error, leaves through
   * rethrow.
   */
  private static void downloadResultFile(Frame owner, String serverUrl, String report, String versionNumber, String result, String localFile) {
    try {
      Hashtable paramTable = createParams(null, CSUtil.CMD_GET_RPT_ANY_RST);
      paramTable.put(CSUtil.TAG_REPORT, report);
      paramTable.put(APIConst.TAG_VERSION_NUMBER, versionNumber);
      paramTable.put(CSUtil.TAG_RESULT, result);
      URLConnection hc = openRequest(owner, serverUrl, paramTable);
      APIUtil.checkResponseOK(hc);
      InputStream is=hc.getInputStream();
      try {
        FileOutputStream fos=new FileOutputStream(localFile);
        byte[] bufs=new byte[65535];
        int len;
        // read returns -1 at end of stream, which ends the copy.
        while ((len=is.read(bufs))>0) {
          fos.write(bufs, 0, len);
        }
        fos.flush();
        fos.close();
      } catch (Exception e) {
        JDebug.WARNING(e);
        JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
      }
      close(hc);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Passes no options table.
   */
  public static InputStream getParamDescStream(Frame owner, String serverUrl) throws MalformedURLException, IOException, JRResponseException {
    return getParamDescStream(owner, serverUrl, null);
  }

  /**
   * Copies only the catalog, report, version and database entries that are present; other entries
   * of props are not sent. The caller owns the returned stream and must close it.
   */
  public static InputStream getParamDescStream(Frame owner, String serverUrl, Hashtable props) throws MalformedURLException, IOException, JRResponseException {
    Hashtable paramTable=createParams(null, CSUtil.CMD_GET_RPT_PARAMS);
    if (props!=null) {
      String value=(String)props.get(CSUtil.TAG_CATALOG);
      if (value!=null) paramTable.put(CSUtil.TAG_CATALOG, value);
      value=(String)props.get(CSUtil.TAG_REPORT);
      if (value!=null) paramTable.put(CSUtil.TAG_REPORT, value);
      value=(String)props.get(CSUtil.TAG_CAT_VERSION);
      if (value!=null) paramTable.put(CSUtil.TAG_CAT_VERSION, value);
      value=(String)props.get(CSUtil.TAG_RPT_VERSION);
      if (value!=null) paramTable.put(CSUtil.TAG_RPT_VERSION, value);
      value=(String)props.get(CSUtil.TAG_JDBC_URL);
      if (value!=null) paramTable.put(APIConst.TAG_JDBC_URL, value);
      value=(String)props.get(CSUtil.TAG_DB_USER);
      if (value!=null) paramTable.put(APIConst.TAG_DB_USER, value);
      value=(String)props.get(CSUtil.TAG_DB_PSWD);
      if (value!=null) paramTable.put(APIConst.TAG_DB_PSWD, value);      
      value=(String)props.get(CSUtil.TAG_JDBC_DRIVER);
      if (value!=null) paramTable.put(APIConst.TAG_JDBC_DRIVER, value);
    }
    URLConnection hc = openRequest(owner, serverUrl, paramTable);
    APIUtil.checkResponseOK(hc);
    return hc.getInputStream();
  }

  /**
   * Uploads the contents of localPath. The top-level call, with no outPath, first sends
   * CreateFolder, whose two response lines are a key, returned at the end, and the server output
   * folder. Subfolders are uploaded by recursive calls that receive that folder, so one folder is
   * created per upload and those inner calls return null. Each file is sent by its own ReadFile
   * request under a name relative to localPath.
   */
  private static String uploadDeployFile(
      Frame owner,
      String serverUrl,
      String localPath,
      Hashtable props,
      String reportPath,
      String outPath) {
    Runtime.getRuntime().gc();
    Vector fileParamDesc=null;
    if (outPath==null || outPath.trim().length()==0) {
      fileParamDesc=sendDeployUploadCmd("CreateFolder", serverUrl, null, null, null);
      if (fileParamDesc!=null)  outPath=((String)fileParamDesc.elementAt(1));
    }
    if (outPath!=null) {
      String outDir=outPath;
      File fp=new File(localPath);
      // A local path that does not exist uploads nothing, but the CreateFolder request has already
      // been sent and its key is still returned.
      if (fp!=null && fp.exists()) {
        File[] fps=fp.listFiles();
        // Names start from reportPath, or the separator when it is blank: with localPath /d, file
        // a.cls is sent as /a.cls and sub/b.cls as /sub/b.cls, using the platform separator.
        String destPath=((reportPath==null || reportPath.trim().length()==0)?File.separator:reportPath).trim();
        for (int i=0;i<fps.length;i++) {
          File item=fps[i];
          String newPath=makePath(destPath, item.getName(), File.separator);
          if (item.isDirectory()) {
            uploadDeployFile(owner, serverUrl, item.getPath(), props, newPath, outPath);
          } else {
            sendDeployUploadCmd("ReadFile", serverUrl, item, newPath, outDir);
          }
        }
      }
    }
    if (fileParamDesc==null) return null;
    return (String)fileParamDesc.elementAt(0);
  }

  /**
   * Passes mergeRows false and rowsMerged 20 to the 28-argument form.
   */
  public static boolean[] exportTempResult(
      String serverUrl,
      String tempFile,
      String rstFile,
      String htmlFile,
      String pdfFile,
      String textFile,
      String xlsFile,
      String psFile,
      String rtfFile,
      boolean normalText,
      boolean isRepeat,
      char delimiter,
      boolean multiFiles,
      boolean chartApplet,
      boolean showHyperlink,
      boolean showPageNumber,
      boolean useTable,
      boolean relativeFontSize,
      int explorerVerID,
      boolean drilldown,
      boolean noSpaceHtml,
      int charWidth,
      int charHeight,
      boolean noSpacePdf,
      boolean noSpacePs,
      boolean noSpaceRtf) throws MalformedURLException, IOException, JRResponseException {
    return exportTempResult(
        serverUrl, tempFile, rstFile, htmlFile, pdfFile, textFile, xlsFile, psFile, rtfFile, normalText, isRepeat, delimiter, 
        multiFiles, chartApplet, showHyperlink, showPageNumber, useTable, relativeFontSize, explorerVerID, 
        drilldown, noSpaceHtml, charWidth, charHeight, noSpacePdf, noSpacePs, noSpaceRtf, false, 20);
  }

  public static void setPassword(String s) {
    serverPswd=s;
    // A null password is kept as "", and credentialsSet records that a password has been set.
    if (s==null) serverPswd="";
    credentialsSet=true;
  }

  /**
   * Logs in first, then sends user id, old password, new password and confirmation, each
   * Base64-encoded, passed through ec and escaped.
   */
  public static void changePassword(Frame frame, String serverUrl, String userId, String password, String newPassword, String confirmPassword) throws MalformedURLException, IOException, JRResponseException {
    login(frame, serverUrl);

    String params=CSUtil.TAG_CMD+"="+CSUtil.CMD_CHANGE_PASSWORD+"&"+
      CSUtil.TAG_UID+"="+CSUtil.replWithEsc(ec(new String(Base64.encode(userId))))+"&"+
      CSUtil.TAG_PASSWORD+"="+CSUtil.replWithEsc(ec(new String(Base64.encode(password))))+"&"+
      CSUtil.TAG_NEW_PASSWORD+"="+CSUtil.replWithEsc(ec(new String(Base64.encode(newPassword))))+"&"+
      CSUtil.TAG_CONFIRM_NEW_PASSWORD+"="+CSUtil.replWithEsc(ec(new String(Base64.encode(confirmPassword))));

    String strUrl=APIUtil.formatServerURL(serverUrl);

    // getConnection may already have set POST when usePostMethod is on; the HTTP branch sets it in
    // any case.
    URLConnection hc=getConnection(new URL(strUrl));

    // HTTP connections send the form as a POST body. Any other connection type falls back to
    // sending the same parameters as a query string through openRequest.
    if (hc instanceof HttpURLConnection) {
      HttpURLConnection http=(HttpURLConnection)hc;
      http.setRequestMethod("POST");
      http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      applyKeepAlive(http);
      http.setDoOutput(true);
      OutputStreamWriter osw=new OutputStreamWriter(http.getOutputStream());
      osw.write(params);
      osw.close();
    } else hc=openRequest(frame, APIUtil.formatServerURL(serverUrl), "?"+params);
    
    // Reading a header field makes the connection send the request and read the response, so afterConnect
    // and the status check below see the server's reply.
    hc.getHeaderField(0);
    afterConnect(hc);
    APIUtil.checkResponseOK(hc);
    close(hc);
    // When the changed account is the stored user, the stored password is replaced so it matches
    // the new one.
    if (userId.equals(getUser())) setPassword(newPassword);
  }

  // Parses a version record string built from the "/?vE...?/" markers; null if it does not match.
  private static VersionRecord parseVersionRecord(String subject) {
    // The record must start with the first marker, and the next four markers must follow in
    // increasing order; otherwise the result is null. The remaining fields are cut at the
    // positions of the tag constants, which are not checked, so an absent tag makes substring
    // throw. The segments reach the constructor in a different order from the string: the text
    // after the fourth marker is passed third.
    if (subject==null) return null;
    VersionRecord r=null;
    if (subject.startsWith("/?vEriD?/")) {
      int id=subject.indexOf("/?vERrT?/");
      int rpt=subject.indexOf("/?vERdT?/");
      int time=subject.indexOf("/?vERdTsTr?/");
      int msg=subject.indexOf("/?vERpM?/");
      int versionNum=subject.indexOf(APIConst.TAG_VERSION_NUMBER);
      int expTime=subject.indexOf(APIConst.TAG_EXPIRED_TIME);
      int expMeth=subject.indexOf(APIConst.TAG_EXPIRE_METHOD);
      int ex=subject.indexOf(APIConst.TAG_RPT_RST_TYPES);
      int preLen="/?vEriD?/".length();
      if (id>preLen&&rpt>id&&time>rpt&&msg>time) {
        // When the result-type tag is present, the expire-method field ends at it and the text
        // after it is the last argument. Without it, the expire-method field runs to the end and
        // the last argument is null.
        if (ex>0) {
          r=new VersionRecord(subject.substring(preLen, id), subject.substring(id+"/?vERrT?/".length(), rpt),
            subject.substring(msg+"/?vERpM?/".length(), versionNum), subject.substring(rpt+"/?vERdT?/".length(), time), subject.substring(time+"/?vERdTsTr?/".length(), msg),
            subject.substring(versionNum+APIConst.TAG_VERSION_NUMBER.length(), expTime),  subject.substring(expTime+APIConst.TAG_EXPIRED_TIME.length(), expMeth),
            subject.substring(expMeth+APIConst.TAG_EXPIRE_METHOD.length(), ex), subject.substring(ex+APIConst.TAG_RPT_RST_TYPES.length()));
        } else {
          r=new VersionRecord(subject.substring(preLen, id), subject.substring(id+"/?vERrT?/".length(), rpt),
            subject.substring(msg+"/?vERpM?/".length(), versionNum), subject.substring(rpt+"/?vERdT?/".length(), time), subject.substring(time+"/?vERdTsTr?/".length(), msg),
            subject.substring(versionNum+APIConst.TAG_VERSION_NUMBER.length(), expTime),  subject.substring(expTime+APIConst.TAG_EXPIRED_TIME.length(), expMeth),
            subject.substring(expMeth+APIConst.TAG_EXPIRE_METHOD.length()), null);
        }
      }
    }
    return r;
  }

  /**
   * userId is appended as given and the whole query escaped. The body is read to end of stream for
   * an unknown length, or up to Content-Length counted with two characters per line end. Its first
   * and last characters, the list brackets, are then cut off and the rest split on commas, each
   * name trimmed.
   */
  public static Vector getReferRoles(Frame owner, String repoSpec, String userId) throws MalformedURLException, IOException, JRResponseException {
    URLConnection hc=openRequest(owner, repoSpec, CSUtil.replWithEsc("?"+CSUtil.TAG_CMD+"="+CSUtil.CMD_GET_REFER_ROLES+"&"+CSUtil.TAG_UID+"="+userId, ".=_-|;&<>$/:?\""));
    APIUtil.checkResponseOK(hc);
    StringBuffer sb=new StringBuffer();
    BufferedReader resultReader=new BufferedReader(new InputStreamReader(hc.getInputStream()));
    try {
      int cl=hc.getContentLength(), pos=0;
      String line=null;
      if (cl<0) {
        while ((line=resultReader.readLine())!=null) sb.append(line);
      } else {
        while (pos<cl && (line=resultReader.readLine())!=null) {
          sb.append(line);
          pos+=line.length()+2;
        }
      }
    } finally {
      if (resultReader!=null) try {resultReader.close();} catch (Exception e) {}
    }
    String ss=sb.substring(1, sb.length()-1);
    Vector v=new Vector();
    if (ss!=null && ss.length()>0) {
      StringTokenizer st=new StringTokenizer(ss, ",", false);
      String sss;
      while (st.hasMoreTokens()) {
        sss=st.nextToken().trim();
        v.addElement(sss);
      }
    }
    return v;
  }

  public static boolean[] exportTempResult(
      String serverUrl,
      String tempFile,
      String rstFile,
      String htmlFile,
      String pdfFile,
      String textFile,
      String xlsFile,
      String psFile,
      String rtfFile,
      boolean normalText,
      boolean isRepeat,
      char delimiter,
      boolean multiFiles,
      boolean chartApplet,
      boolean showHyperlink,
      boolean showPageNumber,
      boolean useTable,
      boolean relativeFontSize,
      int explorerVerID,
      boolean drilldown,
      boolean noSpaceHtml,
      int charWidth,
      int charHeight,
      boolean noSpacePdf,
      boolean noSpacePs,
      boolean noSpaceRtf,
      boolean mergeRows,
      int rowsMerged) throws MalformedURLException, IOException, JRResponseException {
    // Passes a null xmlFile. isDataOnly, isQuoteMark and gifTransPdf are
    // false, and bHeadFoot is true.
    return exportTempResult(serverUrl, tempFile, rstFile, htmlFile, pdfFile, textFile, xlsFile, psFile, rtfFile, null, normalText, isRepeat, delimiter, 
        multiFiles, chartApplet, showHyperlink, showPageNumber, useTable, relativeFontSize, explorerVerID,
        drilldown, noSpaceHtml, charWidth, charHeight, noSpacePdf, noSpacePs, noSpaceRtf, mergeRows, rowsMerged, false, false, true, false);
  }

  public static boolean[] exportTempResult(
      String serverUrl,
      String tempFile,
      String rstFile,
      String htmlFile,
      String pdfFile,
      String textFile,
      String xlsFile,
      String psFile,
      String rtfFile,
      boolean normalText,
      boolean isRepeat,
      char delimiter,
      boolean multiFiles,
      boolean chartApplet,
      boolean showHyperlink,
      boolean showPageNumber,
      boolean useTable,
      boolean relativeFontSize,
      int explorerVerID,
      boolean drilldown) throws MalformedURLException, IOException, JRResponseException {
    // noSpaceHtml and the trailing flags are false. charWidth, charHeight and rowsMerged are
    // -1.
    return exportTempResult(serverUrl, tempFile, rstFile, htmlFile, pdfFile, textFile, xlsFile, psFile, rtfFile, normalText, isRepeat, delimiter, 
        multiFiles, chartApplet, showHyperlink, showPageNumber, useTable, relativeFontSize, explorerVerID,
        drilldown, false, -1, -1, false, false, false, false, -1);
  }

  public static boolean[] exportTempResult(
      String serverUrl,
      String tempFile,
      String rstFile,
      String htmlFile,
      String pdfFile,
      String textFile,
      String xlsFile,
      String psFile,
      boolean normalText,
      boolean isRepeat,
      char delimiter,
      boolean multiFiles,
      boolean chartApplet,
      boolean showHyperlink,
      boolean showPageNumber) throws MalformedURLException, IOException, JRResponseException {
    // Sends no rtfFile, turns off useTable, relativeFontSize and drilldown, and uses 0 for
    // explorerVerID.
    return exportTempResult(serverUrl, tempFile, rstFile, htmlFile, pdfFile, textFile, xlsFile, psFile, null, normalText, isRepeat, delimiter, 
        multiFiles, chartApplet, showHyperlink, showPageNumber, false, false, 0, false);
  }

  public static boolean[] exportTempResult(
      String serverUrl,
      String tempFile,
      String rstFile,
      String htmlFile,
      String pdfFile,
      String textFile,
      String xlsFile,
      String psFile,
      String rtfFile,
      String xmlFile,
      boolean normalText,
      boolean isRepeat,
      char delimiter,
      boolean multiFiles,
      boolean chartApplet,
      boolean showHyperlink,
      boolean showPageNumber,
      boolean useTable,
      boolean relativeFontSize,
      int explorerVerID,
      boolean drilldown,
      boolean noSpaceHtml,
      int charWidth,
      int charHeight,
      boolean noSpacePdf,
      boolean noSpacePs,
      boolean noSpaceRtf,
      boolean isDataOnly,
      boolean isQuoteMark) throws MalformedURLException, IOException, JRResponseException {
    // mergeRows is false and rowsMerged is -1, and bHeadFoot and gifTransPdf are true.
    return exportTempResult(serverUrl, tempFile, rstFile, htmlFile, pdfFile, textFile, xlsFile, psFile, rtfFile, xmlFile, normalText, isRepeat, delimiter, 
        multiFiles, chartApplet, showHyperlink, showPageNumber, useTable, relativeFontSize, explorerVerID,
        drilldown, noSpaceHtml, charWidth, charHeight, noSpacePdf, noSpacePs, noSpaceRtf, false, -1, isDataOnly, isQuoteMark, true, true);
  }

  public static boolean[] exportTempResult(
      String serverUrl,
      String tempFile,
      String rstFile,
      String htmlFile,
      String pdfFile,
      String textFile,
      String xlsFile,
      String psFile,
      String rtfFile,
      String xmlFile,
      boolean normalText,
      boolean isRepeat,
      char delimiter,
      boolean multiFiles,
      boolean chartApplet,
      boolean showHyperlink,
      boolean showPageNumber,
      boolean useTable,
      boolean relativeFontSize,
      int explorerVerID,
      boolean drilldown,
      boolean noSpaceHtml,
      int charWidth,
      int charHeight,
      boolean noSpacePdf,
      boolean noSpacePs,
      boolean noSpaceRtf,
      boolean isDataOnly) throws MalformedURLException, IOException, JRResponseException {
    // isQuoteMark and bHeadFoot are true.
    return exportTempResult(serverUrl, tempFile, rstFile, htmlFile, pdfFile, textFile, xlsFile, psFile, rtfFile, xmlFile, normalText, isRepeat, delimiter, 
        multiFiles, chartApplet, showHyperlink, showPageNumber, useTable, relativeFontSize, explorerVerID,
        drilldown, noSpaceHtml, charWidth, charHeight, noSpacePdf, noSpacePs, noSpaceRtf, false, -1, isDataOnly, true, true);
  }

  /**
   * Takes seconds and stores milliseconds: 30 becomes 30000.
   */
  public static void setSocketTimeout(int soTimeout) {
    jet.net2.URL.setSoTimeout(soTimeout*1000);
  }

  /**
   * Integer division back to seconds: a stored 1500 ms reads as 1.
   */
  public static int getSocketTimeout() {
    return jet.net2.URL.getSoTimeout()/1000;
  }

  /**
   * Reads all body lines up to Content-Length and keeps only the last one as the boolean answer;
   * an empty body gives false.
   */
  public static boolean hasPermissionOk(Frame owner, String serverUrl, String catalog, String report) throws MalformedURLException, IOException, JRResponseException {
    Hashtable paramTable=createParams(null, CSUtil.CMD_EXPORT_PERMISSION_IS);
    paramTable.put(CSUtil.TAG_CATALOG, catalog);
    paramTable.put(CSUtil.TAG_REPORT, report);
    URLConnection hc = openRequest(owner, serverUrl, paramTable);
    APIUtil.checkResponseOK(hc);
    String line=null, ss=null;
    BufferedReader resultReader=new BufferedReader(new InputStreamReader(hc.getInputStream()));
    for (int cl=hc.getContentLength(), pos=0;(cl<0||pos<cl)&&(ss=resultReader.readLine())!=null;pos+=(ss.length()+2)) line=ss;
    close(hc);
    return CSUtil.getBoolean(line, false);
  }

  public static boolean[] exportTempResult(
      String serverUrl,
      String tempFile,
      String rstFile,
      String htmlFile,
      String pdfFile,
      String textFile,
      String xlsFile,
      String psFile,
      String rtfFile,
      String xmlFile,
      boolean normalText,
      boolean isRepeat,
      char delimiter,
      boolean multiFiles,
      boolean chartApplet,
      boolean showHyperlink,
      boolean showPageNumber,
      boolean useTable,
      boolean relativeFontSize,
      int explorerVerID,
      boolean drilldown,
      boolean noSpaceHtml,
      int charWidth,
      int charHeight,
      boolean noSpacePdf,
      boolean noSpacePs,
      boolean noSpaceRtf,
      boolean mergeRows,
      int rowsMerged,
      boolean isDataOnly,
      boolean isQuoteMark,
      boolean bHeadFoot,
      boolean gifTransPdf) throws MalformedURLException, IOException, JRResponseException {
    // bTxtCompress is false.
    return exportTempResult(serverUrl, tempFile, rstFile, htmlFile, pdfFile, textFile, xlsFile, psFile, rtfFile, xmlFile, normalText, isRepeat, delimiter, 
        multiFiles, chartApplet, showHyperlink, showPageNumber, useTable, relativeFontSize, explorerVerID,
        drilldown, noSpaceHtml, charWidth, charHeight, noSpacePdf, noSpacePs, noSpaceRtf, mergeRows, rowsMerged,
        isDataOnly, isQuoteMark, bHeadFoot, gifTransPdf, false);
  }

  public static boolean[] exportTempResult(
      String serverUrl,
      String tempFile,
      String rstFile,
      String htmlFile,
      String pdfFile,
      String textFile,
      String xlsFile,
      String psFile,
      String rtfFile,
      String xmlFile,
      boolean normalText,
      boolean isRepeat,
      char delimiter,
      boolean multiFiles,
      boolean chartApplet,
      boolean showHyperlink,
      boolean showPageNumber,
      boolean useTable,
      boolean relativeFontSize,
      int explorerVerID,
      boolean drilldown,
      boolean noSpaceHtml,
      int charWidth,
      int charHeight,
      boolean noSpacePdf,
      boolean noSpacePs,
      boolean noSpaceRtf,
      boolean mergeRows,
      int rowsMerged,
      boolean isDataOnly,
      boolean isQuoteMark,
      boolean bHeadFoot) throws MalformedURLException, IOException, JRResponseException {
    // gifTransPdf is false.
    return exportTempResult(serverUrl, tempFile, rstFile, htmlFile, pdfFile, textFile, xlsFile, psFile, rtfFile, xmlFile, normalText, isRepeat, delimiter, 
        multiFiles, chartApplet, showHyperlink, showPageNumber, useTable, relativeFontSize, explorerVerID,
        drilldown, noSpaceHtml, charWidth, charHeight, noSpacePdf, noSpacePs, noSpaceRtf, mergeRows, rowsMerged,
        isDataOnly, isQuoteMark, bHeadFoot, false);
  }

  /**
   * taskId and paramFile are escaped; the whole response text comes back with a newline after each
   * line.
   */
  protected static String getActiveParamValuesString(Frame owner, String repoSpec, String paramFile, String taskId) throws MalformedURLException, IOException, JRResponseException {
    return readResponseText(owner, buildRequestURL(repoSpec, "?"+CSUtil.TAG_CMD+"="+CSUtil.CMD_GET_ACTIVE_PARAM+"&"+CSUtil.TAG_TASK_ID+"="+CSUtil.replWithEsc(taskId)+"&"+CSUtil.TAG_PARAM_FILE+"="+CSUtil.replWithEsc(paramFile)));
  }

  /**
   * Validates the port before changing anything: an empty port is accepted, otherwise it must be
   * an integer from 1 to 65535, or an Exception with the CLI_ERR_2 message is thrown. The same
   * host and port then go into both the http and https proxy properties. A null host or port is
   * stored as an empty string.
   */
  public static void setProxy(String proxy, String port) throws Exception {
    String host = proxy==null?"":proxy.trim();
    String portValue = port==null?"":port.trim();
    if (portValue.length()!=0) {
      try {
        int p=Integer.parseInt(portValue);
        // Throwing a bare Throwable sends an out-of-range port into the same catch as a parse
        // failure, so 0, 70000 and abc all produce the same message.
        if (p<=0||p>65535) throw new Throwable();
      } catch (Throwable t) {
        throw new Exception(JCliResource.getMessage("CLI_ERR_2", port));
      }
    }
    Properties prop=System.getProperties();
    prop.put("http.proxyHost", host);
    prop.put("http.proxyPort", portValue);
    prop.put("https.proxyHost", host);
    prop.put("https.proxyPort", portValue);
    System.setProperties(prop);
  }

  public static boolean[] exportTempResult(
      String serverUrl,
      String tempFile,
      String rstFile,
      String htmlFile,
      String pdfFile,
      String textFile,
      String xlsFile,
      String psFile,
      String rtfFile,
      String xmlFile,
      boolean normalText,
      boolean isRepeat,
      char delimiter,
      boolean multiFiles,
      boolean chartApplet,
      boolean showHyperlink,
      boolean showPageNumber,
      boolean useTable,
      boolean relativeFontSize,
      int explorerVerID,
      boolean drilldown,
      boolean noSpaceHtml,
      int charWidth,
      int charHeight,
      boolean noSpacePdf,
      boolean noSpacePs,
      boolean noSpaceRtf,
      boolean mergeRows,
      int rowsMerged,
      boolean isDataOnly,
      boolean isQuoteMark,
      boolean bHeadFoot,
      boolean gifTransPdf,
      boolean bTxtCompress) throws MalformedURLException, IOException, JRResponseException {
    // Passes an extra false right after noSpaceHtml and another after bTxtCompress to the fuller
    // overload.
    return exportTempResult(serverUrl, tempFile, rstFile, htmlFile, pdfFile, textFile, xlsFile, psFile, rtfFile, xmlFile, normalText, isRepeat, delimiter, 
        multiFiles, chartApplet, showHyperlink, showPageNumber, useTable, relativeFontSize, explorerVerID,
        drilldown, noSpaceHtml, false, charWidth, charHeight, noSpacePdf, noSpacePs, noSpaceRtf, mergeRows, rowsMerged,
        isDataOnly, isQuoteMark, bHeadFoot, gifTransPdf, bTxtCompress, false);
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
                               String rstFile, String htmlFile,
                               String pdfFile, String textFile, String xlsFile,
                               String psFile, String rtfFile, String xmlFile,
                               boolean normalText, boolean isRepeat,
                               char delimiter, boolean multiFiles, boolean chartApplet, 
                               boolean showHyperlink, boolean showPageNumber,
                               boolean useTable, boolean relativeFontSize,
                               int explorerVerID,
                               boolean drilldown, boolean noSpaceHtml, boolean dhtml,
                               int charWidth, int charHeight,
                               boolean noSpacePdf, boolean noSpacePs, boolean noSpaceRtf,
                               boolean printModePdf, int pdfCompressImage,
                               boolean isDataOnly, boolean isQuoteMark,
                               boolean bHeadFoot, boolean gifTransPdf, 
                               boolean bTxtCompress, boolean viewerExportLocal
                               ) throws java.net.MalformedURLException, IOException, JRResponseException{
    	// Same flow as exportVersionResult, but the source URL comes from makeViewTempResultURL,
    	// which may point server at the resolved report.
    	Vector vct = JReportClientRunner.getExportList(makeViewTempResultURL(server, tempFile), 
                                           rstFile, htmlFile,
                                           pdfFile, textFile, xlsFile,
                                           psFile, rtfFile, xmlFile,
                                           normalText, isRepeat,
                                           String.valueOf(delimiter), multiFiles,
                                           chartApplet, showHyperlink, showPageNumber,
                                           useTable, relativeFontSize,
                                           explorerVerID, drilldown, noSpaceHtml,
                                           dhtml, charWidth, charHeight,
                                           noSpacePdf, noSpacePs, noSpaceRtf,
                                           printModePdf, pdfCompressImage,
                                           isDataOnly, isQuoteMark,
                                           bHeadFoot, gifTransPdf, 
                                           bTxtCompress,viewerExportLocal);  
        boolean [] bArray = JReportClientRunner.getExportFailedIDs(vct);
        JReportClientRunner.download(vct); 
        JReportClientRunner.removeExportList(vct);
        return bArray;
    }

    
    /**
     * Maps a parsed node line to NodeInfo: the name is unescaped by convertEscapes, the type is
     * narrowed to a byte, lastModifiedTime is read as milliseconds since the epoch, and isDynamic
     * defaults to false when absent.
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
                               String rstFile, String htmlFile,
                               String pdfFile, String textFile, String xlsFile,
                               String psFile, String rtfFile, String xmlFile,
                               boolean normalText, boolean isRepeat,
                               char delimiter, boolean multiFiles, boolean chartApplet, 
                               boolean showHyperlink, boolean showPageNumber,
                               boolean useTable, boolean relativeFontSize,
                               int explorerVerID,
                               boolean drilldown, boolean noSpaceHtml, boolean dhtml,
                               int charWidth, int charHeight,
                               boolean noSpacePdf, boolean noSpacePs, boolean noSpaceRtf,
                               boolean printModePdf, int pdfCompressImage,
                               boolean isDataOnly, boolean isQuoteMark,
                               boolean bHeadFoot, boolean gifTransPdf, 
                               boolean bTxtCompress
                               ) throws java.net.MalformedURLException, IOException, JRResponseException{
    	// Like the overload above without viewerExportLocal, calling the getExportList form that
    	// lacks it.
    	Vector vct = JReportClientRunner.getExportList(makeViewTempResultURL(server, tempFile), 
                                           rstFile, htmlFile,
                                           pdfFile, textFile, xlsFile,
                                           psFile, rtfFile, xmlFile,
                                           normalText, isRepeat,
                                           String.valueOf(delimiter), multiFiles,
                                           chartApplet, showHyperlink, showPageNumber,
                                           useTable, relativeFontSize,
                                           explorerVerID, drilldown, noSpaceHtml,
                                           dhtml, charWidth, charHeight,
                                           noSpacePdf, noSpacePs, noSpaceRtf,
                                           printModePdf, pdfCompressImage,
                                           isDataOnly, isQuoteMark,
                                           bHeadFoot, gifTransPdf, 
                                           bTxtCompress);  
        boolean [] bArray = JReportClientRunner.getExportFailedIDs(vct);
        JReportClientRunner.download(vct); 
        JReportClientRunner.removeExportList(vct);
        return bArray;
    }

    /**
     * Sends the run request and returns where the result can be fetched. 201 Created is accepted
     * without checkResponseOK; any other status must pass it. The location comes from the
     * Content-Location header, or else from the first body line that contains that word. Returns
     * null when neither holds it.
     */
    private static String runReport(Frame frame, String server, Hashtable t) {
        try {
            URLConnection connection = openRequest(frame, server, t);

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

                while ((length < 0 || count < length)
                                && (inputLine = in.readLine()) != null) {
                    count += inputLine.length() + 2;

                    int pos = inputLine.indexOf(SEARCH_STR);

                    if (pos >= 0) {
                        resLocation = CSUtil.convertEscapes(inputLine.substring(pos
                                                            + SEARCH_STR_LEN));
                        // The text after the key is unescaped and a trailing "> is removed: a line
                        // ending in Content-Location/r/abc"> yields /r/abc.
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
                               String rstFile, String htmlFile,
                               String pdfFile, String textFile, String xlsFile,
                               String psFile, String rtfFile, String xmlFile,
                               boolean normalText, boolean isRepeat,
                               char delimiter, boolean multiFiles, boolean chartApplet, 
                               boolean showHyperlink, boolean showPageNumber,
                               boolean useTable, boolean relativeFontSize,
                               int explorerVerID,
                               boolean drilldown, boolean noSpaceHtml, boolean dhtml,
                               int charWidth, int charHeight,
                               boolean noSpacePdf, boolean noSpacePs, boolean noSpaceRtf,
                               boolean printModePdf, int pdfCompressImage,
                               boolean unusedFlag, boolean isDataOnly,
                               boolean isQuoteMark, boolean bHeadFoot, 
                               boolean gifTransPdf, boolean bTxtCompress,
                               boolean viewerExportLocal, int wordWrapExcel, String xsdFile,
                               boolean Excel2000
                               ) throws java.net.MalformedURLException, IOException, JRResponseException{
        // unusedFlag is not passed to the export list here
    	Vector vct = JReportClientRunner.getExportList(makeViewTempResultURL(server, tempFile), 
                                           rstFile, htmlFile,
                                           pdfFile, textFile, xlsFile,
                                           psFile, rtfFile, xmlFile,
                                           normalText, isRepeat,
                                           String.valueOf(delimiter), multiFiles,
                                           chartApplet, showHyperlink, showPageNumber,
                                           useTable, relativeFontSize,
                                           explorerVerID, drilldown, noSpaceHtml,
                                           dhtml, charWidth, charHeight,
                                           noSpacePdf, noSpacePs, noSpaceRtf,
                                           printModePdf, pdfCompressImage,
                                           isDataOnly,
                                           isQuoteMark, bHeadFoot, 
                                           gifTransPdf,bTxtCompress,
                                           viewerExportLocal, wordWrapExcel, xsdFile,
                                           Excel2000);  
        // Same flow with wordWrapExcel, xsdFile and Excel2000 added to the export options.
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
                               String rstFile, String htmlFile,
                               String pdfFile, String textFile, String xlsFile,
                               String psFile, String rtfFile, String xmlFile,
                               boolean normalText, boolean isRepeat,
                               char delimiter, boolean multiFiles, boolean chartApplet, 
                               boolean showHyperlink, boolean showPageNumber,
                               boolean useTable, boolean relativeFontSize,
                               int explorerVerID,
                               boolean drilldown, boolean noSpaceHtml, boolean dhtml,
                               int charWidth, int charHeight,
                               boolean noSpacePdf, boolean noSpacePs, boolean noSpaceRtf,
                               boolean printModePdf, int pdfCompressImage,
                               boolean unusedFlag, boolean isDataOnly,
                               boolean isQuoteMark, boolean bHeadFoot, 
                               boolean gifTransPdf, boolean bTxtCompress,
                               boolean viewerExportLocal, int wordWrapExcel, String xsdFile,
                               boolean Excel2000, boolean bTocPdf,
                               boolean bDrilldownPdf, int iHtmlResolution
                               ) throws java.net.MalformedURLException, IOException, JRResponseException{
        // unusedFlag is not passed to the export list here
    	Vector vct = JReportClientRunner.getExportList(makeViewTempResultURL(server, tempFile), 
                                           rstFile, htmlFile,
                                           pdfFile, textFile, xlsFile,
                                           psFile, rtfFile, xmlFile,
                                           normalText, isRepeat,
                                           String.valueOf(delimiter), multiFiles,
                                           chartApplet, showHyperlink, showPageNumber,
                                           useTable, relativeFontSize,
                                           explorerVerID, drilldown, noSpaceHtml,
                                           dhtml, charWidth, charHeight,
                                           noSpacePdf, noSpacePs, noSpaceRtf,
                                           printModePdf, pdfCompressImage,
                                           isDataOnly,
                                           isQuoteMark, bHeadFoot, 
                                           gifTransPdf,bTxtCompress,
                                           viewerExportLocal, wordWrapExcel, xsdFile,
                                           Excel2000,bTocPdf,
                                           bDrilldownPdf,iHtmlResolution);  
        // Adds the PDF table-of-contents, PDF drill-down and HTML resolution options to the form
        // above.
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
            String rstFile, String htmlFile,
            String pdfFile, String textFile, String xlsFile,
            String psFile, String rtfFile, String xmlFile,
            boolean normalText, boolean isRepeat,
            char delimiter, boolean multiFiles, boolean chartApplet, 
            boolean showHyperlink, boolean showPageNumber,
            boolean useTable, boolean relativeFontSize,
            int explorerVerID,
            boolean drilldown, boolean noSpaceHtml, boolean dhtml,
            int charWidth, int charHeight,
            boolean noSpacePdf, boolean noSpacePs, boolean noSpaceRtf,
            boolean printModePdf, int pdfCompressImage,
            boolean unusedFlag, boolean isDataOnly,
            boolean isQuoteMark, boolean bHeadFoot, 
            boolean gifTransPdf, boolean bTxtCompress,
            boolean viewerExportLocal, int wordWrapExcel, String xsdFile,
            boolean Excel2000, boolean bTocPdf,
            boolean bDrilldownPdf, int iHtmlResolution,
            boolean bTxtWin, int textOverFlow, boolean hasShapes,
            boolean isCsv, boolean isTab) throws java.net.MalformedURLException, 
            IOException, JRResponseException {
        // unusedFlag is not passed to the export list here
        Vector vct = JReportClientRunner.getExportList(makeViewTempResultURL(server, tempFile), 
                rstFile, htmlFile,
                pdfFile, textFile, xlsFile,
                psFile, rtfFile, xmlFile,
                normalText, isRepeat,
                String.valueOf(delimiter), multiFiles,
                chartApplet, showHyperlink, showPageNumber,
                useTable, relativeFontSize,
                explorerVerID, drilldown, noSpaceHtml,
                dhtml, charWidth, charHeight,
                noSpacePdf, noSpacePs, noSpaceRtf,
                printModePdf, pdfCompressImage,
                isDataOnly,
                isQuoteMark, bHeadFoot, 
                gifTransPdf,bTxtCompress,
                viewerExportLocal, wordWrapExcel, xsdFile,
                Excel2000,bTocPdf,
                bDrilldownPdf,iHtmlResolution,
                bTxtWin, textOverFlow, hasShapes,
                isCsv, isTab, null);  
        // Passes null in the last getExportList slot, as the matching exportVersionResult does.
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
        // report is sent both as path and as report. The first line is the record count; a missing
        // or non-numeric count throws NumberFormatException. If lines run out early, the records
        // read so far are returned, and lines that do not parse as a record are skipped.
        Vector vct = new Vector();
        if (report == null)
            report = "";
        String query = "?" + CSUtil.TAG_CMD + "=" + CSUtil.CMD_GET_REPORT_VERSIONS +
                "&" + CSUtil.TAG_PATH + "=" + report + "&" +
                CSUtil.TAG_REPORT + "=" + report;

        query = CSUtil.replWithEsc(query, ".=_-|;&<>$/:?\"");
        BufferedReader in = null;
        try {
            URLConnection uc = openRequest(frame, server, query);
            APIUtil.checkResponseOK(uc);
            in = new BufferedReader(new InputStreamReader(uc.getInputStream()));
            String s_line = null;
            s_line = in.readLine();
            int size = Integer.parseInt(s_line);
            for (int i = 0; i < size; i++) {
                s_line = in.readLine();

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
    	// Same reading as getReportVersions, but any exception, including a server error, is only
    	// logged, and the records read so far, possibly none, are returned.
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
    			if( s_line == null )
        			break;  
    			
    			VersionRecord vr = parseVersionRecord(s_line);
    			if( vr != null )
        			vct.addElement(vr);    			
    		}  		
    		in.close();
    	}
    	catch(Exception e){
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
    		// resolveResource fills params as a side effect; the report entry read below comes
    		// only from that call.
    		ResourcePathInfo pathInfo = resolveResource(null, server, params);
    		if( pathInfo != null ){
        		StringBuffer sb = new StringBuffer();
        		sb.append(server.substring(0,server.indexOf(pathInfo.getServletPath())))
        		  .append(pathInfo.getServletPath());
        		
        		Object report = params.get(CSUtil.TAG_REPORT); 
        		if( report != null )
        			sb.append(report.toString());
        		
	    		server = sb.toString();
    		}
	    }catch( Exception e ){}
	    
	    return 	new StringBuffer().append(server)
		   						  .append("?")
		   						  .append(CSUtil.TAG_CMD).append("=").append(CSUtil.CMD_WAIT_TEMP_RESULT).append("&")
		   						  .append(CSUtil.TAG_FILE).append("=").append(CSUtil.replWithEsc(f))
		   						  .toString();    
    }

    
    	
	/**
	 * Resets only the server realm and credentials; the proxy credentials and credentialsSet keep
	 * their values.
	 */
	private static void clear()
	{
		serverPrompt = null;
		serverUser = "";
		serverPswd = "";
	}

    
    /**
     * Joins with a single separator even when currPath already ends in it: a/ with b and a with b
     * both give a/b for separator /.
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
        // vpath is sent as the node name, with version and node type as decimal strings. The first
        // response line is the path, null for an empty body.
        Hashtable t = new Hashtable();
        t.put(APIConst.TAG_CMD, APIConst.CMD_GET_REAL_PATH);
        t.put(APIConst.TAG_NODE_NAME, vpath);
        t.put(APIConst.TAG_VERSION_NUMBER, String.valueOf(version));
        t.put(APIConst.TAG_NODE_TYPE, String.valueOf(node_type));

        URLConnection uc = openRequest(frame, server, t);
        APIUtil.checkResponseOK(uc);
        BufferedReader in = new BufferedReader(new InputStreamReader(uc.getInputStream()));
        String realPath = null;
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
        
        // resolveResource may add entries to t, so the caller's table can be changed by this call.
        resolveResource(frame, server, t);
        Vector vct = null;
        // Only the descriptions at index 0 are returned, as an empty vector when there are none.
        Vector[] vcts = getParamDescAndGrpCols(frame, server, t);
        if (vcts != null) {
            vct = vcts[0];
        }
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
        // Switches read by getConnection and openConnection on later requests only.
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
        // Strips any query that does not start at the first character, escapes the file path into
        // importfile, and sends with both connection flags true, as exportTasks does.
        String _server = APIUtil.formatServerURL(server);
        int p = _server.indexOf("?");
        if (p > 0)
        {
            _server = _server.substring(0, p);
        }
    
    	URL url = new URL(_server+"?"
    	                +CSUtil.TAG_CMD+"="+CSUtil.CMD_IMPORT_SCHEDULE_FROM_FILE
    	                +"&importfile="+CSUtil.replWithEsc(importfile));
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

 
    
    /**
     * Null input gives null. Missing flags default to false and a missing max version to -1; the
     * two permission values are unescaped and parsed again as query strings.
     */
    private static NodeProp parseNodeProp( String s )
    {   
    	NodeProp	prop 	= null;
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

    
    /**
     * Uploads local files when needed, then posts every entry of t as a form body with the
     * import-resource command. t is changed in place: it gains the deploy key, the file separator,
     * the command, the plain flag and a default advance flag of false.
     */
    private static void deployResource(Frame frame, String server, Hashtable t) {
        try {
            boolean isDeployLocally = CSUtil.getBoolean((String)t.get(APIConst.TAG_IS_DEPLOY_LOCALLY), false);
            String deployFileName = (String)t.get(APIConst.TAG_DEPLOY_FROM_FILE);
            int nodeType = CSUtil.parseInt((String)t.get(APIConst.TAG_NODE_TYPE));
            boolean folderWithSubFolders = CSUtil.getBoolean((String)t.get(APIConst.TAG_FOLDER_WITH_CONTENTS), true);
            boolean onlyDeploySubFoldersAndFiles = CSUtil.getBoolean((String)t.get(APIConst.TAG_ONLY_DEPLOY_FILES_AND_SUBFOLDERS), false);
            boolean onlyDeployFiles = CSUtil.getBoolean((String)t.get(APIConst.TAG_ONLY_DEPLOY_FILES), false);
            
            // for node types 0 and 2 the parent directory of the file is uploaded; a name without
            // one is in the current directory, and a deploy without a name uploads nothing
            if ((nodeType == 0 || nodeType == 2) && deployFileName != null && deployFileName.trim().length() != 0) {
                deployFileName = new File(deployFileName).getAbsoluteFile().getParentFile().getPath();       
            }
    
            // Upload happens only for a remote deploy with a file name; for node type 3 one of the
            // three folder options must also be set. The key returned by uploadDeployFile is
            // stored in t so the import request carries it.
            if (!isDeployLocally && !(deployFileName == null || deployFileName == null || deployFileName.trim().length() == 0)) {
                if (nodeType != 3 || folderWithSubFolders || onlyDeploySubFoldersAndFiles || onlyDeployFiles) {
                    String deployKey = uploadDeployFile(frame, server, deployFileName, t, "", null);
                    t.put(APIConst.TAG_DEPLOY_KEY, deployKey);
                }
            }
    
            t.put("FileSeparator", File.separator);
            t.put(APIConst.TAG_CMD, APIConst.CMD_IMPORT_RESOURCE);
            t.put(CSUtil.TAG_IS_PLAIN, "true");
            if (t.get(CSUtil.IS_ADVANCE_DEPLOY) == null)
                t.put(CSUtil.IS_ADVANCE_DEPLOY,"false");
            
            URL u = new URL(server);
            // The cast requires jet.net2.URL to return an HttpURLConnection; any other connection
            // type throws ClassCastException, which leaves through rethrow.
            HttpURLConnection httpCon = (HttpURLConnection) new jet.net2.URL(u).openConnection();
            httpCon.setRequestMethod("POST");
            setDefaultHeaders(httpCon);
    
            // The command is sent both as a request header and inside the form body.
            httpCon.setRequestProperty(APIConst.TAG_CMD, APIConst.CMD_IMPORT_RESOURCE);
            httpCon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpCon.setDoOutput(true);
            
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
                    httpCon.getOutputStream()));
    
            bw.write(CSUtil.makeNoHeadQuery(t));
            bw.close();
            
            APIUtil.checkResponseOK(httpCon);
            close(httpCon);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    
    }

    /**
     * Sets the advanced flag to false before deployResource runs, so a plain deploy sends false
     * even when the caller's table said otherwise; advancedDeploy sets true instead.
     */
    public static void deploy(Frame frame, String server, Hashtable t) throws IOException, JRResponseException{
        t.put(CSUtil.IS_ADVANCE_DEPLOY,"false");
        deployResource(frame, server, t);
    }

    /**
     * Strips the query from the formatted server URL and sends the login command.
     */
    public static void login(Frame frame, String server) throws MalformedURLException, IOException, JRResponseException
    {
        String _server = null;
        if(server != null && server.trim().length() > 0){
	        _server = APIUtil.formatServerURL(server);
	        int p = _server.indexOf("?");
	        if (p > 0)
	        {
	            _server = _server.substring(0, p);
	        }
        }
        // openConnection(Frame, String) escapes the part before "?" and keeps the command text as
        // given.
        URLConnection uc = openConnection(frame, _server+"?"+CSUtil.TAG_CMD+"="+CSUtil.CMD_LOGIN);
        APIUtil.checkResponseOK(uc);
        close(uc);
    }

    
    /**
     * If a user is already stored, the old session is logged out first, and a logout failure is
     * logged and ignored. This has to come before setUser and setPassword, because logout clears
     * the stored credentials in its finally block.
     */
    public static void login(Frame frame, String server, String username, String password) 
    								throws MalformedURLException,IOException, JRResponseException{
        if (!(serverUser == null || serverUser.equals(""))) {
            try {
                logout(server);
            } catch (Exception e) {JDebug.WARNING(e);}
        }

        setUser(username);
        setPassword(password);
        
    	login(frame, server);
    }

    
    /**
     * Concatenates server and query and opens through openConnection(Frame, String), which needs a
     * "?" in the result. Checked exceptions leave unchanged through rethrow, so callers that
     * declare IOException still receive it.
     */
    private static URLConnection openRequest(Frame frame, String server, String query) 
    {
        try {
            return openConnection(frame, buildRequestURL( server, query));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    
    /**
     * The table becomes the query through CSUtil.makeQuery.
     */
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
        // URL and driver are sent only when non-empty, while user and password are sent whenever
        // non-null, so an empty password is still sent.
        Hashtable t = createParams(null, CSUtil.CMD_SET_JDBC_CONNECTION);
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
		// sUser is appended as given before the whole query is escaped.
		String sQuery = "?" + CSUtil.TAG_CMD + "=" + CSUtil.CMD_GET_ALL_ROLES
			  + "&" + CSUtil.TAG_UID + "=" + sUser;
		//escape security chars, for security reason...
		sQuery = CSUtil.replWithEsc(sQuery,".=_-|;&<>$/:?\"");
		URLConnection connection= openRequest( frame,sAppServletPath,sQuery);
		APIUtil.checkResponseOK(connection);
		StringBuffer wholeReturn = new StringBuffer();
		BufferedReader buffReader = null;
		buffReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
		int index = 0; 
		int maxLen = connection.getContentLength();
		String sRead = null;
		try {			
			// A Content-Length of 0 or less reads to end of stream; a positive one stops once the
			// counted characters, two per line end, reach it.
			if( maxLen <= 0) {
				while((sRead = buffReader.readLine()) != null)
					wholeReturn.append(sRead);
			}
			else {
				while( index < maxLen) {
					sRead = buffReader.readLine();
					if( sRead != null) {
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

		// The first and last characters, the list brackets, are removed and the rest split on
		// commas, each entry trimmed.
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
		// The file name is sent both as path and as result; a null name becomes empty.
		Vector vVersions = new Vector();
		if( sReportFileName == null)
			sReportFileName = "";
		String sQuery = "?" + CSUtil.TAG_CMD + "=" + CSUtil.CMD_GET_RESULT_DOC_VERSIONS  //$NON-NLS-1$ //$NON-NLS-2$
				  + "&" + CSUtil.TAG_PATH + "=" + sReportFileName  //$NON-NLS-1$ //$NON-NLS-2$
				  + "&" + CSUtil.TAG_RESULT + "=" + sReportFileName; //$NON-NLS-1$ //$NON-NLS-2$
		//escape security chars, for security reason...
		sQuery = CSUtil.replWithEsc(sQuery,".=_-|;&<>$/:?\"");
		BufferedReader buffReader = null;
		try {
			URLConnection connection = openRequest( frame,sAppServletPath,sQuery);
			APIUtil.checkResponseOK(connection);
			buffReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

			String sRecordCount  = buffReader.readLine();
			// The first line must be the record count. An early end of stream returns what was
			// read, and lines that do not parse as a record are skipped.
			int iRecordCount = Integer.parseInt(sRecordCount);			
			for( int i = 0;i < iRecordCount;i++)
			{
				String sRead = buffReader.readLine();
				if( sRead  == null)
					break;
				else {
					VersionRecord vr = parseVersionRecord( sRead);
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

	/**
	 * Sends the logout command with both connection flags true. The finally block clears the
	 * stored server user, password and realm even when the request fails, so a failed logout still
	 * forgets them locally.
	 */
	public static void logout(String url)
	throws MalformedURLException, IOException, JRResponseException {
		
		url = APIUtil.formatServerURL(url);

		// truncate off everything after the '?'
		int idx = url.indexOf("?");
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
			connection = openConnection(null,connection,/*withCache=*/true,/*forcePrompt=*/true);
			APIUtil.checkResponseOK(connection);
            // The cached credentials for serverPrompt are dropped only on jet.net2 HTTP
            // connections.
            if(connection instanceof jet.net2.www.protocol.http.HttpURLConnection){
                ((jet.net2.www.protocol.http.HttpURLConnection)connection).removeAuthInfoFromCache(serverPrompt);
            }            
			close(connection);
		} finally {
			clear();
		}
	}

	/**
	 * True whenever listResultFiles returns an array, even an empty one. Example: a count of 0
	 * with type pdf gives null and false, while with type html it gives an empty array and true.
	 */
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
		if (resultfiles == null)
			return false;
		else
			return true;
	}

	/**
	 * retrieve the current domain user
	 */
	public static String getCurrentUser( Frame frame, String sJReportServlet) {
		// The user is read from a response header, not the body. The four checked exceptions are
		// printed and null is returned; runtime exceptions are not caught.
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
		// credentialsSet records that a value was given explicitly, so an empty user is still
		// treated as set.
		if( proxyUser == null) proxyUser = "";
		credentialsSet = true;
	}

	/**
	 * Asks the server directly and checks whether its first line contains isWaitUser=true; an
	 * empty body gives false.
	 */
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
		String sReturn = buffRead.readLine();
		if( sReturn == null)
			return false;
		else if( sReturn.indexOf("isWaitUser=true") >= 0)
			return true;
		else
			return false;
	}

	/**
	 * Reads each option from ht as a string and converts it with the defaults given here: normal
	 * text, multiple files, hyperlinks, page numbers, data only and Windows text default to true;
	 * compress image to 20; character sizes and HTML resolution to -1; word wrap, overflow and
	 * browser to 0; the rest to false. A missing file name or delimiter stays null.
	 */
	public static boolean[] exportTempResultEx( String sAppServletPath,
					String sTempName, 
					Hashtable ht,
					boolean viewerExportLocal)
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
		
		// viewerExportLocal is the only option taken from an argument instead of ht.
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
				CSUtil.getBoolean((String) ht.get( APIConst.TAG_TXT_COMPRESS), false), viewerExportLocal, 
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
		// sTaskID is escaped; the response text is returned with a newline after each line.
		StringBuffer sbQuery = new StringBuffer();
		sbQuery.append( "?");
		sbQuery.append( CSUtil.TAG_CMD + "=" + CSUtil.CMD_GET_SCHD_PARAM);
		sbQuery.append( "&");
		sbQuery.append( CSUtil.TAG_TASK_ID + "=" + CSUtil.replWithEsc(sTaskID));

		return readResponseText( frame, buildRequestURL( sServletURL, sbQuery.toString()));
	}

	
	/**
	 * Opens the full URL, checks the status and joins the body lines, each followed by a newline.
	 * With Content-Length 7 and lines ab and cd the counts are 4 then 8, so reading stops after cd
	 * and the result is ab, newline, cd, newline. An unknown length reads to end of stream; a
	 * length of 0 reads nothing.
	 */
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
		while((maxLen < 0 || index < maxLen) && (sRead = buffReader.readLine()) != null)
		{
			index += sRead.length() + 2;
			sbWholeReturn.append( sRead);
			sbWholeReturn.append( "\n");
		} 
		buffReader.close();

		return sbWholeReturn.toString();
	}

	/**
	 * Type 0 in modifySchedule sends the delete-schedule command with sTaskID escaped.
	 */
	public static void deleteScheduled( Frame frame,
							   String sServletURL,
						       String sTaskID) 
		throws MalformedURLException,IOException,JRResponseException
	{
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
		// Node type 3 is stored as its decimal string; the whole table is then submitted as a
		// schedule task.
		paramTable.put(APIConst.TAG_NODE_TYPE,String.valueOf(3));
		submitTask( frame, sServletURL, paramTable);
	}

	/**
	 * The first line is the file count; a null or non-numeric line throws NumberFormatException.
	 * For a count above 1, or for the types html, gif, jpg and jar at any count, an array of
	 * exactly that many lines is read; a count of 1 reads one name; a count of 0 for other types
	 * returns null. A read failure among the names is logged, shown in a dialog, and leaves that
	 * slot null.
	 */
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
		params = createParams(null, CSUtil.CMD_GET_FILE_LIST_OF_THIS_TYPE);
		params.put(CSUtil.TAG_REPORT, sPath);
		params.put( APIConst.TAG_VERSION_NUMBER, sVersion);
		params.put( CSUtil.TAG_RESULT_TYPE, sType);

		connection = openRequest(frame, sServer, params);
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
		int iResultCount = Integer.parseInt(sRead);
		if(iResultCount > 1 || bIsHtml || bIsJpg || bIsJar || bIsGif)
		{
			results = new String[iResultCount];
			for( int i = 0;i < iResultCount; i++)
			{
				try
				{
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

	/**
	 * urlStr must contain "?": only the part before it is escaped with the class's character list,
	 * and the query is kept as given. Without a "?", substring throws
	 * StringIndexOutOfBoundsException.
	 */
	public static URLConnection openConnection(Frame frame, String urlStr) throws MalformedURLException, IOException {
		int i = urlStr.indexOf("?");
		String sFileServerToken = urlStr.substring(0,i);
		sFileServerToken = CSUtil.replWithEsc(sFileServerToken,".=_-|;&<>$/:?\"");
		urlStr = sFileServerToken + urlStr.substring(i);
		return openConnection(frame,new URL(urlStr));
	}

	
	/**
	 * Creates the connection through getConnection so it gets the default headers and the POST
	 * switch.
	 */
	public static URLConnection openConnection(Frame frame, URL url) throws IOException {
		return openConnection(frame, getConnection(url));
	}

	
	/**
	 * useCache defaults to true.
	 */
	public static URLConnection openConnection(Frame frame, URLConnection connection) throws IOException {
		return openConnection(frame, connection, true);
	}

	
	/**
	 * forcePrompt defaults to false. The callers that pass true are exportTasks, deleteTempResult,
	 * importTasks, logout and isWaitUser.
	 */
	public static URLConnection openConnection(Frame frame, URLConnection connection, boolean useCache) throws IOException {
		return openConnection(frame, connection, useCache, false);
	}

	
	/**
	 * Sends the request and handles the server's wait answer. The AuthInfo for this connection
	 * sits in authInfos only while connect runs and is removed right after. When the server
	 * answers with a wait header, the user is asked whether to wait: yes resends the returned form
	 * with isWait=true as a POST, and no shows an error. The returned connection is the one whose
	 * response the caller should read.
	 */
	private static URLConnection openConnection(Frame frame, URLConnection connection, boolean useCache, boolean forcePrompt)
		throws IOException
	{
		String urlStr=null;
		URLConnection c = connection;
		String post=null;
		
		// resend the query as POST body when POST is forced
		if (usePostMethod 
				&& c instanceof HttpURLConnection 
				&& "POST".equalsIgnoreCase(((HttpURLConnection)c).getRequestMethod())) {
			HttpURLConnection postConnection=null;
			urlStr=((HttpURLConnection)c).getURL().toString();
			int idx = urlStr.indexOf("?");
			if (idx>0) {
				postConnection = (HttpURLConnection)new jet.net2.URL(new URL(urlStr.substring(0,idx))).openConnection();
				postConnection.setRequestMethod("POST");
				setDefaultHeaders(postConnection);
				postConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				c = postConnection;
				post=urlStr.substring(idx+1);
			}
		}
		
        authInfos.put(c, new AuthInfo(frame,useCache,forcePrompt)); 	
		connect(c,post);
        authInfos.remove(c);

		if (isWaitUser(c) || isWaitReport(c)) {
			String msg;
			if (isWaitUser(c)) {
				msg = JCliResource.getMessage("CS_MSG_147");
			} else {
				msg = JCliResource.getMessage("CS_MSG_148");
			}	
			
			// A temporary Frame owns the message box when no frame is given and is disposed once
			// the answer is known.
			Window msgBoxFrame = frame==null ? new Frame() : frame;
			MsgBox msgBox = new MsgBox(msgBoxFrame, JCliResource.getMessage("CS_MSG_158"), msg, MsgBox.YESNO);
			if (frame==null) {
				//dispose the temporary frame
				msgBoxFrame.dispose();
			}
			if (msgBox.getRetCode() == MsgBox.ID_YES) {
				// The body of the first response is read from connection, the argument, and its
				// lines are joined with "&". Example: lines a=1 and b=2 give a=1&b=2&isWait=true.
				// When isWait=true is already present, only the trailing "&" is removed.
				BufferedReader br = new BufferedReader( new InputStreamReader(connection.getInputStream()));
				String str = "";
				String s;
		            
				String sFullName = connection.getURL().toString();
				int index = sFullName.indexOf('?');
				sFullName = sFullName.substring(0, index);

				while ((s = br.readLine()) != null) {
					str += s + '&';
				}
				if (str.indexOf("isWait=true") >= 0)
					str = str.substring(0, str.length()-1);
				else
					str += "isWait=true";
				// The resend goes to the URL without its query, as a form POST when the connection
				// is HTTP.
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
				// After the error message c is still returned, and the caller's status check
				// decides what follows.
				Window popUpFrame = frame==null ? new Frame() : frame;
				if (isWaitUser(c)) {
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
		// The default headers are set here and in the three places that open jet.net2.URL
		// directly, so each request carries the same User-Agent.
		jet.net2.URL url1 = new jet.net2.URL(url);
		URLConnection connection = url1.openConnection();
		if (connection!=null)
			setDefaultHeaders(connection);
		if (usePostMethod && connection instanceof HttpURLConnection) 
			((HttpURLConnection)connection).setRequestMethod("POST");
		return connection;
	}

		
	
	/**
	 * All of params is appended as the query after the submit command. The first body line is
	 * returned as the task ID; an empty body or a Content-Length of 0 gives null.
	 */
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

		URLConnection connection= openRequest( frame,sJReportServlet,buf.toString());
		APIUtil.checkResponseOK(connection);

		String taskID = null;

		String sRead = null;
		BufferedReader buffReader = new BufferedReader( new InputStreamReader( connection.getInputStream()));
		int index = 0;
		int maxLen = connection.getContentLength();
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
		// runTask normalizes the servlet URL first, whereas submitTask passes it to openRequest as
		// given.
		sJReportServlet = APIUtil.formatServerURL(sJReportServlet);

		StringBuffer buf = new StringBuffer();
		buf.append("?");
		buf.append(CSUtil.TAG_CMD);
		buf.append("=");
		buf.append(CSUtil.CMD_RUN_TASK);		
		buf.append("&");
		buf.append(CSUtil.makeNoHeadQuery( params));

		URLConnection connection= openRequest( frame,sJReportServlet, buf.toString());
		APIUtil.checkResponseOK(connection);

		String taskID = null;

		String sRead = null;
		BufferedReader buffReader = new BufferedReader( new InputStreamReader( connection.getInputStream()));
		int index = 0; 
		int maxLen = connection.getContentLength();
		// Only the first line is read and returned as the task ID, or null for an empty body or
		// zero length.
		if((maxLen < 0 || index < maxLen) && (sRead = buffReader.readLine()) != null){
			taskID = sRead;			
		} 
		close( connection);
		return taskID;
	}

	/**
	 * Sends a task command: 0 deletes a schedule, 1 stops a task, 2 deletes a completed task.
	 */
	private static void modifySchedule(Frame parent, String host, int comType, String id) {
		// Types 0 and 1 send id as the task ID and type 2 as the plain ID; any other type sends
		// only the cmd= prefix. Failures leave unchanged through rethrow, which is how
		// deleteScheduled and the other callers get the exceptions they declare.
		try {
			String cmd = "?" + CSUtil.TAG_CMD + "=";
			switch (comType) {
				case 0: cmd = cmd + CSUtil.CMD_DEL_SCHEDULE + "&" + CSUtil.TAG_TASK_ID + "=" + CSUtil.replWithEsc(id); break;
				case 1: cmd = cmd + CSUtil.CMD_STOP_TASK + "&" + CSUtil.TAG_TASK_ID + "=" + CSUtil.replWithEsc(id); break;
				case 2: cmd = cmd + CSUtil.CMD_DEL_COMPLETED + "&" + CSUtil.TAG_ID + "=" + CSUtil.replWithEsc(id); break;
			}
			host = APIUtil.formatServerURL(host);
			URLConnection con = openRequest(parent, host, cmd);
			APIUtil.checkResponseOK(con);
			close(con);
		} catch(Throwable e) { throw rethrow(e); }
	}

	

	
	/**
	 * Sends the delete-all-completed command with no other arguments.
	 */
	public static void deleteAllCompleted(Frame parent, String host) throws MalformedURLException, IOException, JRResponseException {
		String cmd = "?" + CSUtil.TAG_CMD + "=";
		cmd = cmd + CSUtil.CMD_DEL_ALL_COMPLETED;
		host = APIUtil.formatServerURL(host);
		URLConnection con = openRequest(parent, host, cmd);
		APIUtil.checkResponseOK(con);
		close(con);
	}

	

	
	/**
	 * The caller owns the returned stream of the folder listing and must close it.
	 */
	public static InputStream getFoldersInputStream(Frame parent, String host) throws MalformedURLException, IOException, JRResponseException, TimeoutException {
		Hashtable params = null;
		params = createParams(params, CSUtil.CMD_REFRESH_FOLDERS);

		URLConnection con = openRequest(parent, host, params);
        APIUtil.checkResponseOK(con);
        InputStream is = con.getInputStream();        
        return is;
	}

	

	
	/**
	 * One POST per call. CreateFolder sends only the command header and returns the first two
	 * response lines, key then folder. ReadFile sends the command joined with appendInfo as the
	 * header and a zip stream whose single entry, named target or the separator, holds the file's
	 * bytes. Other commands, and ReadFile once sent, return null. A null cmd returns null before
	 * any request.
	 */
	private static Vector sendDeployUploadCmd(String cmd, String uri, File path, String target, String appendInfo) {
		try {
			if (cmd == null) {
				return null;
			}
			System.gc();
			
			URL u = new URL(uri);
			HttpURLConnection con = (HttpURLConnection)(new jet.net2.URL(u).openConnection());
			
			con.setRequestMethod("POST");
		    setDefaultHeaders(con);
		    
			long now = System.currentTimeMillis();
			// The boundary comes from the current time in hexadecimal; the Content-Type carries it
			// without its first two dashes.
			String boundary = "-----------------------------" +Long.toHexString(now);
			
			con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary.substring(2)); 
			con.setDoOutput(true);
			cmd = cmd.trim();
		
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
				String inEntry = target == null ? File.separator: target;
				// Example: ReadFile with appendInfo /srv/out gives the header value
				// ReadFile/srv/out.
				con.setRequestProperty("DeployUploadCmd", cmd + appendInfo);
	
			    FileInputStream out = new FileInputStream(path);
			    BufferedInputStream in = new BufferedInputStream(out);
			    byte[] buffer = new byte[1024];
	
			    ZipEntry entry = new ZipEntry(inEntry);
				ZipOutputStream zipout = new ZipOutputStream(con.getOutputStream());
				zipout.putNextEntry(entry);
				int len;
				// Copies in 1024-byte chunks until read returns -1; a return of 0 simply loops
				// again.
				while ((len = in.read(buffer, 0, 1024)) >= 0) {
					zipout.write(buffer, 0, len);
				}
				
				zipout.close();
				in.close();
				out.close();
			}
			
			close(con);
			return null;
		} catch(Throwable e) { throw rethrow(e); }
	}

	

	
	/**
	 * Same request and result as getSubNodesInfo.
	 */
	public static Vector getSubFileDirInfo(Frame parent, String host, String path) throws MalformedURLException, IOException, JRResponseException {
		return getSubNodesInfo(parent, host, path);
	}

	

	
	/**
	 * Same request and result as getNodeInfo.
	 */
	public static NodeInfo getNodeReferInfo(Frame parent, String host, String path) throws MalformedURLException, IOException, JRResponseException {
		return getNodeInfo(parent, host, path);
	}

	

	
	public static void deleteRstDocVersion(Frame parent, String host, String versionID, String result) throws MalformedURLException, IOException, JRResponseException {
		if (result == null) {
			result = "";
		}
		String cmd = "?" + CSUtil.TAG_CMD + "=" + CSUtil.CMD_DEL_RSTDOC_VER;
		cmd = cmd + "&" + CSUtil.TAG_VERSION_ID + "=" + versionID;
		cmd = cmd + "&" + CSUtil.TAG_RESULT + "=" + result;
		// versionID and result are appended raw. The whole query then goes through
		// CSUtil.replWithEsc with a kept-character list, unlike modifySchedule, which escapes only the id.
		URLConnection con = openRequest(parent, host, CSUtil.replWithEsc(cmd, ".=_-|;&<>$/:?\""));
		APIUtil.checkResponseOK(con);
		close(con);
	}

	

	
	/**
	 * Passes no catalog, report or version details.
	 */
	public static Vector getBooleanNames(Frame parent, String host) throws MalformedURLException, IOException, JRResponseException {
		return getBooleanNames(parent, host, null);
	}

	

	
	/**
	 * Copies only catalog, report and the two version entries from params. The body lines are
	 * joined and read as a URL-encoded list of names.
	 */
	public static Vector getBooleanNames(Frame parent, String host, Hashtable params) throws MalformedURLException, IOException, JRResponseException {
		Hashtable query = createParams(null, CSUtil.CMD_GET_BOOLEAN_NAMES);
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
		URLConnection con = openRequest(parent, host, query);
		APIUtil.checkResponseOK(con);
		StringBuffer buffer = new StringBuffer();
		BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
		try {
			int len = con.getContentLength();
			int readBytes = 0;
			String line;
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

	

	
	/**
	 * Reuses the given table when there is one, so the caller's table gains the command entry; a
	 * null cmd leaves it unchanged.
	 */
	private static Hashtable createParams(Hashtable params, String cmd) {
		Hashtable table = params == null ? new Hashtable() : params;
		if (cmd != null) {
			table.put(CSUtil.TAG_CMD, cmd);
		}
		return table;
	}

	

	
	/**
	 * Same rules as setProxyUser: null is stored as an empty string and credentialsSet is raised.
	 */
	public static void setProxyPassword(String password) {
		proxyPswd = password;
		if (password == null) {
			proxyPswd = "";
		}
		credentialsSet = true;
	}

	

	
	/**
	 * versionID is escaped; the text comes back with a newline after each line.
	 */
	protected static String getVersionParamValuesString(Frame parent, String host, String versionID) throws MalformedURLException, IOException, JRResponseException {
		String cmd = "?" + CSUtil.TAG_CMD + "=";
		cmd = cmd + CSUtil.CMD_GET_VER_PARAM + "&" + CSUtil.TAG_VERSION_ID + "=" + CSUtil.replWithEsc(versionID);
		cmd = buildRequestURL(host, cmd);
		return readResponseText(parent, cmd);
	}

	

	
	/**
	 * Asks for the result-type parameters of a report version; report is appended as given,
	 * without escaping.
	 */
	protected static String getVersionParamValuesString(Frame parent, String host, String versionID, String report) throws MalformedURLException, IOException, JRResponseException {
		String cmd = "?" + CSUtil.TAG_CMD + "=";
		cmd = cmd + CSUtil.CMD_GET_VER_PARAM + "&" + CSUtil.TAG_VERSION_ID + "=" + CSUtil.replWithEsc(versionID) + "&";
		cmd = cmd + CSUtil.TAG_RESULT_TYPE + "=" + CSUtil.TAG_RESULT + "&";
		cmd = cmd + CSUtil.TAG_REPORT + "=" + report;
		cmd = buildRequestURL(host, cmd);
		return readResponseText(parent, cmd);
	}

	

	
	/**
	 * Returns null without a request when params is null. Otherwise the command is written into
	 * the caller's table and all of it is sent.
	 */
	protected static String getVersionParamValuesString(Frame parent, String host, Hashtable params) throws MalformedURLException, IOException, JRResponseException {
		if (params == null) {
			return null;
		}
		params.put(CSUtil.TAG_CMD, CSUtil.CMD_GET_VER_PARAM);
		String cmd = CSUtil.makeQuery(params);
		cmd = buildRequestURL(host, cmd);
		return readResponseText(parent, cmd);
	}

	

	
	/**
	 * Costs one getResourcePathInfo request to find the path for host.
	 */
	public static Vector getResultVersions(Frame parent, String host) throws MalformedURLException, IOException, JRResponseException {
		return getResultVersions(parent, host, getResourcePathInfo(parent, host).getPathInfo());
	}

	

	
	/**
	 * Picks the https or http property by the secure flag; null when that property is not set.
	 */
	public static String getProxyHost() {
		String proxyHost;
		if (secure) {
			proxyHost = System.getProperty("https.proxyHost");
		}
		else {
			proxyHost = System.getProperty("http.proxyHost");
		}
		return proxyHost;
	}

	

	
	/**
	 * path is sent as both path and report. The escape list here also contains a backslash, unlike
	 * the list the other requests pass.
	 */
	public static Vector getResultVersions(Frame parent, String host, String path) throws MalformedURLException, IOException, JRResponseException {
		Vector versions = new Vector();
		if (path == null) {
			path = "";
		}
		String cmd = "?" + CSUtil.TAG_CMD + "=" + CSUtil.CMD_GET_RESULT_VERSIONS;
		cmd = cmd + "&" + CSUtil.TAG_PATH + "=" + path;
		cmd = cmd + "&" + CSUtil.TAG_REPORT + "=" + path;
		BufferedReader reader = null;
		try {
			URLConnection con = openRequest(parent, host, CSUtil.replWithEsc(cmd, ".=_-|;&<>$/:?\"\\"));
			APIUtil.checkResponseOK(con);
			reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String line = reader.readLine();
			// The first line must be the record count; a missing or non-numeric line throws
			// NumberFormatException. Reading stops early if records run out, and records that parseVersionRecord
			// turns into null are skipped.
			int count = Integer.parseInt(line);
			for (int i = 0; i < count; i++) {
				String recordLine = reader.readLine();
				if (recordLine == null) {
					break;
				}
				VersionRecord record = parseVersionRecord(recordLine);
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

	

	
	/**
	 * null sends debug output to System.out. An empty name uses JReport.log in the working
	 * directory, and a name ending in a backslash gets JReport.log appended, so C:\logs\ becomes
	 * C:\logs\JReport.log; only a backslash counts as a folder end. Returns false and keeps the
	 * old stream when the file cannot be opened.
	 */
	public static boolean setLogFile(String fileName) {
		boolean flag = true;
		if (fileName == null) {
			JDebug.setPrintStream(System.out);
			return flag;
		}
		
		if (fileName.equals("")) {
			fileName = "JReport.log";
		}
		else {
			int index = fileName.lastIndexOf("\\");
			String name = fileName.substring(index + 1, fileName.length());
			if (name.equals("")) {
				fileName = fileName.substring(0, index) + "\\" + "JReport.log";
			}
		}
		try {
			JDebug.setPrintStream(new PrintStream(new FileOutputStream(fileName)));
		}
		catch (IOException e) {
			flag = false;
			JDebug.WARNING(e);
		}
		return flag;
	}

	
	

	
	/**
	 * A null table is replaced; otherwise the caller's table gains the command entry before all of
	 * it is sent.
	 */
	public static void saveResourceProp(Frame parent, String host, Hashtable params) throws MalformedURLException, IOException, JRResponseException {
		if (params == null) {
			params = new Hashtable();
		}
		params.put(CSUtil.TAG_CMD, CSUtil.CMD_SAVE_NODE_PROP);
		URLConnection con = openRequest(parent, host, params);
		APIUtil.checkResponseOK(con);
		close(con);
	}

	

	
	/**
	 * Chain to the five-argument form with null values, locale and table.
	 */
	public static Hashtable getParamValues(Frame parent, String host) throws ParseParamValuesException, ParamCanceledException, MalformedURLException, IOException, JRResponseException {
		return getParamValues(parent, host, (String)null);
	}

	

	
	public static Hashtable getParamValues(Frame parent, String host, String paramValues) throws ParseParamValuesException, ParamCanceledException, MalformedURLException, IOException, JRResponseException {
		return getParamValues(parent, host, paramValues, null);
	}

	

	
	public static Hashtable getParamValues(Frame parent, String host, String paramValues, Locale locale) throws ParseParamValuesException, ParamCanceledException, MalformedURLException,IOException, JRResponseException {
		return getParamValues(parent, host, paramValues, locale, null);
	}

	
	/**
	 * Same flow as getParamVector but returns a name-to-value table, from the dialog when
	 * paramValues is null and otherwise parsed against the descriptions. Returns null, not an
	 * empty table, when the report has no parameters.
	 */
	public static Hashtable getParamValues(Frame parent, String host, String paramValues, Locale locale, Hashtable params) throws ParseParamValuesException, ParamCanceledException, MalformedURLException,IOException, JRResponseException {
		Hashtable paramValuesTable = null;
		Vector paramDesc = null;
		Vector grpCols = null;
		Vector grpInfos = null;
		
		if (params == null) {
			params = new Hashtable();
		}
		
		resolveResource(parent, host, params);
		
		Vector v[] = getParamDescAndGrpCols(parent, host, params);
		if (v != null) {
			paramDesc = v[0];
			grpInfos = v[1];
			grpCols = v[2];
		}
		
		int count = paramDesc == null ? 0 : paramDesc.size();
		if (count > 0) {
			if (paramValues == null) {
				String reportFile = (String)params.get(CSUtil.TAG_REPORT);
				
				ParamsTookit.setServerURL(host);
				Vector vt = ParamsTookit.getReportParams(host, params);

				Frame toParent = parent;
				if (toParent == null) {
					toParent = new Frame();
				}
				// The dialog title is the report entry resolveResource put into params, or empty
				// when there is none.
				ParamsDialog dlg = new ParamsDialog(toParent, reportFile == null ? "" : reportFile, vt, grpCols, true, locale == null ? Locale.getDefault() : locale);
				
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
	private static void putRunOptions(Hashtable params, String wp, String namedWp, String wc, String dbUser, String dbPassword, String jdbcUrl,
			String jdbcDriver, boolean getSupportInfo, String language, String country, String encoding, String styleGroup, String taskListener) {
		// wp and namedWp need a non-empty value, the other strings only a non-null one, so an
		// empty wc or password is still sent. getSupportInfo is written every time as true or
		// false. A non-empty taskListener adds both the listener flag and the class name.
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
		if (taskListener != null && taskListener.length() != 0) {
			params.put(CSUtil.TAG_HAS_TASK_LISTENER, String.valueOf(true));
			params.put(CSUtil.TAG_TASK_LISTENER_CLASS, taskListener);
		}
	}

	
	
	
	/**
	 * A null host logs a message and returns false without a request; otherwise the answer comes
	 * from getNodeInfo for path.
	 */
	public static boolean isCatalogExits(Frame parent, String host, String path) throws MalformedURLException, IOException, JRResponseException {
		if (host == null) {
			JDebug.INFO("Please input invlid host, when you call UiKit.isCatalogExits()");
			return false;
		}
		NodeInfo info = getNodeInfo(parent, host, path);
		return info.isCatalog();
	}

	

	
	/**
	 * Any failure, including a server error, is logged and not passed to the caller, and the
	 * connection is closed in every case.
	 */
	public static void setResultMaxVersionLimit(Frame parent, String host, boolean isResultMaxVersionLimitNeeded, int maxVersion) throws MalformedURLException, JRResponseException {
		String cmd = "?" + CSUtil.TAG_CMD + "=";
		cmd = cmd + CSUtil.CMD_SUBMIT_MAXVERSION;
		cmd = cmd + "&" + CSUtil.TAG_NEED_MAXVERSION + "=" + String.valueOf(isResultMaxVersionLimitNeeded);
		cmd = cmd + "&" + CSUtil.TAG_MAXVERSION + "=" + String.valueOf(maxVersion);
		
		URLConnection con = null;
		try {
			con = openRequest(parent, host, CSUtil.replWithEsc(cmd, ".=_-|;&<>$/:?\""));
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

	
	/**
	 * The first line is read as an int with default 0; the remaining lines are read and dropped
	 * before the reader is closed.
	 */
	public static int getResultMaxVersionLimit(Frame parent, String host, String userID) throws MalformedURLException, IOException, JRResponseException {
		URLConnection con = null;
		BufferedReader reader = null;
		int ret = 0;
		
		try {
			String cmd = "?" + CSUtil.TAG_CMD + "=";
			cmd = cmd + CSUtil.CMD_GET_MAXVERSION;
			cmd = cmd + "&" + CSUtil.TAG_UID + "=" + userID;
			
			con = openRequest(parent, host, CSUtil.replWithEsc(cmd, ".=_-|;&<>$/:?\""));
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

	
	
	
	/**
	 * Same request as setResultMaxVersionLimit without a path.
	 */
	public static void setMaxVersionLimit(Frame parent, String host, boolean isMaxVersionLimitNeeded, int maxVersion) throws MalformedURLException, JRResponseException {
		setResultMaxVersionLimit(parent, host, isMaxVersionLimitNeeded, maxVersion);
	}

	
	/**
	 * params must not be null. Its path entry, when present, is sent with the limit. Failures are
	 * only logged, as in the shorter form.
	 */
	public static void setResultMaxVersionLimit(Frame parent, String host, boolean isResultMaxVersionLimitNeeded, int maxVersion, Hashtable params) throws MalformedURLException, JRResponseException {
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
			con = openRequest(parent, host, CSUtil.replWithEsc(cmd, ".=_-|;&<>$/:?\""));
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

	
	
	/**
	 * Same request as getResultMaxVersionLimit.
	 */
	public static int getMaxVersionLimit(Frame parent, String host, String userID) throws MalformedURLException, IOException, JRResponseException {
		return getResultMaxVersionLimit(parent, host, userID);
	}

	
	/**
	 * params must not be null. The path entry is appended as given, even when absent.
	 */
	public static int getResultMaxVersionLimit(Frame parent, String host, String userID, Hashtable params) throws MalformedURLException, IOException, JRResponseException {
		URLConnection con = null;
		BufferedReader reader = null;
		int ret = 0;
		String path = (String)params.get(CSUtil.TAG_PATH);
		try {
			String cmd = "?" + CSUtil.TAG_CMD + "=";
			cmd = cmd + CSUtil.CMD_GET_MAXVERSION;
			cmd = cmd + "&" + CSUtil.TAG_UID + "=" + userID;
			cmd = cmd + "&" + CSUtil.TAG_PATH + "=" + path;
			
			con = openRequest(parent, host, CSUtil.replWithEsc(cmd, ".=_-|;&<>$/:?\""));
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

	/**
	 * Reads one line into NodeProp. Any failure, including a server error, is printed and logged,
	 * and null is returned.
	 */
	public static NodeProp getNodeProperties(Frame parentFrame, String serverUrl, String path) throws MalformedURLException, IOException, JRResponseException {
		NodeProp np = null;
		Vector v = new Vector();
		if (path == null)
			path = "";
		String params = "?" + CSUtil.TAG_CMD + "=" + CSUtil.CMD_GET_NODE_PROP +
				"&" + CSUtil.TAG_PATH + "=" + path;
		BufferedReader in = null;
		try {
			params = CSUtil.replWithEsc(params, ".=_-|;&<>$/:?\"");
			URLConnection conn = openRequest(parentFrame, serverUrl, params);
			APIUtil.checkResponseOK(conn);
			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			np = parseNodeProp(in.readLine());
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			JDebug.WARNING(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		return np;
	}

	/**
	 * Adds to the given table, not a copy: the run-and-view command, the view task class and
	 * result type 0.
	 */
	private static Hashtable createRunAndViewParams(Hashtable cmdParams) {
		Hashtable htTemp = createParams(cmdParams, CSUtil.CMD_RUN_AND_VIEW);
		htTemp.put(CSUtil.TAG_TASK_CLASS, "jet.server.schedule.jrtasks.ViewRptTask");
		htTemp.put(CSUtil.TAG_RESULT_TYPE, String.valueOf(0));
		return htTemp;
	}

	public static void setNoLoginDialog(boolean noLoginDialog) {
		JRClient.noLoginDialog = noLoginDialog;
	}

	/**
	 * Type 1 in getTaskList: each response line becomes one Active.
	 */
	public static Vector getActive(Frame parentFrame, String serverUrl) throws MalformedURLException, IOException, JRResponseException {
		return getTaskList(parentFrame, serverUrl, 1);
	}

	/**
	 * Type 1 in modifySchedule sends the stop-task command.
	 */
	public static void stopActive(Frame parentFrame, String serverUrl, String requestId) throws MalformedURLException, IOException, JRResponseException {
		modifySchedule(parentFrame, serverUrl, 1, requestId);
	}

	/**
	 * A jet.net2 HTTP connection is closed by closing its input stream, a plain HttpURLConnection
	 * is disconnected, and other connections are left alone. Errors are ignored, so close can run
	 * in finally blocks without hiding an earlier exception.
	 */
	public static void close(URLConnection conn) {
		try {
			if (conn instanceof jet.net2.www.protocol.http.HttpURLConnection) {
				((jet.net2.www.protocol.http.HttpURLConnection)conn).getInputStream().close();
			} else if (conn instanceof HttpURLConnection) {
				((HttpURLConnection)conn).disconnect();
			}
		} catch (Throwable ignore) {
		}
	}

	/**
	 * Reads one line as a boolean; an empty body gives false.
	 */
	public static boolean isEnableDuration(Frame parentFrame, String serverUrl) throws IOException, JRResponseException {
		BufferedReader in = null;
		String str;
		boolean result = false;
		try {
			URLConnection conn = openRequest(parentFrame, serverUrl, CSUtil.replWithEsc("?" + APIConst.TAG_CMD + "=" + APIConst.CMD_IS_ENABLE_DURATION, ".=_-|;&<>$/:?\""));
			APIUtil.checkResponseOK(conn);
			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			if ((str = in.readLine()) != null) {
				result = CSUtil.getBoolean(str);
			}
			in.close();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignore) {
				}
			}
		}
		return result;
	}

	public static String sendCmdRunAndViewEx(Frame parentFrame, String serverUrl, Hashtable cmdParams) throws MalformedURLException, IOException, JRResponseException {
		if (cmdParams == null)
			cmdParams = new Hashtable();

		ResourcePathInfo rpi;
		rpi = resolveResource(parentFrame, serverUrl, cmdParams);
		if (rpi != null) {
			serverUrl = serverUrl.substring(0, serverUrl.indexOf(rpi.getServletPath())) + rpi.getServletPath() + cmdParams.get(CSUtil.TAG_REPORT);
		}
		return runReport(parentFrame, serverUrl, createRunAndViewParams(cmdParams));
	}

	// Reverses the text and swaps characters pairwise from both ends
	private static String ec(String p) {
		// Reverses p, then walks inward from both ends and swaps each pair whose left index is
		// even. Example: abcdef reverses to fedcba; pair 0 and 5 is swapped, giving aedcbf; pair 1
		// and 4 is skipped; pair 2 and 3 is swapped, giving aecdbf.
		StringBuffer s = new StringBuffer(p).reverse();
		int j = s.length() - 1;
		for (int i = 0; i < j; i++, j--) {
			if (i % 2 == 0) {
				char ch = s.charAt(i);
				s.setCharAt(i, s.charAt(j));
				s.setCharAt(j, ch);
			}
		}
		return s.toString();
	}

	/**
	 * ScriptFileSubmitView is created with the file, the stored user and the server URL, and its
	 * output message is returned. A path that is not a regular file returns a message naming it
	 * and sends nothing.
	 */
	public static String importScriptTask(File sFile, String serverUrl) throws MalformedURLException, IOException, JRResponseException {
		String msg = null;
		if (sFile.isFile()) {
			ScriptFileSubmitView submiter;
			submiter = new ScriptFileSubmitView(sFile, getUser(), serverUrl);
			msg = submiter.getOutMessage();
		} else {
			msg = "no this file: " + sFile.toString();
		}
		return msg;
	}

	/**
	 * Type 2 in getTaskList: each response line becomes one Completed.
	 */
	public static Vector getCompleted(Frame parentFrame, String serverUrl) throws MalformedURLException, IOException, JRResponseException {
		return getTaskList(parentFrame, serverUrl, 2);
	}

	// type: 0 = schedules, 1 = active, 2 = completed
	private static Vector getTaskList(Frame parentFrame, String serverUrl, int type) throws MalformedURLException, IOException, JRResponseException {
		// An unknown type sends only cmd= and adds nothing for the lines read. Each response line
		// is parsed as a query string and counted with two characters per line end against
		// Content-Length.
		BufferedReader in = null;
		Vector v = new Vector();
		String params = "?" + CSUtil.TAG_CMD + "=";
		switch (type) {
			case 0:
				params += CSUtil.CMD_GET_SCHEDULES;
				break;
			case 1:
				params += CSUtil.CMD_GET_ACTIVE;
				break;
			case 2:
				params += CSUtil.CMD_GET_COMPLETED;
				break;
		}
		URLConnection conn = openRequest(parentFrame, serverUrl, params);
		String str;
		APIUtil.checkResponseOK(conn);
		in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		int len = 0;
		int ori = conn.getContentLength();
		while ((ori < 0 || len < ori) && (str = in.readLine()) != null) {
			len += str.length() + 2;
			switch (type) {
				case 0:
					v.addElement(CSUtil.parseQuery(str));
					break;
				case 1:
					v.addElement(new Active(CSUtil.parseQuery(str)));
					break;
				case 2:
					v.addElement(new Completed(CSUtil.parseQuery(str)));
					break;
			}
		}
		close(conn);
		return v;
	}

	/**
	 * The version is read from a response header, not from the body.
	 */
	public static String getJDKVersionOfServer(Frame parentFrame, String serverUrl) throws MalformedURLException, IOException, JRResponseException {
		URLConnection objCon = openRequest(parentFrame, serverUrl, createParams(null, CSUtil.CMD_GET_JDKVERION));
		APIUtil.checkResponseOK(objCon);
		return objCon.getHeaderField(CSUtil.TAG_JDKVERION);
	}

	/**
	 * The URL is built and parsed once before connecting, so a malformed serverUrl fails early
	 * with MalformedURLException. The first line is the count; 0 or less returns null, not an
	 * empty vector, and reading stops early if lines run out.
	 */
	public static Vector getScheduleFiles(Frame parentFrame, String serverUrl) throws MalformedURLException, IOException, JRResponseException {
		BufferedReader in = null;
		Vector vector = null;
		int i;
		String params = "?" + CSUtil.TAG_CMD + "=" + CSUtil.CMD_GET_SCHEDULE_FILES;
		String urlstr = serverUrl + params;
		new URL(urlstr);
		URLConnection objCon = openConnection(parentFrame, urlstr);
		APIUtil.checkResponseOK(objCon);
		try {
			in = new BufferedReader(new InputStreamReader(objCon.getInputStream()));
			// first line holds the number of following entries
			int c = Integer.parseInt(in.readLine());
			if (c > 0) {
				vector = new Vector(c);
				String str;
				for (i = 0; i < c && (str = in.readLine()) != null; i++) {
					vector.addElement(str);
				}
			}
			in.close();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignore) {
				}
			}
		}
		return vector;
	}

	/**
	 * Same reading as getAllUsers; a body shorter than two characters gives an empty vector.
	 */
	public static Vector getReferUsers(Frame pframe, String url, String uid) throws MalformedURLException, IOException, JRResponseException {
		URLConnection objCon = null;
		int i = 0, len = 0;
		StringBuffer sb = new StringBuffer();
		String str = null;

		String params = "?" + CSUtil.TAG_CMD + "=" + CSUtil.CMD_GET_REFER_USERS + "&" + CSUtil.TAG_UID + "=" + uid;
		params = CSUtil.replWithEsc(params, ".=_-|;&<>$/:?\"");
		objCon = openRequest(pframe, url, params);
		APIUtil.checkResponseOK(objCon);
		BufferedReader bfr = new BufferedReader(new InputStreamReader(objCon.getInputStream()));
		try {
			len = objCon.getContentLength();
			if (len > 0) {
				while ((str = bfr.readLine()) != null)
					sb.append(str);
			} else {
				while ((len < 0 || i < len) && (str = bfr.readLine()) != null) {
					sb.append(str);
					i = i + str.length() + 2;
				}
			}
		} finally {
			if (bfr != null) {
				try {
					bfr.close();
				} catch (Exception ignore) {
				}
			}
		}
		str = sb.length() < 2 ? "" : sb.substring(1, sb.length() - 1);
		Vector refers = new Vector();
		if (str != null && str.length() > 0) {
			StringTokenizer stk = new StringTokenizer(str, ",", false);
			while (stk.hasMoreTokens()) {
				refers.addElement(stk.nextToken().trim());
			}
		}
		return refers;
	}

	/**
	 * Passes no options table.
	 */
	public static Vector[] getParamDescAndGrpCols(Frame parentFrame, String serverUrl) throws MalformedURLException, IOException, JRResponseException {
		return getParamDescAndGrpCols(parentFrame, serverUrl, null);
	}

	/**
	 * Resolves the resource into optParams, sends the request to the resolved report URL when
	 * there is one, and parses the description stream. Index 0 holds the descriptions, 1 the group
	 * information and 2 the group columns, as getParamValues reads them. optParams is passed on,
	 * so its catalog, report and version entries go into the request.
	 */
	public static Vector[] getParamDescAndGrpCols(Frame parentFrame, String serverUrl, Hashtable optParams) throws MalformedURLException, IOException, JRResponseException {
		Vector[] result = null;

		if (optParams == null)
			optParams = new Hashtable();

		ResourcePathInfo rpi;
		rpi = resolveResource(parentFrame, serverUrl, optParams);
		if (rpi != null) {
			serverUrl = serverUrl.substring(0, serverUrl.indexOf(rpi.getServletPath())) + rpi.getServletPath() + optParams.get(CSUtil.TAG_REPORT);
		}

		InputStream stream = getParamDescStream(parentFrame, serverUrl, optParams);
		if (stream != null) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
			result = parseParamDescStream(reader, null);
			// Closing the reader also closes the response stream.
			reader.close();
		}

		return result;
	}

	/**
	 * Get the specified HTTP Proxy Server port if one has been defined.
	 * Please refer to the standard system property <b>http.proxyPort</b> or
	 * <b>https.proxyPort</b>.
	 *
	 * @return String from System.getProperty("http{s}.proxyPort")
	 */
	public static String getProxyPort() {
		String result;
		// Reads https.proxyPort when secure is set, otherwise http.proxyPort. The result is null when
		// the property is not defined.
		if (secure)
			result = System.getProperty("https.proxyPort");
		else
			result = System.getProperty("http.proxyPort");
		return result;
	}

	/**
	 * reportName is used as the base URL of the version result. Options come from exOpt with the
	 * same defaults as exportTempResultEx, export fills the viewerExportLocal position, and the
	 * PDF password from TAG_PASSWORD_PDF fills the last slot.
	 */
	public static boolean[] exportVersionResultEx(String reportName, String versionId, Hashtable exOpt, boolean export)
			throws MalformedURLException, IOException, JRResponseException {
		String exportPath = makeViewVersionURL(reportName, versionId);
		String rst = (String)exOpt.get(APIConst.TAG_RST);

		String html = (String)exOpt.get(APIConst.TAG_HTML);
		String pdf = (String)exOpt.get(APIConst.TAG_PDF);
		String text = (String)exOpt.get(APIConst.TAG_TEXT);
		String excel = (String)exOpt.get(APIConst.TAG_EXCEL);
		String ps = (String)exOpt.get(APIConst.TAG_PS);
		String rtf = (String)exOpt.get(APIConst.TAG_RTF);
		String xml = (String)exOpt.get(APIConst.TAG_XML);

		boolean isNormalText = CSUtil.getBoolean((String)exOpt.get(APIConst.TAG_IS_NORMAL_TEXT), true);
		boolean isRepeat = CSUtil.getBoolean((String)exOpt.get(APIConst.TAG_IS_REPEAT), false);
		String delimiter = (String)exOpt.get(APIConst.TAG_DELIMITER);
		boolean isMultiFiles = CSUtil.getBoolean((String)exOpt.get(APIConst.TAG_IS_MULTI_FILES), true);
		boolean isChartApplet = CSUtil.getBoolean((String)exOpt.get(APIConst.TAG_IS_CHART_APPLET), false);
		boolean hasHyperlink = CSUtil.getBoolean((String)exOpt.get(APIConst.TAG_HAS_HYPERLINK), true);
		boolean hasPageNumber = CSUtil.getBoolean((String)exOpt.get(APIConst.TAG_HAS_PAGE_NUMBER), true);
		boolean useTable = CSUtil.getBoolean((String)exOpt.get(APIConst.TAG_USE_TABLE), false);
		boolean relativeFontSize = CSUtil.getBoolean((String)exOpt.get(APIConst.TAG_RELATIVE_FONT_SIZE), false);
		int webBrowser = CSUtil.parseInt((String)exOpt.get(APIConst.TAG_WEB_BROWSER), 0);
		boolean drillDown = CSUtil.getBoolean((String)exOpt.get(APIConst.TAG_DRILLDOWN), false);
		boolean noMarginHtml = CSUtil.getBoolean((String)exOpt.get(APIConst.TAG_NO_MARGIN_HTML), false);
		boolean isDhtml = CSUtil.getBoolean((String)exOpt.get(APIConst.TAG_IS_DHTML), false); //DHTML
		int charWidth = CSUtil.parseInt((String)exOpt.get(APIConst.TAG_CHAR_WIDTH), -1);
		int charHeight = CSUtil.parseInt((String)exOpt.get(APIConst.TAG_CHAR_HEIGHT), -1);
		boolean noMarginPdf = CSUtil.getBoolean((String)exOpt.get(APIConst.TAG_NO_MARGIN_PDF), false);
		boolean noMarginPs = CSUtil.getBoolean((String)exOpt.get(APIConst.TAG_NO_MARGIN_PS), false);
		boolean noMarginRtf = CSUtil.getBoolean((String)exOpt.get(APIConst.TAG_NO_MARGIN_RTF), false);
		boolean printModePdf = CSUtil.getBoolean((String)exOpt.get(APIConst.TAG_PRINT_MODE_PDF), false);
		int compressImagePdf = CSUtil.parseInt((String)exOpt.get(APIConst.TAG_COMPRESS_IMAGE_PDF), 20);
		boolean isSplitMultiXmls = CSUtil.getBoolean((String)exOpt.get(APIConst.TAG_IS_XML_MULTI_FILES), false);
		boolean isOnlyData = CSUtil.getBoolean((String)exOpt.get(APIConst.TAG_IS_ONLY_DATA), true);
		boolean isQuoteMark = CSUtil.getBoolean((String)exOpt.get(APIConst.TAG_IS_QUOTEMARK), false);
		boolean hasHeadFoot = CSUtil.getBoolean((String)exOpt.get(APIConst.TAG_HASHEADFOOT), false);
		boolean gifTransparentPdf = CSUtil.getBoolean((String)exOpt.get(
				APIConst.TAG_GIF_TRANSPARENT_PDF), false);
		boolean txtCompress = CSUtil.getBoolean((String)exOpt.get(APIConst.TAG_TXT_COMPRESS), false);
		int wordwrapExcel = CSUtil.parseInt((String)exOpt.get(APIConst.TAG_WORDWRAP_EXCEL), 0);
		String xsdFile = (String)exOpt.get(APIConst.TAG_XSDFILE);
		boolean excel2000 = CSUtil.getBoolean((String)exOpt.get(APIConst.TAG_EXCEL2000), false);
		boolean tocPdf = CSUtil.getBoolean((String)exOpt.get(APIConst.TAG_TOC_PDF), false);
		boolean drillDownPdf = CSUtil.getBoolean((String)exOpt.get(APIConst.TAG_DRILLDOWN_PDF), false);
		int htmlResolution = CSUtil.parseInt((String)exOpt.get(APIConst.TAG_HTML_RESOLUTION), -1);
		boolean txtWindows = CSUtil.getBoolean((String)exOpt.get(APIConst.TAG_TXT_WINDOWS), true);
		int textOverflow = CSUtil.parseInt((String)exOpt.get(APIConst.TAG_TEXT_OVERFLOW), 0);
		boolean hasShapes = CSUtil.getBoolean((String)exOpt.get(APIConst.TAG_HAS_SHAPES), false);
		boolean isCsv = CSUtil.getBoolean((String)exOpt.get(APIConst.TAG_IS_CSV), false);
		boolean isTab = CSUtil.getBoolean((String)exOpt.get(APIConst.TAG_IS_TAB), false);
		String passwordPdf = (String)exOpt.get(APIConst.TAG_PASSWORD_PDF);
		Vector vct = JReportClientRunner.getExportList(exportPath,
				rst,
				html,
				pdf,
				text,
				excel,
				ps,
				rtf,
				xml,
				isNormalText,
				isRepeat,
				String.valueOf(delimiter),
				isMultiFiles,
				isChartApplet,
				hasHyperlink,
				hasPageNumber,
				useTable,
				relativeFontSize,
				webBrowser,
				drillDown,
				noMarginHtml,
				isDhtml,
				charWidth,
				charHeight,
				noMarginPdf,
				noMarginPs,
				noMarginRtf,
				printModePdf,
				compressImagePdf,
				isOnlyData,
				isQuoteMark,
				hasHeadFoot,
				gifTransparentPdf,
				txtCompress,
				export,
				wordwrapExcel,
				xsdFile,
				excel2000,
				tocPdf,
				drillDownPdf,
				htmlResolution,
				txtWindows,
				textOverflow,
				hasShapes,
				isCsv,
				isTab,
				passwordPdf);
		boolean[] r = JReportClientRunner.getExportFailedIDs(vct);
		JReportClientRunner.download(vct);
		JReportClientRunner.removeExportList(vct);
		return r;
	}

	/**
	 * Passes a null table.
	 */
	public static Vector getStyleGroupDisplayNames(Frame parentFrame, String serverUrl, String uid) throws MalformedURLException, IOException, JRResponseException {
		return getStyleGroupDisplayNames(parentFrame, serverUrl, uid, null);
	}

	/**
	 * Like getAvailableLanguages but asks for style groups; the entries sent and the reading of
	 * the body are the same.
	 */
	public static Vector getStyleGroupDisplayNames(Frame parentFrame, String serverUrl, String uid, Hashtable params)
			throws MalformedURLException, IOException, JRResponseException {
		if (params == null)
			params = new Hashtable();
		resolveResource(parentFrame, serverUrl, params);
		StringBuffer sb = new StringBuffer();

		URLConnection objCon = null;
		int i = 0, len = 0;
		String str = null;

		if (params != null) {
			String catalog = null;
			String report = null;
			String catVersion = null;
			String rptVersion = null;

			sb.append("?" + CSUtil.TAG_CMD + "=" + CSUtil.CMD_GET_RPT_STYLE_GROUPS);
			if (uid != null)
				sb.append("&" + CSUtil.TAG_UID + "=" + uid);

			catalog = (String)params.get(CSUtil.TAG_CATALOG);
			if (catalog != null) {
				sb.append("&" + CSUtil.TAG_CATALOG + "=" + catalog);
			}

			report = (String)params.get(CSUtil.TAG_REPORT);
			if (report != null) {
				sb.append("&" + CSUtil.TAG_REPORT + "=" + report);
			}

			catVersion = (String)params.get(CSUtil.TAG_CAT_VERSION);
			if (catVersion != null) {
				sb.append("&" + CSUtil.TAG_CAT_VERSION + "=" + catVersion);
			}

			rptVersion = (String)params.get(CSUtil.TAG_RPT_VERSION);
			if (rptVersion != null) {
				sb.append("&" + CSUtil.TAG_RPT_VERSION + "=" + rptVersion);
			}
		}

		objCon = openRequest(parentFrame, serverUrl, CSUtil.replWithEsc(sb.toString(), ".=_-|;&<>$/:?\""));
		APIUtil.checkResponseOK(objCon);
		sb.delete(0, sb.length());

		BufferedReader in = new BufferedReader(new InputStreamReader(objCon.getInputStream()));
		try {
			len = objCon.getContentLength();
			if (len > 0) {
				while ((str = in.readLine()) != null) {
					sb.append(str);
				}
			} else {
				while ((len < 0 || i < len) && (str = in.readLine()) != null) {
					sb.append(str);
					i = i + str.length() + 2;
				}
			}
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignore) {
				}
			}
		}
		return CSUtil.parseURLEncodedStringToVector(sb.toString());
	}

	/**
	 * Passes null report and catalog, so neither is sent.
	 */
	public static boolean hasPageSecurity(Frame parentFrame, String serverUrl) throws MalformedURLException, IOException, JRResponseException {
		return hasPageSecurity(parentFrame, serverUrl, null, null);
	}

	/**
	 * Sends only the report and catalog given, reads every line up to Content-Length and keeps the
	 * last as the boolean answer; an empty body gives false.
	 */
	public static boolean hasPageSecurity(Frame parentFrame, String serverUrl, String p_report, String p_catalog) throws MalformedURLException, IOException, JRResponseException {
		Hashtable params = createParams(null, CSUtil.CMD_HAS_PAGE_SECURITY);
		if (p_catalog != null)
			params.put(CSUtil.TAG_CATALOG, p_catalog);
		if (p_report != null)
			params.put(CSUtil.TAG_REPORT, p_report);
		URLConnection objCon = openRequest(parentFrame, serverUrl, params);
		APIUtil.checkResponseOK(objCon);
		BufferedReader br = null;
		String line = null;
		String bln = null;
		br = new BufferedReader(new InputStreamReader(objCon.getInputStream()));
		int len = objCon.getContentLength();
		int s = 0;

		while ((len < 0 || s < len) && (line = br.readLine()) != null) {
			bln = line;
			s = s + line.length() + 2;
		}
		close(objCon);
		return CSUtil.getBoolean(bln, false);
	}

	/**
	 * Answered locally by EncodingSupport; no request is sent.
	 */
	public static String[] getSupportedEncodingNames() {
		return EncodingSupport.getSupportedEncodingNames();
	}

	/**
	 * Throws thrown unchanged, checked or not, by casting it to a type variable that is inferred
	 * as an unchecked type at each call site. It never returns; the RuntimeException return type
	 * only lets callers write throw rethrow(t), so the compiler sees that branch end.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
