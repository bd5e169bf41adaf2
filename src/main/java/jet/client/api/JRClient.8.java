package jet.client.api;
import guitools.toolkit.JDebug;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import jet.client.api.misc.JReportClientRunner;
import jet.client.api.misc.ScriptFileSubmitView;
import jet.cs.CSUtil;
import jet.cs.util.APIConst;
import jet.util.EncodingSupport;

/**
 * Static client for report server commands. Each call builds a query from CSUtil tag and command
 * constants, opens a connection for it, calls APIUtil.checkResponseOK, and then reads the body
 * line by line.
 */
public class JRClient {
	static JRClient $Lv;

	private static boolean $Tv;
	private static boolean $Uv;
	private static boolean $Wv;
	private static boolean $Xv;

	/**
	 * Unlike the other calls, every failure here is printed and logged rather than thrown, so the
	 * caller gets null both on error and when the reply cannot be parsed.
	 */
	public static NodeProp getNodeProperties(Frame parentFrame, String serverUrl, String path) throws MalformedURLException, IOException, JRResponseException {
		NodeProp np = null;
		Vector v = new Vector();
		// A null path is sent as an empty path value rather than leaving the tag out.
		if (path == null)
			path = "";
		String params = "?" + CSUtil.TAG_CMD + "=" + CSUtil.CMD_GET_NODE_PROP +
				"&" + CSUtil.TAG_PATH + "=" + path;
		BufferedReader in = null;
		try {
			// The path is escaped together with the rest of the query, using the same character
			// list as the other commands.
			params = CSUtil.replWithEsc(params, ".=_-|;&<>$/:?\"");
			URLConnection conn = $Wv(parentFrame, serverUrl, params);
			APIUtil.checkResponseOK(conn);
			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			np = $Uv(in.readLine());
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

	private static Hashtable $4v(Hashtable cmdParams) {
		Hashtable htTemp = $2v(cmdParams, CSUtil.CMD_RUN_AND_VIEW);
		htTemp.put(CSUtil.TAG_TASK_CLASS, "jet.server.schedule.jrtasks.ViewRptTask");
		htTemp.put(CSUtil.TAG_RESULT_TYPE, String.valueOf(0));
		return htTemp;
	}

	public static void setNoLoginDialog(boolean noLoginDialog) {
		$Xv = noLoginDialog;
	}

	public static Vector getActive(Frame parentFrame, String serverUrl) throws MalformedURLException, IOException, JRResponseException {
		return $5v(parentFrame, serverUrl, 1);
	}

	public static void stopActive(Frame parentFrame, String serverUrl, String requestId) throws MalformedURLException, IOException, JRResponseException {
		$1v(parentFrame, serverUrl, 1, requestId);
	}

	public static void close(URLConnection conn) {
		try {
			// The package's own connection type is released by closing its input stream, and the
			// standard HttpURLConnection by disconnecting. Any other type is left alone, and all
			// errors are ignored.
			if (conn instanceof jet.net2.www.protocol.http.HttpURLConnection) {
				((jet.net2.www.protocol.http.HttpURLConnection)conn).getInputStream().close();
			} else if (conn instanceof HttpURLConnection) {
				((HttpURLConnection)conn).disconnect();
			}
		} catch (Throwable ignore) {
		}
	}

	public static boolean isEnableDuration(Frame parentFrame, String serverUrl) throws IOException, JRResponseException {
		BufferedReader in = null;
		String str;
		boolean result = false;
		try {
			URLConnection conn = $Wv(parentFrame, serverUrl, CSUtil.replWithEsc("?" + APIConst.TAG_CMD + "=" + APIConst.CMD_IS_ENABLE_DURATION, ".=_-|;&<>$/:?\""));
			APIUtil.checkResponseOK(conn);
			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			// An empty body yields false. Unlike getNodeProperties, connection and read errors
			// reach the caller.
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
		rpi = $Lv(parentFrame, serverUrl, cmdParams);
		if (rpi != null) {
			serverUrl = serverUrl.substring(0, serverUrl.indexOf(rpi.getServletPath())) + rpi.getServletPath() + cmdParams.get(CSUtil.TAG_REPORT);
		}
		return runReport(parentFrame, serverUrl, $4v(cmdParams));
	}

	// Reverses the text and swaps characters pairwise from both ends
	private static String ec(String p) {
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

	public static Vector getCompleted(Frame parentFrame, String serverUrl) throws MalformedURLException, IOException, JRResponseException {
		return $5v(parentFrame, serverUrl, 2);
	}

	// type: 0 = schedules, 1 = active, 2 = completed
	private static Vector $5v(Frame parentFrame, String serverUrl, int type) throws MalformedURLException, IOException, JRResponseException {
		BufferedReader in = null;
		Vector v = new Vector();
		// A type other than 0, 1 or 2 sends the command tag with an empty value, and every
		// returned line is skipped.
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
		URLConnection conn = $Wv(parentFrame, serverUrl, params);
		String str;
		APIUtil.checkResponseOK(conn);
		in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		int len = 0;
		// With a known Content-Length, reading stops once the counted bytes reach it. With -1
		// (unknown length) it runs to end of stream.
		int ori = conn.getContentLength();
		while ((ori < 0 || len < ori) && (str = in.readLine()) != null) {
			// Each line is counted with two extra bytes for a CR LF terminator. Lines "a=1" and
			// "b=22" count 5 + 6 = 11.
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

	public static String getJDKVersionOfServer(Frame parentFrame, String serverUrl) throws MalformedURLException, IOException, JRResponseException {
		URLConnection objCon = $Wv(parentFrame, serverUrl, $2v(null, CSUtil.CMD_GET_JDKVERION));
		APIUtil.checkResponseOK(objCon);
		return objCon.getHeaderField(CSUtil.TAG_JDKVERION);
	}

	public static Vector getScheduleFiles(Frame parentFrame, String serverUrl) throws MalformedURLException, IOException, JRResponseException {
		BufferedReader in = null;
		Vector vector = null;
		int i;
		String params = "?" + CSUtil.TAG_CMD + "=" + CSUtil.CMD_GET_SCHEDULE_FILES;
		String urlstr = serverUrl + params;
		// Built only to throw MalformedURLException early on a bad URL. The object itself is
		// discarded.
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
				// Stops early if the body has fewer lines than the announced count.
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

	public static Vector getReferUsers(Frame pframe, String url, String uid) throws MalformedURLException, IOException, JRResponseException {
		URLConnection objCon = null;
		int i = 0, len = 0;
		StringBuffer sb = new StringBuffer();
		String str = null;

		String params = "?" + CSUtil.TAG_CMD + "=" + CSUtil.CMD_GET_REFER_USERS + "&" + CSUtil.TAG_UID + "=" + uid;
		params = CSUtil.replWithEsc(params, ".=_-|;&<>$/:?\"");
		objCon = $Wv(pframe, url, params);
		APIUtil.checkResponseOK(objCon);
		BufferedReader bfr = new BufferedReader(new InputStreamReader(objCon.getInputStream()));
		try {
			len = objCon.getContentLength();
			if (len > 0) {
				while ((str = bfr.readLine()) != null)
					sb.append(str);
			} else {
				while (i < len && (str = bfr.readLine()) != null) {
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
		// The joined body is expected to carry one wrapping character at each end. A body "[u1,
		// u2]" becomes "u1, u2" and yields the entries "u1" and "u2". The tokenizer skips empty
		// tokens, and each entry is trimmed.
		str = sb.substring(1, sb.length() - 1);
		Vector refers = new Vector();
		if (str != null && str.length() > 0) {
			StringTokenizer stk = new StringTokenizer(str, ",", false);
			while (stk.hasMoreTokens()) {
				refers.addElement(stk.nextToken().trim());
			}
		}
		return refers;
	}

	public static Vector[] getParamDescAndGrpCols(Frame parentFrame, String serverUrl) throws MalformedURLException, IOException, JRResponseException {
		return getParamDescAndGrpCols(parentFrame, serverUrl, null);
	}

	public static Vector[] getParamDescAndGrpCols(Frame parentFrame, String serverUrl, Hashtable optParams) throws MalformedURLException, IOException, JRResponseException {
		Vector[] result = null;

		if (optParams == null)
			optParams = new Hashtable();

		ResourcePathInfo rpi;
		// Same URL rewrite as in sendCmdRunAndViewEx, applied before the parameter description is
		// requested.
		rpi = $Lv(parentFrame, serverUrl, optParams);
		if (rpi != null) {
			serverUrl = serverUrl.substring(0, serverUrl.indexOf(rpi.getServletPath())) + rpi.getServletPath() + optParams.get(CSUtil.TAG_REPORT);
		}

		InputStream stream = getParamDescStream(parentFrame, serverUrl, optParams);
		// A null stream leaves the result null.
		if (stream != null) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
			result = parseParamDescStream(reader, null);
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
		// Reads https.proxyPort when $Tv is set, otherwise http.proxyPort. The result is null when
		// the property is not defined.
		if ($Tv)
			result = System.getProperty("https.proxyPort");
		else
			result = System.getProperty("http.proxyPort");
		return result;
	}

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

		// Each option is read as a string from exOpt. A missing or unparsable value falls back to
		// the default given as the second argument. For example, compressImagePdf defaults to 20
		// and charWidth to -1.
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
		// delimiter is passed through String.valueOf, so a missing delimiter arrives as the
		// four-character text "null", not as a null reference.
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
		// The failure flags are taken from the export list before the download. The list is
		// removed only after both steps have used it.
		boolean[] r = JReportClientRunner.getExportFailedIDs(vct);
		JReportClientRunner.download(vct);
		JReportClientRunner.removeExportList(vct);
		return r;
	}

	public static Vector getStyleGroupDisplayNames(Frame parentFrame, String serverUrl, String uid) throws MalformedURLException, IOException, JRResponseException {
		return getStyleGroupDisplayNames(parentFrame, serverUrl, uid, null);
	}

	public static Vector getStyleGroupDisplayNames(Frame parentFrame, String serverUrl, String uid, Hashtable params)
			throws MalformedURLException, IOException, JRResponseException {
		if (params == null)
			params = new Hashtable();
		$Lv(parentFrame, serverUrl, params);
		StringBuffer sb = new StringBuffer();

		URLConnection objCon = null;
		int i = 0, len = 0;
		String str = null;

		if (params != null) {
			String catalog = null;
			String report = null;
			String catVersion = null;
			String rptVersion = null;

			// Optional tags are appended only when present in params, and the whole query is
			// escaped as one string below.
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

		objCon = $Wv(parentFrame, serverUrl, CSUtil.replWithEsc(sb.toString(), ".=_-|;&<>$/:?\""));
		APIUtil.checkResponseOK(objCon);
		// The same buffer is cleared and reused to collect the response body.
		sb.delete(0, sb.length());

		BufferedReader in = new BufferedReader(new InputStreamReader(objCon.getInputStream()));
		try {
			len = objCon.getContentLength();
			if (len > 0) {
				while ((str = in.readLine()) != null) {
					sb.append(str);
				}
			} else {
				while (i < len && (str = in.readLine()) != null) {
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

	public static boolean hasPageSecurity(Frame parentFrame, String serverUrl) throws MalformedURLException, IOException, JRResponseException {
		return hasPageSecurity(parentFrame, serverUrl, null, null);
	}

	public static boolean hasPageSecurity(Frame parentFrame, String serverUrl, String p_report, String p_catalog) throws MalformedURLException, IOException, JRResponseException {
		// Catalog and report are added to the command table only when non-null.
		Hashtable params = $2v(null, CSUtil.CMD_HAS_PAGE_SECURITY);
		if (p_catalog != null)
			params.put(CSUtil.TAG_CATALOG, p_catalog);
		if (p_report != null)
			params.put(CSUtil.TAG_REPORT, p_report);
		URLConnection objCon = $Wv(parentFrame, serverUrl, params);
		APIUtil.checkResponseOK(objCon);
		BufferedReader br = null;
		String line = null;
		String bln = null;
		br = new BufferedReader(new InputStreamReader(objCon.getInputStream()));
		int len = objCon.getContentLength();
		int s = 0;

		// Only the last line read decides the result. With no lines, or an unparsable one,
		// getBoolean falls back to false.
		while ((len < 0 || s < len) && (line = br.readLine()) != null) {
			bln = line;
			s = s + line.length() + 2;
		}
		close(objCon);
		return CSUtil.getBoolean(bln, false);
	}

	public static String[] getSupportedEncodingNames() {
		return EncodingSupport.getSupportedEncodingNames();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
