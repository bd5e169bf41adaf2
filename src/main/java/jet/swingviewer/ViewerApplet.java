/*
 * An applet that turns its reportName parameter into a report URL relative to the page that embeds
 * it, then either prints the report or displays it. start() builds the URL, lets checkProxyBypass
 * decide through getProxyHost and getProxyPort whether the Java Plug-in proxy goes to JRClient,
 * opens the report as a RandomInputable and wraps it in a PJFCommunicator. With action=print it
 * prints through JReportPrinter and may ask the server to delete a temporary result. Otherwise it
 * shows the report in a pop-up runner or an embedded panel. The applet lifecycle runs init, which
 * installs the BorderLayout that start adds components to.
 */
package jet.swingviewer;

import guitools.MsgBox;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

import javax.swing.JLabel;

import jet.client.api.APIUtil;
import jet.client.api.JRClient;
import jet.cs.CSUtil;
import jet.datastream.Communicator;
import jet.ie.PJFCommunicator;
import jet.ie.io.RAByteArrayInputStream;
import jet.net2.www.http.CookiePool;
import jet.util.RandomInputable;

public class ViewerApplet extends Applet {
	private Communicator communicator = null;
	String proxyPortValue = "";

    static {
    	JRClient.getSocketTimeout();
    }

	/**
	 * Stop.
	 */
	public void stop() {

	} //end of stop

	/**
	 * Returns the text between the first ':' and the first ',' of the plug-in proxy list, so
	 * "http=px:8080,https=px:443" gives "8080". The default is used only when the list has no ':'
	 * past its first character; an unset or blank list is returned as it is.
	 */
	private String getProxyPort(String defProxyPort) {

		String proxyPort = null;

		try {
			proxyPort = System.getProperty("javaplugin.proxy.config.list");
		}
		catch (SecurityException ex) {
			System.out.println(ex);
			proxyPort = null;
		}
		catch (NullPointerException exc) {
			proxyPort = null;

		}

		if (proxyPort != null && proxyPort.trim().length() > 0) {
			int idx1 = proxyPort.indexOf(":");
			int idx2 = proxyPort.indexOf(",");
			if (idx1 > 0) {
				if (idx2 == -1)
					proxyPort = proxyPort.substring(idx1 + 1);
				else
					proxyPort = proxyPort.substring(idx1 + 1, idx2);
			}
			else
				proxyPort = defProxyPort;
		}
		return proxyPort;
	}

	/**
	 * Destroy.
	 */
	public void destroy() {

	} //end of destroy

	// Applies the Java Plug-in proxy unless the host is local or listed in the bypass setting.
	private void checkProxyBypass(URL url) throws java.net.UnknownHostException {
		String host = url.getHost();
		String strlocaladdr = null;
		// Loopback hosts never go through the proxy.
		if (host.equalsIgnoreCase("localhost") || host.equalsIgnoreCase("127.0.0.1")) {
			return;
		}
		// InetAddress.toString() gives "name/address", so a host matching either part of the local
		// machine's name or address is also treated as local.
		if (InetAddress.getLocalHost().toString().indexOf(host) != -1) {
			return;
		}
        try {
        	// The resolved address lets bypass entries written as IP addresses match; if
        	// resolution fails it stays null and only the host name is compared.
        	strlocaladdr = InetAddress.getByName(host).getHostAddress();
        }
        catch (UnknownHostException exception) {
        	exception.printStackTrace();
        }
		String proxyBypass = "javaplugin.proxy.config.bypass";
		String proxyHost;
		try {
			proxyHost = System.getProperty(proxyBypass);
		}
		catch (SecurityException ex) {
			proxyHost = null;
			System.out.println(ex);
		}
		catch (NullPointerException exc) {
			proxyHost = null;
		}

		if (proxyHost != null && proxyHost.trim().length() > 0) {
			// Entries are matched as plain substrings of the whole bypass setting, not as separate
			// list items.
			if (proxyHost.indexOf(host) != -1
					|| (strlocaladdr != null && proxyHost.indexOf(strlocaladdr) != -1)) {
				return;
			}
			if (proxyHost.indexOf("*") == -1) {
				setProxy();
				return;
			}
			else {
				StringTokenizer st = new StringTokenizer(proxyHost, ",");
				int idx;
				while (st.hasMoreTokens()) {
					proxyBypass = st.nextToken();
					idx = proxyBypass.indexOf("*");
					if (idx != -1) {
						proxyBypass = proxyBypass.substring(0, idx);
					}
					if (host.indexOf(proxyBypass) != -1 ||
							(strlocaladdr != null && strlocaladdr.indexOf(proxyBypass) != -1)) {
						return;
					}
				}
			}
		}
		// Reached when there is no bypass setting or no entry matched.
		setProxy();
	}

	private String getProxyHost() {

		String proxyHost = null;

		try {
			proxyHost = System.getProperty("javaplugin.proxy.config.list");
		}
		catch (SecurityException ex) {
			proxyHost = null;
			System.out.println(ex);
		}
		catch (NullPointerException exc) {
			proxyHost = null;
		}
		// Takes the text after the first '=' and before the first ':', so "http=px:8080" and
		// "px:8080" both give "px", and "http=px" gives "px".
		if (proxyHost != null && proxyHost.trim().length() > 0) {
			int idx = proxyHost.indexOf("=");
			int idx1 = proxyHost.indexOf(":");
			if (idx1 > 0) {
				if (idx > 0)
					proxyHost = proxyHost.substring(idx + 1, idx1);
				else
					proxyHost = proxyHost.substring(0, idx1);
			}
			else {
				if (idx > 0)
					proxyHost = proxyHost.substring(idx + 1);
			}
		}

		return proxyHost;
	}

	public void setCommunicator(Communicator communicator) {
		this.communicator = communicator;
	}
	private void setProxy() {

		String proxyHost = getProxyHost();
		// No proxy is set when the plug-in supplies no proxy list; port "80" is used only when the
		// list has no ':'.
		if (proxyHost != null) {
			String proxyPort = getProxyPort("80");
			try {
				JRClient.setProxy(proxyHost, proxyPort);
			}
			catch (Exception exc) {
				System.out.println(exc);
			}
		}
	}

	/**
	 * Start.
	 */
	public void start() {
		try {

			String xmlDocName = getParameter("reportName");
			// Heartbeat interval used when HSInterval is missing or not a number, since parseInt
			// throws for both.
			int _HSInterval  = 30000;
			try {
				_HSInterval = Integer.parseInt(getParameter("HSInterval"));
			} catch (Throwable t) {

			}
			String docBase = getDocumentBase().toString();
			String urlBase = "";
			if (!xmlDocName.startsWith("/")){
				int jspIndex = docBase.indexOf(".jsp");
				int queryMarkIndex = docBase.indexOf("?");
				if(jspIndex > -1 || queryMarkIndex > -1){
					if(jspIndex > -1) {
						urlBase = docBase.substring(0, docBase.lastIndexOf("/") + 1);
					} else {
						urlBase = docBase.substring(0, queryMarkIndex) + "/";
					}
				} else {
					urlBase = docBase + "/";
				}

				while(xmlDocName.startsWith("../")) {
					String preBase = urlBase.substring(0, urlBase.length() - 1);
					urlBase = preBase.substring(0, preBase.lastIndexOf("/") + 1);
					xmlDocName = xmlDocName.substring(3);
				}
			} else {
				URL docURL = new URL(docBase);
				int index = docBase.indexOf(docURL.getPath(), docBase.indexOf("://") + 3);
				urlBase = docBase.substring(0, index);
			}
			URL url = new URL(APIUtil.escapeURLPathWhenNeed(urlBase) + xmlDocName);
			// The proxy is chosen before any connection is opened.
			checkProxyBypass(url);
			RandomInputable is = null;
			String sessionId = null;
			sessionId = getParameter("sessionId");
			// Full http(s) names, and server requests containing "jrs." with a query, are read
			// over HTTP with the session id and heartbeat interval. Anything else is read into
			// memory whole.
			if (xmlDocName.startsWith("http:") || xmlDocName.startsWith("https:")) {
				url = new URL(xmlDocName);
				is = new jet.ie.io.RAHTTPInput(url, sessionId, _HSInterval).getRandomInputable();
			} else if (xmlDocName != null && xmlDocName.indexOf("jrs.") >= 0
					&& xmlDocName.indexOf("?") >= 0) {
				is = new jet.ie.io.RAHTTPInput(url, sessionId, _HSInterval).getRandomInputable();
			} else {
				// This read resolves the name against the document base itself, not against
				// urlBase.
				InputStream in1 =
					new java.net.URL(getDocumentBase(), xmlDocName).openStream();
			    byte in[] = jet.util.IOTools.getBytesFromStream(in1);
				in1.close();
				// With no bytes the applet shows nothing.
				if (in == null) {
					return;
				}
				is = (RandomInputable)new RAByteArrayInputStream(in);
			}
			PJFCommunicator comm = null;
			comm = new PJFCommunicator(is);
			try {
				String Id = getParameter("sessionId");
				if (Id != null) {
					// The session id is stored as a cookie for the report's host and port, so
					// later requests to that server carry it.
					CookiePool.addCookie("/", url.getHost(), url.getPort(),
						Id);
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
			String action = getParameter("action");
			if (action != null) {
				// The action is case-insensitive; a blank value counts as none.
				action = action.trim().toLowerCase();
				if(action.length() == 0) action = null;
			}
			if (action != null && action.equals("print")) {
				// Width and height stay 0 when missing or not numeric.
				int w = 0;
				int h = 0;
				try {
					w = new Integer(getParameter("width")).intValue();
				}catch(Throwable t) {}
				try {
					h = new Integer(getParameter("height")).intValue();
				}catch(Throwable t) {}
				JLabel lb = new JLabel("Printing ...", JLabel.CENTER);
				this.add(BorderLayout.CENTER, lb);
				this.setSize(w, h);
				doLayout();
				validate();
				lb.setText("Printing ...");
				// Hiding and reshowing the label and the applet forces the status text to paint
				// before the print call, which can block.
				lb.setVisible(false);
				lb.setVisible(true);
				setVisible(false);
				setVisible(true);
				boolean isInteractive = CSUtil.getBoolean(getParameter("interactive"), false);
				boolean isBackground = CSUtil.getBoolean(getParameter("background"), true);
				boolean isUseJDK11 = CSUtil.getBoolean(getParameter("useJDK11"), true);
				boolean isWait = CSUtil.getBoolean(getParameter("wait"), true);
				boolean isSeparateLargePage = CSUtil.getBoolean(getParameter("separateLargePage"), false);
				boolean isNotifyComplete = CSUtil.getBoolean(getParameter("notifyComplete"), true);
				String printerName = getParameter("printer");
				if(printerName != null) {
					printerName = printerName.trim();
					if(printerName.length() == 0) printerName = null;
				}

				// A throwaway frame owns the print dialogs; it is disposed once printing ends.
				Frame f = new Frame();
				jet.thinviewer.print.JReportPrinter.print(f, comm, null, isInteractive,
					null, isBackground, false, null, isUseJDK11, isWait, isSeparateLargePage, null, printerName);

				lb.setText("Completed!");
				lb.setVisible(false);
				lb.setVisible(true);

				// remove the temporary server-side result once printing has finished
				if(isWait && xmlDocName != null && xmlDocName.indexOf("jrs.") >= 0 && xmlDocName.indexOf("?") >= 0 && sessionId != null) {
					String docURL = url.toString();
					int pos = docURL.indexOf("?");
					String base = docURL.substring(0, pos);
					String query = docURL.substring(pos + 1);
					java.util.Hashtable params = CSUtil.parseQuery(query);
					if(params != null) {
						String cmd = (String)params.get(CSUtil.TAG_CMD);
						if(cmd != null && (cmd.equalsIgnoreCase(CSUtil.CMD_WAIT_TEMP_RESULT) ||
							cmd.equalsIgnoreCase(CSUtil.CMD_GET_TEMP_RESULT))) {
							String file = (String)params.get(CSUtil.TAG_FILE);
							if(file != null) {
								try {
									// The delete request goes to the same base URL, with the file
									// name escaped. Any failure is ignored so the print still
									// counts as completed.
									URL newURL = new URL(CSUtil.addUrlPaths(base, "?" + CSUtil.TAG_CMD + "=" + CSUtil.CMD_REMOVE_TEMP_RESULT + "&" + CSUtil.TAG_FILE + "=" + CSUtil.replWithEsc(file)));
									URLConnection conn = jet.client.api.JRClient.getConnection(newURL);
									conn.setRequestProperty("Cookie", sessionId);
									APIUtil.checkResponseOK(jet.client.api.JRClient.openConnection(f, conn));
								} catch (Throwable e) {
								}
							}
						}
					}
				}

				if(isWait && isNotifyComplete) {
					new MsgBox(this, "Print Completed", url.toString(), MsgBox.OK);
				}

				f.dispose();
				return;
			}else {
				String PopFrame = getParameter("PopFrame");
				// Here width and height are required; a missing or bad value throws and is only
				// printed by the outer handler, leaving the applet empty.
				int w = new Integer(this.getParameter("width")).intValue();
				int h = new Integer(this.getParameter("height")).intValue();
				// Any PopFrame value other than "false" opens a separate window.
				boolean popFrm = (PopFrame != null && !PopFrame.equals("false"));
				if (popFrm) {
					jet.client.api.misc.JReportClientRunner runner =
					new jet.client.api.misc.JReportClientRunner(true);			
					runner.setResult(url.toString());
					runner.setCommunicator(comm);
					runner.setAlone(false);
					runner.show();
					runner.viewIt();
				} else {
					ViewerAppletPanel Appl = new ViewerAppletPanel(true);
					Appl.setExportPath(url.toString());
					Appl.runReport(comm);
					this.add(BorderLayout.CENTER, Appl);
					this.setSize(w, h);
					doLayout();
					validate();
				}
			}
		} catch (Throwable th) {
			// Every failure in start is only printed to the console.
			th.printStackTrace();
		}
	} //end of start

	/**
	 * Get the applet Information.
	 *
	 * @return the applet Information.
	 */
	public String getAppletInfo() {
		return "Name: ViewerApplet\r\n" +
			"Author: jsmith\r\n";
	}

	public void init() {
		setLayout(new BorderLayout());
	} //end of init

} //end of ViewerApplet
