package jet.client.api;

import guitools.MsgBox;
import guitools.toolkit.JDebug;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.Provider;
import java.security.Security;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import jet.JCliResource;
import jet.client.api.misc.JReportClientRunner;
import jet.cs.CSUtil;
import jet.cs.Param;
import jet.cs.ParamCanceledException;
import jet.cs.ParseParamValuesException;
import jet.cs.ui.ParamsDialog;
import jet.cs.ui.ParamsTookit;
import jet.cs.util.APIConst;

public class JRClient {
	/**
	 * This token is the part of the User-Agent header built in $Ov.
	 */
	private static final String $Jv = CSUtil.USER_AGENT_JRCLIENT_API;

	static JRClient $Lv;
	
	static final Hashtable $Mv;
	static String $Nv;
	static String $Ov;
	static String $Pv;
	/**
	 * This holds the state changed by setSSL and read by getSSL.
	 */
	private static boolean $Tv;
	private static boolean $Wv;

	public static Vector getParamVector(Frame parent, String url,
			String paramStream, Locale locale,
			Hashtable parameters)
			throws MalformedURLException, IOException, JRResponseException,
			ParseParamValuesException, ParamCanceledException {
		Vector paramVector = null;
		Vector paramDescVector = null;
		Vector groupIdVector = null;
		// A null table is replaced so that both server calls below receive a non-null parameter
		// table.
		if (parameters == null) {
			parameters = new Hashtable();
		}
		$Lv(parent, url, parameters);
		Vector descAndColumns[] = getParamDescAndGrpCols(parent, url, parameters);
		// Index 0 holds the parameter descriptions and index 2 the group IDs. Index 1 is not used
		// here.
		if (descAndColumns != null) {
			paramDescVector = descAndColumns[0];
			groupIdVector = descAndColumns[2];
		}
		int paramCount = paramDescVector != null ? paramDescVector.size() : 0;
		if (paramCount > 0) {
			// With no paramStream the user is prompted with a dialog. Otherwise the stream is
			// parsed against the descriptions without any UI.
			if (paramStream == null) {
				String reportName = null;
				try {
					// A malformed URL only costs the dialog its title, which falls back to an
					// empty string.
					reportName = APIUtil.parseReportURL(url)[1];
				} catch (Exception ex) {
				}
				ParamsTookit.setServerURL(url);
				Vector inputParams = ParamsTookit.getReportParams(url, parameters);
				// A temporary Frame is created and disposed when no parent is given. A caller's
				// parent is never disposed.
				Frame localParent = (parent != null) ? parent : new Frame();
				ParamsDialog paramFrame = new ParamsDialog(localParent,
						(reportName != null) ? reportName : "", inputParams,
						groupIdVector, true,
						(locale != null) ? locale :
						Locale.getDefault());
				// The param engine is removed before the cancel check, so cancelling still removes
				// it.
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
			} else {
				paramVector = CSUtil.parseParamValuesToVector(paramStream,
						paramDescVector);
			}
		}
		// Callers always get a non-null Vector, which is empty when the report has no parameters.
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

	public static Vector getParamVector(Frame parent, String url, Locale locale)
			throws MalformedURLException, IOException, JRResponseException,
			ParamCanceledException {
		Vector paramVector = null;
		Vector paramDescVector = null;
		Vector groupIdVector = null;
		// This overload always shows the dialog when parameters exist and never parses a stream.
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
			// Unlike the five-argument overload, no parameter table is passed here.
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

	public static void exportTasks(String url, String fileName, String tasks)
			throws MalformedURLException, IOException, JRResponseException {
		String tmpUrl = APIUtil.formatServerURL(url);
		// The existing query is dropped only when '?' is not the first character. fileName is
		// appended unescaped, while tasks is escaped.
		int indexOfQuestionMark = tmpUrl.indexOf("?");
		if (indexOfQuestionMark > 0) {
			tmpUrl = tmpUrl.substring(0, indexOfQuestionMark);
		}
		URLConnection connection = openConnection(null,
				getConnection(new URL(tmpUrl + "?" + CSUtil.TAG_CMD + "="
						+ CSUtil.CMD_EXPORT_SCHEDULE_TO_FILE + "&exportfile="
						+ fileName + "&d1=" + CSUtil.replWithEsc(tasks))), true,
				true);
		APIUtil.checkResponseOK(connection);
		close(connection);
	}

	public static Hashtable getVersionProperties(Frame parent, String url,
			Hashtable info) 
			throws IOException, JRResponseException {
		Hashtable versionProperties = new Hashtable();
		URLConnection connection;
		String cmd = null;
		// info must not be null, and its "type" entry selects the command. Types 0 and 4 map to
		// report properties, 1 to result properties, and 2 and 3 to result-document properties.
		// Any other type leaves cmd null, and string concatenation writes it as "null".
		int type = CSUtil.parseInt((String) info.get("type"));
		if (type == 0 || type == 4) {
			cmd = APIConst.CMD_GET_RPT_VER_PROP;
		} else if (type == 1) {
			cmd = APIConst.CMD_GET_RST_VER_PROP;
		} else if (type == 2 || type == 3) {
			cmd = APIConst.CMD_GET_RSTDOC_VER_PROP;
		}
		String query = APIUtil.makeQuery(info);
		connection = $Wv(parent, url, "?" + APIConst.TAG_CMD
				+ "=" + cmd + "&" + query);
		APIUtil.checkResponseOK(connection);
		String read;
		BufferedReader psReader = new BufferedReader(new InputStreamReader(
				connection.getInputStream()));
		try {
			// Only the first line of the response is parsed. An empty response yields an empty
			// table.
			if ((read = psReader.readLine()) != null) {
				Hashtable ht = CSUtil.parseQuery(read);
				String userPermStr = (String) ht.get("USER_PERMISSION");
				// Surrounding braces are stripped, so "{a,b}" becomes "a,b". A missing value stays
				// null and is still passed on.
				if (userPermStr != null && userPermStr.startsWith("{")
						&& userPermStr.endsWith("}")) {
					userPermStr = userPermStr.substring(1,
							userPermStr.length() - 1);
				}
				versionProperties.put("USER_PERMISSION",
						$Pv(APIConst.TAG_USER_PERMISSION, userPermStr));

				String rolePermStr = (String) ht.get("ROLE_PERMISSION");
				if (rolePermStr != null && rolePermStr.startsWith("{")
						&& rolePermStr.endsWith("}")) {
					rolePermStr = rolePermStr
							.substring(1, rolePermStr.length() - 1);
				}
				versionProperties.put("ROLE_PERMISSION",
						$Pv(APIConst.TAG_ROLE_PERMISSION, rolePermStr));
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

	public static void deleteCatVersion(Frame parent, String url,
			String versionID, String catName, Properties props)
			throws MalformedURLException, IOException, JRResponseException {
		URLConnection connection;
		if (props == null) {
			props = new Properties();
		}
		// versionID goes through replWithEsc twice, once on its own and again as part of the whole
		// query, while catName goes through only once. A null catName is sent as an empty value.
		connection = $Wv(parent, url,
				CSUtil.replWithEsc("?" + CSUtil.TAG_CMD + "=" + CSUtil.CMD_DEL_CAT_VER
						+ "&" + CSUtil.TAG_VERSION_ID + "="
						+ CSUtil.replWithEsc(versionID) + "&" + CSUtil.TAG_CATALOG
						+ "=" + ((catName == null) ? "" : catName), ".=_-|;&<>$/:?\""));
		APIUtil.checkResponseOK(connection);
		close(connection);
	}

	public static void saveVersionProperties(Frame parent, String url,
			Hashtable serverContent) 
			throws IOException, JRResponseException {
		URLConnection connection;
		Hashtable args = new Hashtable();
		String cmd = null;
		String path = null;
		// This mutates the caller's table: one of the report or result entries is removed, and the
		// path entry is set from the other. Unlike getVersionProperties, type 4 is not handled
		// here and leaves cmd null.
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
			// Only type 1 adds this flag to the saved properties.
			serverContent.put("resultInReportProp", "true");
			serverContent.put(APIConst.TAG_PATH, path);
		} else if (type == 2 || type == 3) {
			cmd = APIConst.CMD_SAVE_RSTDOC_VER_PROP;
			serverContent.remove(APIConst.TAG_REPORT);
			path = (String) serverContent.get(APIConst.TAG_RESULT);
			serverContent.put(APIConst.TAG_PATH, path);
		}
		String query = APIUtil.makeQuery(serverContent);
		connection = $Wv(parent, url, "?" + APIConst.TAG_CMD
				+ "=" + cmd + "&" + query);
		APIUtil.checkResponseOK(connection);
		close(connection);
	}

	/**
	 * This requests the folder-files command. The response body is handed back as is after the
	 * status check.
	 */
	public static InputStream getSelectedFolderComment(Frame parent, String url)
			throws IOException, JRResponseException {
		URLConnection connection = $Wv(parent, url,
				$2v(null, CSUtil.CMD_GET_FOLDER_FILES));
		APIUtil.checkResponseOK(connection);
		// The stream is returned open and the connection is not closed here, so the caller owns
		// closing it.
		return connection.getInputStream();
	}

	private static String $Mv(String a, String b) {
		// StringBuffer.append writes a null argument as "null", so a null url produces the text
		// "null?...".
		return new StringBuffer().append(a).append(b).toString();
	}

	public static boolean getSSL() {
		return $Tv;
	}

	public static boolean setSSL(boolean enabled) {
		boolean hasHttpsProvider = true;
		// This acts only when the state actually changes. Disabling, or asking for the state
		// already in force, returns true without touching providers or properties.
		if ($Tv != enabled) {
			// The flag is set before the provider is loaded, so it stays true even when loading
			// fails and false is returned.
			$Tv = enabled;
			if (enabled) {
				try {
					Security
							.addProvider((Provider) Class
									.forName(
											"com.sun.net.ssl.internal.ssl.Provider")
									.newInstance());
					Properties props = System.getProperties();
					// This replaces any existing java.protocol.handler.pkgs value instead of
					// appending to it. URL protocol handlers are cached per protocol, so URLs
					// whose handler was already resolved may not see the change.
					props.put("java.protocol.handler.pkgs",
							"com.sun.net.ssl.internal.www.protocol");
					System.setProperties(props);
				} catch (ClassNotFoundException e) {
					// Only a missing provider class shows a dialog to the user. The other
					// reflection failures are printed to standard output.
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

	public static void deleteTempResult(Frame parent, String url,
			String tempPath) {
		// This method never throws. Every failure, including a failure to close, is only logged as
		// a warning.
		URLConnection connection = null;
		try {
			connection = openConnection(
					parent,
					getConnection(new URL($Mv(url,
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

	private static void connect(URLConnection connection, String connetctStr) {
		try {
			// The order matters: request setup comes first, then the optional body, then the
			// header read that sends the request, and the hook runs last. Writing a body after the
			// request has gone out would fail.
			$Zv(connection);
			if (connetctStr != null && connetctStr.length() > 0) {
				// A body is sent only for a non-empty string, and setting output turns the request
				// into a POST. A null or empty string leaves a GET.
				connection.setDoOutput(true);
				OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream());
				out.write(connetctStr);
				out.close();
			}
			// reading a header field forces the request to be sent
			connection.getHeaderField(0);
			$Nv(connection);
		} catch (Throwable t) {
			throw rethrow$(t);
		}
	}
	
	// hook called once a connection is established; does nothing
	private static void $Nv(URLConnection connection) {
	}

	public static Vector getPrintersOfServer(Frame parent, String url)
			throws MalformedURLException, IOException, JRResponseException {
		URLConnection connection = $Wv(parent, url, $2v(null, CSUtil.CMD_GET_PRINTERS));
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
				// Each line is counted with two extra characters for a CR LF terminator, so
				// reading stops once the running count reaches the declared content length. For
				// example, with a length of 12 and the lines "abc" and "defg", the counts are 5
				// and then 11, so a third line would still be read. When the length is unknown
				// (-1), the loop reads to end of stream. Lines are joined with no separator before
				// being decoded.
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

	public static boolean[] exportVersionResult(String url, String savePath,
			String exportFormat, String exportPageRange, String exportPageSize,
			String wordExportMethod, String wordPageBreak,
			String xlsEmbeddedImg, String xlsUseHTMLPage,
			String originalSheetName, boolean checkNameax2, boolean noColHeader,
			char delimiter, boolean mongoDB, boolean outwards,
			boolean ongoing, boolean overWrite, boolean byPage, 
			boolean bookmarks, int dpi, boolean autoStyle, 
			boolean querySubmitted, int fitToPageHeight, 
			int fitToPageWidth, boolean exportFreezePane,
			boolean pdfFontEmbed, boolean pdfFullEmbed,
			boolean givenDPIValid, boolean exportFlag1) throws MalformedURLException,
			IOException, JRResponseException {
		// This overload forwards exportFlag1 and sets the next two export flags to true. pdfSealed
		// becomes false and orientation becomes -1.
		return exportVersionResult(url, savePath, exportFormat,
				exportPageRange, exportPageSize, wordExportMethod,
				wordPageBreak, xlsEmbeddedImg, xlsUseHTMLPage,
				originalSheetName, checkNameax2, noColHeader, delimiter,
				mongoDB, outwards, ongoing, 
				overWrite, byPage, bookmarks, dpi, autoStyle, querySubmitted, 
				fitToPageHeight, fitToPageWidth, exportFreezePane, 
				pdfFontEmbed, pdfFullEmbed, false, -1, givenDPIValid, exportFlag1, 
				true, true);
	}

	public static String makeViewVersionURL(String url, String fileName) {
		// url is used as is and must carry no query of its own. Only fileName is escaped.
		return new StringBuffer().append(url).append("?")
				.append(CSUtil.TAG_CMD).append("=")
				.append(CSUtil.CMD_GET_VER_RESULT).append("&")
				.append(CSUtil.TAG_FILE).append("=")
				.append(CSUtil.replWithEsc(fileName)).toString();
	}

	public static boolean[] exportVersionResult(String url, String savePath,
			String exportFormat, String exportPageRange, String exportPageSize,
			String wordExportMethod, String wordPageBreak,
			String xlsEmbeddedImg, String xlsUseHTMLPage,
			String originalSheetName, boolean checkNameax2, boolean noColHeader,
			char delimiter, boolean mongoDB, boolean outwards,
			boolean ongoing, boolean overWrite, boolean byPage,
			boolean bookmarks, int dpi, boolean autoStyle, 
			boolean querySubmitted, int fitToPageHeight, 
			int fitToPageWidth, boolean exportFreezePane,
			boolean pdfFontEmbed, boolean pdfFullEmbed,
			boolean givenDPIValid)
			throws MalformedURLException, IOException, JRResponseException {
		// This overload sets the first two export flags to true, pdfSealed to false and
		// orientation to -1.
		return exportVersionResult(url, savePath, exportFormat,
				exportPageRange, exportPageSize, wordExportMethod,
				wordPageBreak, xlsEmbeddedImg, xlsUseHTMLPage,
				originalSheetName, checkNameax2, noColHeader, delimiter,
				mongoDB, outwards, ongoing, 
				overWrite, byPage, bookmarks, dpi, autoStyle, querySubmitted, 
				fitToPageHeight, fitToPageWidth, exportFreezePane, 
				pdfFontEmbed, pdfFullEmbed, false, -1, givenDPIValid, 
				true, true);
	}

	public static boolean[] exportVersionResult(String url, String savePath,
			String exportFormat, String exportPageRange, String exportPageSize,
			String wordExportMethod, String wordPageBreak,
			String xlsEmbeddedImg, String xlsUseHTMLPage,
			String originalSheetName, boolean checkNameax2, boolean noColHeader,
			char delimiter, boolean mongoDB, boolean outwards,
			boolean ongoing, boolean overWrite, boolean byPage,
			boolean bookmarks, int dpi, boolean autoStyle, 
			boolean querySubmitted, int fitToPageHeight, int fitToPageWidth, 
			boolean exportFreezePane, boolean pdfFontEmbed,
			boolean pdfFullEmbed, boolean pdfSealed, int orientation,
			boolean givenDPIValid, boolean exportFlag1, boolean exportFlag2,
			boolean exportFlag3)
			throws MalformedURLException, IOException, JRResponseException {
		// extraFlag and the last export flag are passed as false.
		return exportVersionResult(url, savePath, exportFormat,
				exportPageRange, exportPageSize, wordExportMethod,
				wordPageBreak, xlsEmbeddedImg, xlsUseHTMLPage,
				originalSheetName, checkNameax2, noColHeader, delimiter,
				mongoDB, outwards, ongoing, overWrite, byPage, bookmarks, dpi,
				autoStyle, querySubmitted, false, fitToPageHeight, fitToPageWidth, 
				exportFreezePane, pdfFontEmbed, pdfFullEmbed,
				false, -1, givenDPIValid, exportFlag1, exportFlag2, exportFlag3, false);
	}

	public static boolean[] exportVersionResult(String url, String savePath,
			String exportFormat, String exportPageRange, String exportPageSize,
			String wordExportMethod, String wordPageBreak,
			String xlsEmbeddedImg, String xlsUseHTMLPage,
			String originalSheetName, boolean checkNameax2, boolean noColHeader,
			char delimiter, boolean mongoDB, boolean outwards,
			boolean ongoing, boolean overWrite, boolean byPage,
			boolean bookmarks, int dpi, boolean autoStyle, 
			boolean querySubmitted, int fitToPageHeight, int fitToPageWidth, 
			boolean exportFreezePane, boolean pdfFontEmbed,
			boolean pdfFullEmbed, boolean pdfSealed, int orientation,
			boolean givenDPIValid, boolean exportFlag1, boolean exportFlag2)
			throws MalformedURLException, IOException, JRResponseException {
		// The third export flag is passed as false.
		return exportVersionResult(url, savePath, exportFormat,
				exportPageRange, exportPageSize, wordExportMethod,
				wordPageBreak, xlsEmbeddedImg, xlsUseHTMLPage,
				originalSheetName, checkNameax2, noColHeader, delimiter,
				mongoDB, outwards, ongoing, overWrite, byPage, bookmarks, dpi,
				autoStyle, querySubmitted, fitToPageHeight, fitToPageWidth, 
				exportFreezePane, pdfFontEmbed, pdfFullEmbed,
				false, -1, givenDPIValid, exportFlag1, exportFlag2, false);
	}

	public static boolean[] exportVersionResult(String url, String savePath,
			String exportFormat, String exportPageRange, String exportPageSize,
			String wordExportMethod, String wordPageBreak,
			String xlsEmbeddedImg, String xlsUseHTMLPage,
			String originalSheetName, boolean checkNameax2, boolean noColHeader,
			char delimiter, boolean mongoDB, boolean outwards,
			boolean ongoing, boolean overWrite, boolean byPage,
			boolean bookmarks, int dpi, boolean autoStyle, 
			boolean querySubmitted, int fitToPageHeight, int fitToPageWidth, 
			boolean exportFreezePane, boolean pdfFontEmbed,
			boolean pdfFullEmbed, boolean pdfSealed, int orientation,
			boolean givenDPIValid, boolean exportFlag1, boolean exportFlag2,
			boolean exportFlag3, boolean exportFlag4)
			throws MalformedURLException, IOException, JRResponseException {
		// This overload forwards all its arguments and passes extraFlag and the last export flag
		// as false.
		return exportVersionResult(url, savePath, exportFormat,
				exportPageRange, exportPageSize, wordExportMethod,
				wordPageBreak, xlsEmbeddedImg, xlsUseHTMLPage,
				originalSheetName, checkNameax2, noColHeader, delimiter,
				mongoDB, outwards, ongoing, overWrite, byPage, bookmarks, dpi,
				autoStyle, querySubmitted, false, fitToPageHeight, fitToPageWidth, 
				exportFreezePane, pdfFontEmbed, pdfFullEmbed,
				pdfSealed, orientation, givenDPIValid, exportFlag1, exportFlag2,
				exportFlag3, exportFlag4, false);
	}

	public static boolean[] exportVersionResult(String url, String savePath,
			String exportFormat, String exportPageRange, String exportPageSize,
			String wordExportMethod, String wordPageBreak,
			String xlsEmbeddedImg, String xlsUseHTMLPage,
			String originalSheetName, boolean checkNameax2, boolean noColHeader,
			char delimiter, boolean mongoDB, boolean outwards,
			boolean ongoing, boolean overWrite, boolean byPage,
			boolean bookmarks, int dpi, boolean autoStyle, 
			boolean querySubmitted, boolean extraFlag, int fitToPageHeight, 
			int fitToPageWidth, boolean exportFreezePane,
			boolean pdfFontEmbed, boolean pdfFullEmbed,
			boolean pdfSealed, int orientation, boolean givenDPIValid,
			boolean exportFlag1, boolean exportFlag2, boolean exportFlag3,
			boolean exportFlag4, boolean exportFlag5)
			throws MalformedURLException, IOException, JRResponseException {
		// savePath is escaped into the file parameter of a version-result URL, and that URL is the
		// source for every export in the list.
		String fileURL = makeViewVersionURL(url, savePath);
		Vector downloadList = JReportClientRunner.getExportList(fileURL,
				exportFormat, exportPageRange, exportPageSize, wordExportMethod,
				wordPageBreak, xlsEmbeddedImg, xlsUseHTMLPage,
				originalSheetName, checkNameax2, noColHeader, String
						.valueOf(delimiter), mongoDB, outwards,
				ongoing, overWrite, byPage, bookmarks, dpi, autoStyle, querySubmitted, 
				extraFlag, fitToPageHeight, fitToPageWidth, 
				exportFreezePane, pdfFontEmbed, pdfFullEmbed,
				pdfSealed, orientation, givenDPIValid, exportFlag1, exportFlag2,
				exportFlag3, exportFlag4, exportFlag5);
		// Failed IDs are taken from the export list before the download runs, and the list is
		// removed only after the download.
		boolean[] failed = JReportClientRunner.getExportFailedIDs(downloadList);
		JReportClientRunner.download(downloadList);
		JReportClientRunner.removeExportList(downloadList);
		return failed;
	}

	private static void $Ov(URLConnection connection) {
		// The header value is built from fixed text plus $Jv.
		connection.setRequestProperty("User-Agent", new StringBuffer()
				.append("JRViewer").append("/1.00 ").append($Jv)
				.append("/").append("1.11").toString());
	}

	public static void deleteCompleted(Frame parent, String url,
			String resultPath) throws MalformedURLException, IOException,
			JRResponseException {
		// The numeric argument 2 selects the delete-completed variant of the shared request.
		$1v(parent, url, 2, resultPath);
	}

	public static boolean[] exportVersionResult(String url, String savePath,
			String exportFormat, String exportPageRange, String exportPageSize,
			String wordExportMethod, String wordPageBreak,
			String xlsEmbeddedImg, String xlsUseHTMLPage,
			String originalSheetName, boolean checkNameax2, boolean noColHeader,
			char delimiter, boolean mongoDB, boolean outwards,
			boolean ongoing, boolean overWrite, boolean byPage,
			boolean bookmarks, int dpi, boolean autoStyle, 
			boolean querySubmitted, boolean extraFlag, int fitToPageHeight, 
			int fitToPageWidth, boolean exportFreezePane,
			boolean pdfFontEmbed, boolean pdfFullEmbed,
			boolean pdfSealed, int orientation, boolean givenDPIValid,
			boolean exportFlag1, boolean exportFlag2, boolean exportFlag3,
			boolean exportFlag4) throws MalformedURLException,
			IOException, JRResponseException {
		String fileURL = makeViewVersionURL(url, savePath);
		Vector downloadList = JReportClientRunner.getExportList(fileURL,
				exportFormat, exportPageRange, exportPageSize, wordExportMethod,
				wordPageBreak, xlsEmbeddedImg, xlsUseHTMLPage,
				originalSheetName, checkNameax2, noColHeader, String
						.valueOf(delimiter), mongoDB, outwards,
				ongoing, overWrite, byPage, bookmarks, dpi, autoStyle, querySubmitted, 
				extraFlag, fitToPageHeight, fitToPageWidth,
				exportFreezePane, pdfFontEmbed, pdfFullEmbed,
				pdfSealed, orientation, givenDPIValid, exportFlag1, exportFlag2,
				exportFlag3, exportFlag4);
		boolean[] failed = JReportClientRunner.getExportFailedIDs(downloadList);
		JReportClientRunner.download(downloadList);
		JReportClientRunner.removeExportList(downloadList);
		return failed;
	}

	private static Vector[] parseParamDescStream(BufferedReader in, Hashtable params) {
		try {
			// Every failure from the parser, checked or not, leaves through rethrow$.
			return Param.parseParamDescStream(in, params);
		} catch (Throwable t) {
			throw rethrow$(t);
		}
	}

	private static Vector[] parseParamDescStream(BufferedReader in) {
		return parseParamDescStream(in, null);
	}

	public static boolean[] exportVersionResult(String url, String savePath,
			String exportFormat, String exportPageRange, String exportPageSize,
			String wordExportMethod, String wordPageBreak,
			String xlsEmbeddedImg, String xlsUseHTMLPage,
			boolean checkNameax2, boolean noColHeader,
			char delimiter, boolean mongoDB, boolean outwards,
			boolean ongoing, boolean overWrite, boolean byPage,
			boolean bookmarks, int dpi, boolean autoStyle) throws MalformedURLException, IOException,
			JRResponseException {
		// the last string argument is not forwarded; null is passed in its place
		return exportVersionResult(url, savePath, exportFormat,
				exportPageRange, exportPageSize, wordExportMethod,
				wordPageBreak, xlsEmbeddedImg, null,
				checkNameax2, noColHeader, delimiter,
				mongoDB, outwards, ongoing, overWrite, byPage, bookmarks, dpi,
				autoStyle, false, -1, -1, false, false, false,
				false, -1);
	}

	public static boolean[] exportVersionResult(String url, String savePath,
			String exportFormat, String exportPageRange, String exportPageSize,
			String wordExportMethod, String wordPageBreak,
			String xlsEmbeddedImg, String xlsUseHTMLPage,
			boolean checkNameax2, boolean noColHeader,
			char delimiter, boolean mongoDB, boolean outwards,
			boolean ongoing, boolean overWrite, boolean byPage,
			boolean bookmarks, int dpi, boolean autoStyle, 
			boolean querySubmitted, int fitToPageHeight, 
			int fitToPageWidth, boolean exportFreezePane,
			boolean pdfFontEmbed, boolean pdfFullEmbed) throws MalformedURLException,
			IOException, JRResponseException {
		// This overload adds pdfSealed false and orientation -1.
		return exportVersionResult(url, savePath, exportFormat,
				exportPageRange, exportPageSize, wordExportMethod,
				wordPageBreak, xlsEmbeddedImg, xlsUseHTMLPage,
				checkNameax2, noColHeader, delimiter,
				mongoDB, outwards, ongoing, overWrite, byPage, bookmarks, dpi,
				autoStyle, querySubmitted, fitToPageHeight, fitToPageWidth,
				exportFreezePane, pdfFontEmbed, pdfFullEmbed,
				false, -1);
	}

	public static boolean[] exportVersionResult(String url, String savePath,
			String exportFormat, String exportPageRange, String exportPageSize,
			String wordExportMethod, String wordPageBreak,
			String xlsEmbeddedImg, String xlsUseHTMLPage,
			boolean checkNameax2, boolean noColHeader,
			char delimiter, boolean mongoDB, boolean outwards,
			boolean ongoing, boolean overWrite, boolean byPage,
			boolean bookmarks, int dpi, boolean autoStyle, 
			boolean querySubmitted, int fitToPageHeight, int fitToPageWidth, 
			boolean exportFreezePane, boolean pdfFontEmbed,
			boolean pdfFullEmbed, boolean pdfSealed, int orientation)
			throws MalformedURLException, IOException, JRResponseException {
		// originalSheetName is sent as null and givenDPIValid and the first export flag as false,
		// while the next two flags are true.
		return exportVersionResult(url, savePath, exportFormat,
				exportPageRange, exportPageSize, wordExportMethod,
				wordPageBreak, xlsEmbeddedImg, xlsUseHTMLPage,
				null, checkNameax2, noColHeader, delimiter,
				mongoDB, outwards, ongoing, overWrite, byPage, bookmarks, dpi,
				autoStyle, querySubmitted, fitToPageHeight, fitToPageWidth, 
				exportFreezePane, pdfFontEmbed, pdfFullEmbed,
				pdfSealed, orientation, false, false, true, true);
	}
}
