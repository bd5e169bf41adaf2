/*
 * Talks to the report server through query-string commands: each call builds a command Hashtable,
 * turns it into a query with CSUtil.makeQuery, opens a connection, checks the response and parses
 * the returned parameter descriptions into a Vector of Param. The static jrsvrUrl (set by
 * setServerURL) and engineID are shared by all calls; fetchParams records engineID from a response
 * header, and getReportParamsFromEngine and removeParamEngine send it back, so a getReportParams
 * call should come first. The fetch methods print exceptions and return an empty Vector, while the
 * private helpers pass checked exceptions on unchanged through rethrow.
 */
package jet.cs.ui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Vector;

import jet.client.api.APIUtil;
import jet.client.api.JRClient;
import jet.client.api.JRResponseException;
import jet.client.api.ResourcePathInfo;
import jet.cs.CSUtil;
import jet.cs.Param;
import jet.cs.util.APIConst;

public class ParamsTookit {
  /**
   * Replaced after every successful fetchParams call, and set to null when the response has no
   * such header.
   */
  public static String engineID = null;
  public static String jrsvrUrl = null;

  /**
   * Creates the table when given null so callers can start from nothing; a null cmd leaves TAG_CMD
   * unset.
   */
  private static Hashtable withCommand(Hashtable paramCmd, String cmd) {
    if (paramCmd == null)
      paramCmd = new Hashtable();

    if (cmd != null)
      paramCmd.put(CSUtil.TAG_CMD, cmd);

    return paramCmd;
  }

  private static Vector parseParamDescStream(BufferedReader r, Hashtable dupMap) {
    try {
      // Only the first Vector of the parsed result is returned; every caller here passes null for
      // dupMap.
      Vector[] args = Param.parseParamDescStream(r, dupMap);
      return (args[0]);
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  // asks the parameter engine for the parameters that depend on the
  // changed value
  public static Vector getReportParamsFromEngine(String inDepend,
      String inCurrent) {
    URLConnection con = null;
    BufferedReader reader = null;
    Vector rArray = new Vector();

    try {
      Hashtable paramCmd = null;

      // Get all parameters
      paramCmd = withCommand(paramCmd, CSUtil.CMD_GET_ALL_RPT_PARAMS);
      // Hashtable rejects null, so a null engineID, name or value throws NullPointerException
      // here, which the catch below turns into an empty result.
      paramCmd.put(CSUtil.TAG_PARAM_ENGINEID, engineID);
      paramCmd.put(CSUtil.TAG_PARAM_NAME, inDepend);
      paramCmd.put(CSUtil.TAG_PARAM_VALUE, inCurrent);

      con = openConnection(jrsvrUrl, paramCmd);
      APIUtil.checkResponseOK(con);
      InputStream stream = con.getInputStream();

      if (stream != null) {
        reader = new BufferedReader(new InputStreamReader(stream));

        rArray = parseParamDescStream(reader, null);

        reader.close();
      }

    } catch (Exception e) {
      // Any exception ends here, so the caller gets an empty Vector instead of an error.
      e.printStackTrace();
    }

    return rArray;

  }

  private static URLConnection openConnection(String url, Hashtable ht) {
    // The query string is appended directly to url in the next method, so url must already be in a
    // form that takes it.
    String par = CSUtil.makeQuery(ht);

    return openConnection(url, par);
  }

  private static URLConnection openConnection(String url, String par) {
    try {
      return JRClient.openConnection(null, url + par);
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static Vector fetchParams(String url, Hashtable ht) {
    Vector rArray = new Vector();

    URLConnection con = null;
    BufferedReader reader = null;

    try {
      con = openConnection(url, ht);
      APIUtil.checkResponseOK(con);

      engineID = con.getHeaderField(CSUtil.TAG_PARAM_ENGINEID);

      InputStream stream = con.getInputStream();

      if (stream != null) {
        reader = new BufferedReader(new InputStreamReader(stream));

        rArray = parseParamDescStream(reader, null);

        reader.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return rArray;
  }

  /**
   * Versions are sent as decimal strings, and the parameter file is added only when given.
   */
  public static Vector getReportParams(String paramCatalog, int catVer,
      String paramReport, int reportVer, String getParamFile)
      throws MalformedURLException, IOException, JRResponseException {

    Hashtable paramCmd = null;
    paramCmd = withCommand(paramCmd, CSUtil.CMD_GET_ALL_RPT_PARAMS);
    paramCmd.put(CSUtil.TAG_CATALOG, paramCatalog);
    paramCmd.put(CSUtil.TAG_REPORT, paramReport);
    paramCmd.put(CSUtil.TAG_CAT_VERSION, String.valueOf(catVer));
    paramCmd.put(CSUtil.TAG_RPT_VERSION, String.valueOf(reportVer));

    if (getParamFile != null) {
      paramCmd.put(CSUtil.TAG_PARAM_FILE, getParamFile);
    }

    return fetchParams(jrsvrUrl, paramCmd);
  }

  /**
   * Writes a normalized catalog and report into paramCmd and returns the server's path info, or
   * null when there is no usable catalog; the caller's table is changed in place.
   */
  private static ResourcePathInfo resolvePathInfo(String serverUrl,
      Hashtable paramCmd) {
    ResourcePathInfo pathInfo;

    try {
      pathInfo = JRClient.getResourcePathInfo(null, serverUrl);

      // get the catalog and report name
      String catalog;
      String report;
      String catalogTmp = (String) paramCmd.get(APIConst.TAG_CATALOG);

      // A missing or blank catalog from the caller falls back to the one taken from the server
      // URL; the report below follows the same rule.
      if (catalogTmp == null || catalogTmp.trim().length() == 0) {
        catalog = pathInfo.getCatalog();
      } else {
        catalog = catalogTmp;
      }

      String reportTmp = (String) paramCmd.get(APIConst.TAG_REPORT);

      if (reportTmp == null || reportTmp.trim().length() == 0) {
        report = pathInfo.getReport();
      } else {
        report = reportTmp;
      }

      boolean noCatalog = true;

      if (catalog != null) {
        if (!catalog.equals("/")) {
          noCatalog = false;
        }
      }

      if (noCatalog) {
        // when get all the parameters,
        // the catalog and report must be presented
        return null;
      }

      // One trailing slash is removed before the suffix test, so "/rpts/demo.cat/" becomes
      // "/rpts/demo.cat" and passes, while "/rpts/demo" returns null.
      if (catalog.endsWith("/")) {
        catalog = catalog.substring(0, catalog.length() - 1);
      }

      if ((!catalog.endsWith(".cat"))) {
        return null;
      }

      if (catalog != null) {
        paramCmd.put(CSUtil.TAG_CATALOG, catalog);
      }

      if (report != null) {
        // A bare report name takes the catalog's folder: catalog "/rpts/demo.cat" with report
        // "a.cls" gives "/rpts/a.cls"; a catalog with no slash gives lastIndexOf -1, so the prefix
        // is empty and the name is kept.
        if (report.indexOf("/") < 0) // must add folder name info
        {
          report = catalog.substring(0, catalog.lastIndexOf("/") + 1) + report;
          paramCmd.put(CSUtil.TAG_REPORT, report);

        } else {
          paramCmd.put(CSUtil.TAG_REPORT, report);
        }
      }

      return pathInfo;

    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Resolves catalog and report from the server URL and propertyList, then asks the server for all
   * report parameters, passing versions and any database settings along.
   */
  public static Vector getReportParams(String serverUrl, Hashtable propertyList)
      throws MalformedURLException, IOException, JRResponseException {
    Vector params = new Vector();
    String url = serverUrl;

    if (propertyList == null) {
      propertyList = new Hashtable();
    }

    ResourcePathInfo pathInfo = resolvePathInfo(url, propertyList);

    // When path info is found, the URL keeps the text before the first occurrence of the servlet
    // path and then gets the servlet path plus the resolved report path; if the servlet path is
    // not in the URL, substring throws StringIndexOutOfBoundsException.
    if (pathInfo != null) {
      // get server URL

      url = url.substring(0, url.indexOf(pathInfo.getServletPath()));
      url += (pathInfo.getServletPath()
          + propertyList.get(CSUtil.TAG_REPORT));
    }

    // evaluate the parameters
    Hashtable paramCmd = null;
    paramCmd = withCommand(paramCmd, CSUtil.CMD_GET_ALL_RPT_PARAMS);

    if (propertyList != null) {
      // get catalog and report
      String pathCata = (String) propertyList.get(CSUtil.TAG_CATALOG);

      if (pathCata != null) {
        paramCmd.put(CSUtil.TAG_CATALOG, pathCata);
      }

      String pathRpt = (String) propertyList.get(CSUtil.TAG_REPORT);

      if (pathRpt != null) {
        paramCmd.put(CSUtil.TAG_REPORT, pathRpt);
      }

      // get catalog version
      String catVersion = (String) propertyList.get(CSUtil.TAG_CAT_VERSION);

      // A missing version is sent as "-1"; the report version below does the same.
      if (catVersion == null) {
        catVersion = "-1";
      }

      paramCmd.put(CSUtil.TAG_CAT_VERSION, catVersion);

      // get report version
      String report = (String) propertyList.get(CSUtil.TAG_RPT_VERSION);

      if (report == null) {
        report = "-1";
      }

      paramCmd.put(CSUtil.TAG_RPT_VERSION, report);

      //
      // Try to retrive database connection info and put it in
      // API query string
      //

      // If jdbcURL property presents
      String jdbcUrl = (String) propertyList.get(CSUtil.TAG_JDBC_URL);

      // Each database setting is copied under its APIConst key only when present, so absent ones
      // leave the query unchanged.
      if (jdbcUrl != null) {
        paramCmd.put(APIConst.TAG_JDBC_URL, jdbcUrl);
      }

      // If dbUser property presents
      String dbUser = (String) propertyList.get(CSUtil.TAG_DB_USER);

      if (dbUser != null) {
        paramCmd.put(APIConst.TAG_DB_USER, dbUser);
      }

      // If dbPswd property presents
      String dbPswd = (String) propertyList.get(CSUtil.TAG_DB_PSWD);

      if (dbPswd != null) {
        paramCmd.put(APIConst.TAG_DB_PSWD, dbPswd);
      }

      // If jdbcDriver property presents
      String jdbcDriver = (String) propertyList.get(CSUtil.TAG_JDBC_DRIVER);

      if (jdbcDriver != null) {
        paramCmd.put(APIConst.TAG_JDBC_DRIVER, jdbcDriver);
      }
    }

    // Uses the rebuilt URL, or the caller's URL unchanged when no path info was resolved.
    return fetchParams(url, paramCmd);
  }

  public static void setServerURL(String serverURL) {
    jrsvrUrl = serverURL;
  }

  /**
   * Asks the server to drop the engine identified by engineID; unlike the fetch methods,
   * connection and response errors reach the caller, and a null engineID makes Hashtable.put throw
   * NullPointerException.
   */
  public static void removeParamEngine() throws MalformedURLException,
      JRResponseException, IOException {
    String url;

    Hashtable paramCmd = null;

    paramCmd = withCommand(paramCmd, CSUtil.CMD_REMOVE_PARAM_ENGINE);
    paramCmd.put(CSUtil.TAG_PARAM_ENGINEID, engineID);

    url = jrsvrUrl;

    String par = CSUtil.makeQuery(paramCmd);
    URLConnection con = openConnection(url, par);

    // invoke remove parameter engine command
    APIUtil.checkResponseOK(con);
  }

  // rethrows any throwable unchanged without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the original throwable is thrown as is; callers
    // write throw rethrow(e) so the compiler sees the branch end.
    throw (T) thrown;
  }
}
