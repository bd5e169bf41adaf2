package jet.client.api;
import guitools.toolkit.JDebug;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.Env;
import jet.cs.CSUtil;
import jet.cs.CustomTaskManager;
import jet.cs.ParamCanceledException;
import jet.cs.ParseParamValuesException;
import jet.cs.util.APIConst;
import jet.net2.Authenticator;

public class JRClient {
  public static final int vOff = 0;
  public static final int vDebug = 1;
  public static final int vError = 4;
  private static final String userAgent = CSUtil.USER_AGENT_JRCLIENT_API;
  static JRAuth auth = new JRAuth();
  static JRClient instance = new JRClient();
  static final Hashtable cache = new Hashtable(8);
  static String defaultServer = null;
  static String defaultUser = null;
  static String defaultPath = "";
  static String defaultCatalog = "";
  static String defaultReport = "";
  static String defaultVersion = "";
  private static boolean trace = false;
  private static boolean verbose = false;
  private static boolean secure = false;
  private static boolean keepAlive = true;
  private static boolean noLoginDialog = false;

  static {
    // Makes the shared JRAuth instance the default authenticator for later connections.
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

  private static boolean isWaitUser(URLConnection conn) {
    // The header is matched exactly. An absent or different value gives false.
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

  private static boolean isWaitReport(URLConnection conn) {
    // The header is matched exactly. An absent or different value gives false.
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
    // userData is only defaulted here and never sent.
    if (userData == null) {
      userData = new Properties();
    }
    // A null report name is sent as an empty value.
    if (reportName == null) {
      reportName = "";
    }

    StringBuffer query = new StringBuffer();
    // Only the version id is escaped on its own before the whole query is escaped.
    query.append("?").append(CSUtil.TAG_CMD).append("=").append(CSUtil.CMD_DEL_RST_VER).append("&").append(CSUtil.TAG_VERSION_ID).append(
        "=").append(CSUtil.replWithEsc(versionID)).append("&").append(CSUtil.TAG_REPORT).append("=").append(reportName);

    URLConnection conn = openRequest(owner, baseURL,
        CSUtil.replWithEsc(query.toString(), ".=_-|;&<>$/:?\""));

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
    // A null path is sent as an empty value.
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
      // Only the first line is read. An empty body leaves the answer false.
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
    // Passes a timeout of 0 on to the waiting step.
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
    // Waits until the result is ready before asking for it, so the request does not return an
    // unready file.
    waitTempResultReady(owner, baseURL, resultFile, timeout);

    URLConnection conn = null;

    Hashtable params = createParams(null, CSUtil.CMD_GET_TEMP_RESULT);
    params.put(CSUtil.TAG_FILE, resultFile);

    conn = openRequest(owner, baseURL, params);

    APIUtil.checkResponseOK(conn);

    // The returned stream is the body of an open connection and is not closed here. The caller
    // must close it.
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
    // With null params or no report name, false is returned without contacting the server.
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
    // A missing status line gives false.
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
    // A blank resource returns -1 without a request. A missing or unparsable answer also gives -1.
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
    return CSUtil.parseInt(status, -1);
  }

  /**
   * Get the resource path information. The servlet path, the catalog and report path are returned.
   * @return a ResourcePathInfo instance containing the catalogPath and reportPath information
   * */
  public static ResourcePathInfo getResourcePathInfo(Frame owner, String baseURL)
      throws MalformedURLException, IOException, JRResponseException {
    URLConnection conn = openRequest(owner, baseURL,
        new StringBuffer().append("?").append(CSUtil.TAG_CMD).append("=").append(CSUtil.CMD_GET_CATALOG_OF_REPORT).toString());
    APIUtil.checkResponseOK(conn);
    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

    // Each response line is "key=value". The key prefix is removed, and a field whose line is
    // absent stays null.
    String[] keys = {new StringBuffer().append(CSUtil.TAG_JRSERVLET_PATH).append("=").toString(),
        new StringBuffer().append(CSUtil.TAG_PATH).append("=").toString(), new StringBuffer().append(CSUtil.TAG_CATALOG).append(
            "=").toString(), new StringBuffer().append(CSUtil.TAG_REPORT).append("=").toString()};
    String servlet_path = null;
    String catalog_path = null;
    String catalog = null;
    String report = null;

    String line;
    int len = 0;

    len = conn.getContentLength();
    if (len > 0) {
      while ((line = in.readLine()) != null) {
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
      while (cur < len && (line = in.readLine()) != null) {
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
    // Requests go to the base URL with the path appended.
    String baseURL2 = APIUtil.addURLPath(baseURL, path);

    String query = new StringBuffer().append("?").append(CSUtil.TAG_CMD).append("=").append(CSUtil.CMD_GET_SUBNODES).append(
        "&").append(CSUtil.TAG_PATH).append("=").append(CSUtil.escapeURLPath(path)).toString();

    URLConnection conn = null;
    conn = openRequest(owner, baseURL2, CSUtil.replWithEsc(query, ".=_-|;&<>$/:?\""));
    APIUtil.checkResponseOK(conn);
    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

    // The first line is the node count. Each node is then two lines: its attributes, and its
    // parameter values merged over them.
    Vector nodes = new Vector();
    String line;
    try {
      line = in.readLine();
      // A missing or non-numeric first line throws NumberFormatException.
      int numberOfNode = Integer.parseInt(line);//first
      Hashtable params = null;
      int count = 0;
      // A line is read before the count is tested, so reading stops after numberOfNode nodes even
      // if more lines follow.
      while ((line = in.readLine()) != null && count < numberOfNode) {
        //read node info for firstline, read param values for secondline
        params = CSUtil.parseQuery(line);
        line = in.readLine();
        if (line != null) {
          params.putAll(CSUtil.parseQuery(line));
        }
        // Nodes here are built against the URL that includes the path.
        nodes.addElement(makeNodeInfo(baseURL2, params));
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
    String baseURL2 = APIUtil.addURLPath(baseURL, path);
    URL url = new URL(new StringBuffer().append(baseURL2).append("?").append(CSUtil.TAG_CMD).append("=").append(
        CSUtil.CMD_GET_NODE_INFO).toString());

    URLConnection conn = null;
    try {
      conn = openConnection(owner, url);
      APIUtil.checkResponseOK(conn);
      Hashtable params;
      BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
      // The response is two query-style lines: node attributes, then parameter values merged into
      // the same table.
      params = CSUtil.parseQuery(in.readLine());
      params.putAll(CSUtil.parseQuery(in.readLine()));
      return makeNodeInfo(baseURL, params);
    }
    finally {
      // Close failures are logged only, so they never hide the result or the original exception.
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
    Vector reports = new Vector();

    // A catalog path is cut back to the directory holding it. For example, "/a/b.cat" becomes
    // "/a". Such a path must contain "/".
    NodeInfo nodeInfo = getNodeInfo(owner, baseURL, path);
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
      // A count of zero or less returns an empty vector without reading further.
      int len = Integer.parseInt(in.readLine());
      if (len > 0) {
        reports = new Vector(len);
        // Skips the name tag plus its "=" sign.
        int nameTagLen = APIConst.TAG_NODE_NAME.length() + 1;
        // reads every remaining line; the count only sizes the vector
        while ((line = in.readLine()) != null) {
          int j = line.indexOf(new StringBuffer().append(APIConst.TAG_NODE_NAME).append("=").toString());
          int k = line.indexOf(new StringBuffer().append("&").append(APIConst.TAG_NODE_SHARE).toString());
          // Trailing slashes are removed so that joining with "/" yields one separator.
          while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
          }
          // A report name is the text between the name tag and the share tag, so a line lacking
          // either is skipped. For example, path "/a" with a line "...name=r.cls&share..." gives
          // "/a/r.cls".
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
   * @param exportType the export type
   * @param exportOptions it is export options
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
    resultNames = getResultFileNames(owner, baseURL, reportPath, exportType, exportOptions);
    int len = resultNames.length;
    String localPrefix = localDirPath;
    String firstPath = null;
    // Each name is checked just before its own download. A rejected name throws after the earlier
    // files are already on disk.
    for (int i = 0; i < len; i++) {
      String localPath = resolveLocalResultPath(localPrefix, resultNames[i]);
      downloadResultFile(owner, baseURL, reportPath, exportType, resultNames[i], localPath);
      if (i == 0) {
        firstPath = localPath;
      }
    }
    // With no result names the loop does nothing and null is returned. Otherwise the first file's
    // local path is returned.
    if (len < 1) {
      return null;
    }
    return firstPath;
  }

  /**
   * Checks where a result file would land before it is written. A name sent by the server is
   * appended to the prefix exactly as given. The resolved file must stay inside the directory the
   * prefix names, or an IOException is thrown.
   */
  private static String resolveLocalResultPath(String localPrefix, String name) throws IOException {
    String prefix = new StringBuffer().append(localPrefix).toString();
    String localPath = new StringBuffer().append(prefix).append(name).toString();
    File base;
    // An empty prefix means the current directory. A prefix ending in a separator is itself the
    // directory. Any other prefix is a file-name prefix, so its parent directory is the base. For
    // example, "/tmp/out" with "a.html" gives "/tmp/outa.html", checked against "/tmp/".
    if (prefix.length() == 0) {
      base = new File(".");
    }
    else if (prefix.endsWith("/") || prefix.endsWith(File.separator)) {
      base = new File(prefix);
    }
    else {
      base = new File(prefix).getAbsoluteFile().getParentFile();
      // A prefix at the file system root has no parent, so the prefix itself is used as the base.
      if (base == null) {
        base = new File(prefix).getAbsoluteFile();
      }
    }
    String basePath = base.getCanonicalPath();
    // The trailing separator stops a sibling such as "/tmp/outx" from passing as inside
    // "/tmp/out".
    if (!basePath.endsWith(File.separator)) {
      basePath = basePath + File.separator;
    }
    String targetPath = new File(localPath).getCanonicalPath();
    // Both sides are canonical, so ".." segments and links are resolved before comparing. For
    // example, "/tmp/out/" with "../x" resolves to "/tmp/x", which is rejected.
    if (!targetPath.startsWith(basePath)) {
      throw new IOException("Invalid result file name: " + name);
    }
    return localPath;
  }

  public static void setShowInfoLevel(int level) {
    // Because vOff is 0, the level passes through unchanged.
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
      len = conn.getContentLength();
      // The lines are appended without separators.
      if (len > 0) {//has contents
        while ((line = in.readLine()) != null) {
          allUsers.append(line);
        }
      }
      else {//has no contents
        i = 0;
        while (i < len && (line = in.readLine()) != null) {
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

    // The body is joined without line breaks and must hold at least the two brackets. For example,
    // "[a, b]" yields "a" and "b".
    String allUsersS = allUsers.substring(1, allUsers.length() - 1);//remove the [ ] mark
    Vector users = new Vector();
    if (allUsersS != null && allUsersS.length() > 0) {
      // Empty entries between adjacent commas are dropped by the tokenizer. Each name is trimmed.
      StringTokenizer st = new StringTokenizer(allUsersS, ",", false);
      String user = null;
      while (st.hasMoreTokens()) {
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
    // Each call makes a full server request. Callers needing several fields should use
    // getResourcePathInfo once.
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
    // Each call makes a full server request.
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
    JRClient.keepAlive = keepAlive;
  }

  /**
   * Fills params with the catalog and report, taking defaults from the server when they are blank.
   * This changes the caller's table.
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

      // A null catalog or "/" yields null, and params are left unchanged.
      if (catalog != null && !catalog.equals("/")) {
        // Only one trailing slash is removed before the ".cat" test. A catalog not ending in
        // ".cat" yields null.
        if (catalog.endsWith("/"))
          catalog = catalog.substring(0, catalog.length() - 1);

        if (!catalog.endsWith(".cat"))
          return null;
        if (catalog != null)
          params.put(CSUtil.TAG_CATALOG, catalog);
        if (report != null) {
          // A bare report name is placed in the catalog's directory. For example, catalog
          // "/a/b.cat" and report "r.cls" give "/a/r.cls".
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
      // Any failure, including from the server request, goes through rethrow.
      throw rethrow(t);
    }
  }

  /**
   * Parsing failures also go through rethrow rather than returning.
   */
  private static Hashtable parseParamValues(String paramValues, Vector params) {
    try {
      return CSUtil.parseParamValues(paramValues, params);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static Vector getParamVector(Frame owner, String baseURL, String versionID)
      throws ParseParamValuesException, ParamCanceledException, MalformedURLException, IOException, JRResponseException {
    // Uses no locale.
    return getParamVector(owner, baseURL, versionID, null);
  }

  public static Vector getParamVector(Frame owner, String baseURL, String versionID, Locale locale)
      throws ParseParamValuesException, ParamCanceledException, MalformedURLException, IOException, JRResponseException {
    // Passes null as the final argument.
    return getParamVector(owner, baseURL, versionID, locale, null);
  }

}
