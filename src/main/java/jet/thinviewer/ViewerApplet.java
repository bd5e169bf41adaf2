/*
 * Applet that loads a report result and either prints it without showing a viewer or displays it,
 * embedded in the page or in a separate window. start reads the applet parameters, builds the
 * report URL from the page's document base and calls checkProxyBypass, which uses the Java Plug-in
 * proxy properties to decide whether to call setProxy. It then wraps the report bytes or HTTP
 * stream in a PJFCommunicator and passes it to the printer, the popup runner or ViewerAppletPanel.
 * init must run first, because start adds components with BorderLayout constraints.
 */
package jet.thinviewer;

import guitools.MsgBox;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Label;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Hashtable;

import jet.client.api.APIUtil;
import jet.client.api.JRClient;
import jet.client.api.misc.JReportClientRunner;
import jet.cs.CSUtil;
import jet.datastream.Communicator;
import jet.ie.PJFCommunicator;
import jet.ie.io.RAByteArrayInputStream;
import jet.ie.io.RAHTTPInput;
import jet.net2.www.http.CookiePool;
import jet.thinviewer.print.JReportPrinter;
import jet.util.IOTools;
import jet.util.RandomInputable;

public class ViewerApplet extends Applet {
  static {
    // Runs once when the class loads and is called only for its side effects; the returned timeout
    // is discarded.
    JRClient.getSocketTimeout();
  }

  /**
   * Assigned only through setCommunicator; start builds and uses its own communicator instead.
   */
  private Communicator communicator = null;

  String proxyPortDefault = "";

  /**
   * <p>
   * Construct the applet
   * </p>
   */
  public ViewerApplet() {

  }

  /**
   * <p>
   * Applet stop method
   * </p>
   * 
   */
  public void stop() {
  }

  /**
   * <p>
   * Returns the proxy port from the Java Plug-in proxy list, or the given
   * default when the list has no port.
   * </p>
   */
  private String getProxyPort(String ifnull) {
    // A null or blank property is returned unchanged, not replaced by ifnull; the default is used
    // only when the list has no colon after its first character.
    String port = null;
    try {
      port = System.getProperty("javaplugin.proxy.config.list");
    }
    catch (SecurityException se) {
      System.out.println(se);
    }
    catch (NullPointerException ne) {
    }
    if (port == null || port.trim().length() <= 0)
      return port;
    // The port is the text between the first ':' and the first ','; for
    // "http=host:8080,ftp=other:21" this gives "8080".
    int comma_pos = port.indexOf(":");
    int sperator_pos = port.indexOf(",");
    if (comma_pos > 0) {
      if (sperator_pos == -1)
        port = port.substring(comma_pos + 1);
      else
        port = port.substring(comma_pos + 1, sperator_pos);
    }
    else {
      port = ifnull;
    }
    return port;
  }

  /**
   * <p>
   * Applet destroy method
   * </p>
   * 
   */
  public void destroy() {
  }

  /**
   * <p>
   * Sets the proxy unless the host of the given URL is local or matches the
   * Java Plug-in proxy bypass list.
   * </p>
   */
  private void checkProxyBypass(URL url) throws UnknownHostException {
    // Matching below uses substring containment, not exact or prefix comparison, for both the host
    // name and its resolved address.
    String host = url.getHost();
    String bypassList = null;
    String address = host;
    if (host.equalsIgnoreCase("localhost") || host.equalsIgnoreCase("127.0.0.1"))
      return;

    // InetAddress.toString gives "name/address", so a host that appears in either part of the
    // local machine's identity is treated as local and no proxy is set.
    if (InetAddress.getLocalHost().toString().indexOf(host) != -1)
      return;

    try {
      // If resolution fails, address stays equal to the host name, so the bypass checks still run
      // on the name alone.
      address = InetAddress.getByName(host).getHostAddress();
    }
    catch (UnknownHostException e) {
      e.printStackTrace();
    }

    try {
      bypassList = System.getProperty("javaplugin.proxy.config.bypass");
    }
    catch (SecurityException se) {
      bypassList = null;
      System.out.println(se);
    }
    catch (NullPointerException ne) {
    }

    if (bypassList != null && bypassList.trim().length() > 0) {
      if (bypassList.indexOf(host) != -1 || bypassList.indexOf(address) != -1)
        return;
      // Without wildcards, an entry that did not match above means the proxy is applied.
      if (bypassList.indexOf("*") == -1) {
        setProxy();
        return;
      }
      // The loop visits each '*' in turn and takes the text from the preceding comma up to the
      // star as a pattern; for "10.1.*,192.168.*" it checks "10.1." and then "192.168.". A star at
      // index 0 is skipped because star_post must be positive.
      int pre_position = 0;
      int star_post_previous_post = 0;
      String bypassListAddress = null;
      do {
        int star_post = bypassList.indexOf("*", star_post_previous_post);
        if (star_post > 0) {

          if (pre_position == 0)
            bypassListAddress = bypassList.substring(bypassList.lastIndexOf(",", star_post) + 1, star_post);
          else if (pre_position > 0 && star_post > pre_position) {
            pre_position++;
            bypassListAddress = bypassList.substring(bypassList.lastIndexOf(",", star_post) + 1, star_post);
          }
          else if (pre_position == -1) {
            setProxy();
            return;
          }

          if (host.indexOf(bypassListAddress) != -1 || address.indexOf(bypassListAddress) != -1)
            return;
        }
        pre_position = bypassList.indexOf(",", pre_position);

        // Skips past the star and the comma that usually follows it; the loop stops when that runs
        // past the end of the list or no later star exists.
        star_post_previous_post = star_post + 2;
        if (star_post_previous_post >= bypassList.length())
          break;
      } while (bypassList.indexOf("*", star_post_previous_post) != -1);
    }
    setProxy();
  }

  /**
   * <p>
   * Returns the proxy host from the Java Plug-in proxy list.
   * </p>
   */
  private String getProxyHost() {
    String proxyList = null;
    try {
      proxyList = System.getProperty("javaplugin.proxy.config.list");
    }
    catch (SecurityException se) {
      proxyList = null;
      System.out.println(se);
    }
    catch (NullPointerException ne) {
    }

    if (proxyList != null && proxyList.trim().length() > 0) {
      // For "http=proxyhost:8080" the host is "proxyhost"; with no ':' the host is everything
      // after '='; with neither, the whole list is returned.
      int equal_pos = proxyList.indexOf("=");
      int comma_pos = proxyList.indexOf(":");
      if (comma_pos > 0) {
        if (equal_pos > 0)
          proxyList = proxyList.substring(equal_pos + 1, comma_pos);
        else
          proxyList = proxyList.substring(0, comma_pos);
      }
      else if (equal_pos > 0)
        proxyList = proxyList.substring(equal_pos + 1);
    }
    return proxyList;
  }

  public void setCommunicator(Communicator comm) {
    communicator = comm;
  }

  /**
   * <p>
   * Applies the Java Plug-in proxy settings to the client.
   * </p>
   */
  private void setProxy() {
    String proxyHost = getProxyHost();
    // No proxy is set when the plug-in list is missing; a list with no port falls back to port
    // "80".
    if (proxyHost != null) {
      String port = getProxyPort("80");
      try {
        JRClient.setProxy(proxyHost, port);
      }
      catch (Exception ne) {
        System.out.println(ne);
      }
    }
  }

  /**
   * <p>
   * Applet start method
   * </p>
   * 
   */
  public void start() {

    try {

      String reportName = getParameter("reportName");

      // Defaults to 30000 when HSInterval is absent or not a number; parseInt throws on null and
      // the catch keeps the default.
      int interval = 30000;
      try {
        interval = Integer.parseInt(getParameter("HSInterval"));
      }
      catch (Throwable e) {
      }

      // Drops the page's query string and ensures a trailing slash, so reportName is resolved
      // against the page's directory.
      String server_path = getDocumentBase().toString();
      int p = server_path.indexOf('?');
      if (p > 0)
        server_path = server_path.substring(0, p);

      if (!server_path.endsWith("/"))
        server_path += "/";

      String s = APIUtil.escapeURLPathWhenNeed(server_path) + reportName;
      URL url = new URL(s);

      // Runs before any report connection is opened, so any proxy it sets is in place for the
      // requests below.
      checkProxyBypass(url);

      RandomInputable rin = null;

      String sessionId = getParameter("sessionId");
      // Absolute http or https names are streamed from that URL; names containing "jrs." and a
      // query are streamed from the URL built above; anything else is read fully into memory
      // relative to the document base.
      if (reportName.startsWith("http:") || reportName.startsWith("https:")) {
        url = new URL(reportName);
        RAHTTPInput ra = new RAHTTPInput(url, sessionId, interval);
        rin = ra.getRandomInputable();
      }
      else if (reportName != null && reportName.indexOf("jrs.") >= 0 && reportName.indexOf("?") >= 0) {
        RAHTTPInput ra = new RAHTTPInput(url, sessionId, interval);
        rin = ra.getRandomInputable();
      }
      else {
        URL thinviewerUrl = new URL(getDocumentBase(), reportName);
        InputStream is = thinviewerUrl.openStream();
        byte[] bThinviewer = IOTools.getBytesFromStream(is);
        is.close();
        // A missing byte result ends start silently with nothing displayed.
        if (bThinviewer == null)
          return;
        RAByteArrayInputStream bain = new RAByteArrayInputStream(bThinviewer);
        rin = bain;
      }

      PJFCommunicator comm = new PJFCommunicator(rin);
      try {
        s = getParameter("sessionId");
        if (s != null) {
          // Registers the session id as a cookie for the report URL's host and port, so later
          // requests to that server carry it.
          CookiePool.addToCacheCookie(url.getHost(), url.getPort(), "/", s);
        }
      }
      catch (Throwable e) {
        e.printStackTrace();
      }

      s = getParameter("action");
      if (s != null) {
        // The action is trimmed and lower-cased, and a blank value counts as absent; only "print"
        // selects the printing branch.
        s = s.trim().toLowerCase();
        if (s.length() == 0)
          s = null;
      }

      // ----------------------------------------
      // run report

      if (s != null && s.equals("print")) {
        // print to printer without show UI
        int width = 0, height = 0;
        try {
          // A missing or non-numeric width or height leaves the size at 0.
          width = new Integer(getParameter("width")).intValue();
        }
        catch (Throwable ne) {
        }
        try {
          height = new Integer(getParameter("height")).intValue();
        }
        catch (Throwable ne) {
        }

        Label label = new Label("Printing ...", Label.CENTER);
        add(BorderLayout.CENTER, label);
        setSize(width, height);
        doLayout();
        validate();

        label.setText("Printing ...");
        // Toggling visibility forces the label and applet to repaint so the status text shows
        // before printing blocks.
        label.setVisible(false);
        label.setVisible(true);

        setVisible(false);
        setVisible(true);

        boolean interactive = CSUtil.getBoolean(getParameter("interactive"), false);
        boolean background = CSUtil.getBoolean(getParameter("background"), true);
        boolean useJDK11 = CSUtil.getBoolean(getParameter("useJDK11"), true);
        boolean wait = CSUtil.getBoolean(getParameter("wait"), true);
        boolean separateLargePage = CSUtil.getBoolean(getParameter("separateLargePage"), false);
        boolean notifyComplete = CSUtil.getBoolean(getParameter("notifyComplete"), true);
        String printer = getParameter("printer");
        // A blank printer name is turned into null before it is passed on.
        if (printer != null) {
          printer = printer.trim();
          if (printer.length() == 0)
            printer = null;
        }

        // Hidden frame used as the owner for printing and for the cleanup connection; it is
        // disposed at the end of this branch.
        Frame frame = new Frame();
        JReportPrinter.print(frame, comm, null, interactive, null, background, false, null, useJDK11, wait,
            separateLargePage, null, printer);

        label.setText("Completed!");
        label.setVisible(false);
        label.setVisible(true);

        // auto remove tempory result.
        if (wait && reportName != null && reportName.indexOf("jrs.") >= 0 && reportName.indexOf("?") >= 0
            && sessionId != null) {
          // Splits the report URL at its first '?' into the base path and the query string, whose
          // parameters identify the temporary result.
          String url_string = url.toString();
          int position = url_string.indexOf("?");
          String url_file = url_string.substring(0, position);
          String url_query_string = url_string.substring(position + 1);
          Hashtable params = CSUtil.parseQuery(url_query_string);
          if (params != null) {
            String cmd = (String) params.get(CSUtil.TAG_CMD);
            if (cmd != null
                && (cmd.equalsIgnoreCase(CSUtil.CMD_WAIT_TEMP_RESULT) || cmd
                    .equalsIgnoreCase(CSUtil.CMD_GET_TEMP_RESULT))) {
              String shortFileName = (String) params.get(CSUtil.TAG_FILE);
              if (shortFileName != null) {
                try {
                  // Requests removal of the same temporary file from the same base path, with the
                  // file name escaped; the session id is sent as a cookie, and any failure is
                  // ignored.
                  URL to_url = new URL(CSUtil.addUrlPaths(url_file, "?" + CSUtil.TAG_CMD + "="
                      + CSUtil.CMD_REMOVE_TEMP_RESULT + "&" + CSUtil.TAG_FILE + "="
                      + CSUtil.replWithEsc(shortFileName)));
                  URLConnection con = JRClient.getConnection(to_url);
                  con.setRequestProperty("Cookie", sessionId);
                  con = JRClient.openConnection(frame, con);
                  APIUtil.checkResponseOK(con);
                  JRClient.close(con);
                }
                catch (Throwable e) {
                }
              }
            }
          }
        }

        // is show notify dialog ?
        if (wait && notifyComplete) {
          new MsgBox(this, "Print Completed", url.toString(), MsgBox.OK);
        }

        // close frame.
        frame.dispose();
      }
      else {
        s = getParameter("PopFrame");
        // Unlike the print branch, these values are parsed without a guard; a missing size throws
        // and the outer catch ends start without showing the report.
        int width = new Integer(getParameter("width")).intValue();
        int height = new Integer(getParameter("height")).intValue();
        // Any PopFrame value other than "false" opens a separate viewer window; otherwise the
        // viewer panel fills the applet.
        if (s != null && !s.equals("false")) {
          JReportClientRunner t = new JReportClientRunner(true);
          t.setResult(url.toString());
          t.setCommunicator(comm);
          t.setAlone(false);
          t.show();
          t.viewIt();
        }
        else {
          ViewerAppletPanel jreportPanel = new ViewerAppletPanel(true);
          jreportPanel.setExportReportName(url.toString());
          jreportPanel.runReport(comm);
          add(BorderLayout.CENTER, jreportPanel);
          setSize(width, height);
          doLayout();
          validate();
        }
      }
    }
    catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * <p>
   * Applet info method
   * </p>
   * 
   * @return java.lang.String
   */
  public String getAppletInfo() {
    return "Name: ViewerApplet\r\n" + "Author: jdoe\r\n";
  }

  /**
   * <p>
   * Applet init method
   * </p>
   * 
   */
  public void init() {
    // Required by start, which places its label or viewer panel in BorderLayout.CENTER.
    setLayout(new BorderLayout());
  }

}
