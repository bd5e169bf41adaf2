package jet.client.api;

import guitools.toolkit.JDebug;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import jet.JCliResource;
import jet.client.api.misc.JReportClientRunner;
import jet.cs.CSUtil;
import jet.cs.util.APIConst;

public class JRClient {
    /**
     * A single instance shared by every caller in the process.
     */
    static JRAuth $Kv = new JRAuth();
    static JRClient $Lv;
    static String $Pv;
    private static boolean $Uv;
    private static boolean $Wv;

    public static boolean[] exportVersionResult(String server, String versionId, String option2, String option3,
            String option4, String option5, String option6, String option7, boolean flag0, boolean flag1,
            char delimiter, boolean flag2, boolean flag3, boolean flag4, boolean flag5)
            throws MalformedURLException, IOException, JRResponseException {
        // The overloads below take more parameters. This one passes null and fixed defaults for
        // all of the options its signature lacks.
        return exportVersionResult(server, versionId, option2, option3, option4, option5, option6, option7, null,
                flag0, flag1, delimiter, flag2, flag3, flag4, flag5, false, false, 0, false, false, -1, -1, false,
                false, false, false, -1);
    }

    public static boolean[] exportVersionResult(String server, String versionId, String option2, String option3,
            String option4, String option5, String option6, String option7, String option8, String option9,
            boolean flag0, boolean flag1, char delimiter, boolean flag2, boolean flag3, boolean flag4, boolean flag5,
            boolean flag6, boolean flag7, int value0, boolean flag8, boolean flag9, boolean flag10, int value1,
            int value2, boolean flag11, boolean flag12, boolean flag13, boolean flag14, int value3, boolean flag15,
            boolean flag16, boolean flag17, boolean flag18, boolean flag19, boolean flag20, boolean flag21,
            int value4, String option10, boolean flag22)
            throws MalformedURLException, IOException, JRResponseException {
        // The delimiter is sent as a one-character string.
        Vector exportList = JReportClientRunner.getExportList(makeViewVersionURL(server, versionId), option2,
                option3, option4, option5, option6, option7, option8, option9, flag0, flag1,
                String.valueOf(delimiter), flag2, flag3, flag4, flag5, flag6, flag7, value0, flag8, flag9, flag10,
                value1, value2, flag11, flag12, flag13, flag14, value3, flag16, flag17, flag18, flag19, flag20,
                flag21, value4, option10, flag22);
        // The failure flags are taken from the export list before the list is downloaded and
        // removed. This array is the caller's only result.
        boolean[] exportFailedIDs = JReportClientRunner.getExportFailedIDs(exportList);
        JReportClientRunner.download(exportList);
        JReportClientRunner.removeExportList(exportList);
        return exportFailedIDs;
    }

    public static boolean[] exportVersionResult(String server, String versionId, String option2, String option3,
            String option4, String option5, String option6, String option7, String option8, String option9,
            boolean flag0, boolean flag1, char delimiter, boolean flag2, boolean flag3, boolean flag4, boolean flag5,
            boolean flag6, boolean flag7, int value0, boolean flag8, boolean flag9, boolean flag10, int value1,
            int value2, boolean flag11, boolean flag12, boolean flag13, boolean flag14, int value3, boolean flag15,
            boolean flag16, boolean flag17, boolean flag18, boolean flag19, boolean flag20, boolean flag21,
            int value4, String option10, boolean flag22, boolean flag23, boolean flag24, int value5)
            throws MalformedURLException, IOException, JRResponseException {
        Vector exportList = JReportClientRunner.getExportList(makeViewVersionURL(server, versionId), option2,
                option3, option4, option5, option6, option7, option8, option9, flag0, flag1,
                String.valueOf(delimiter), flag2, flag3, flag4, flag5, flag6, flag7, value0, flag8, flag9, flag10,
                value1, value2, flag11, flag12, flag13, flag14, value3, flag16, flag17, flag18, flag19, flag20,
                flag21, value4, option10, flag22, flag23, flag24, value5);
        boolean[] exportFailedIDs = JReportClientRunner.getExportFailedIDs(exportList);
        JReportClientRunner.download(exportList);
        JReportClientRunner.removeExportList(exportList);
        return exportFailedIDs;
    }

    public static boolean[] exportVersionResult(String server, String versionId, String option2, String option3,
            String option4, String option5, String option6, String option7, String option8, String option9,
            boolean flag0, boolean flag1, char delimiter, boolean flag2, boolean flag3, boolean flag4, boolean flag5,
            boolean flag6, boolean flag7, int value0, boolean flag8, boolean flag9, boolean flag10, int value1,
            int value2, boolean flag11, boolean flag12, boolean flag13, boolean flag14, int value3, boolean flag15,
            boolean flag16, boolean flag17, boolean flag18, boolean flag19, boolean flag20, boolean flag21,
            int value4, String option10, boolean flag22, boolean flag23, boolean flag24, int value5, boolean flag25,
            int value6, boolean flag26, boolean flag27, boolean flag28)
            throws MalformedURLException, IOException, JRResponseException {
        Vector exportList = JReportClientRunner.getExportList(makeViewVersionURL(server, versionId), option2,
                option3, option4, option5, option6, option7, option8, option9, flag0, flag1,
                String.valueOf(delimiter), flag2, flag3, flag4, flag5, flag6, flag7, value0, flag8, flag9, flag10,
                value1, value2, flag11, flag12, flag13, flag14, value3, flag16, flag17, flag18, flag19, flag20,
                flag21, value4, option10, flag22, flag23, flag24, value5, flag25, value6, flag26, flag27, flag28,
                null);
        boolean[] exportFailedIDs = JReportClientRunner.getExportFailedIDs(exportList);
        JReportClientRunner.download(exportList);
        JReportClientRunner.removeExportList(exportList);
        return exportFailedIDs;
    }

    public static boolean isTempResultReady(Frame frame, String server,
            String fileID) throws MalformedURLException, IOException,
            JRResponseException {
        Hashtable params = $2v(null,
                CSUtil.CMD_IS_TEMP_RESULT_READY);
        params.put(CSUtil.TAG_FILE, fileID);

        URLConnection con = $Wv(frame, server, params);
        int resCode = APIUtil.getResponseCode(con);
        // HTTP 202 means the result is still being produced. It returns false without a status
        // check, so the caller keeps polling.
        if (resCode == HttpURLConnection.HTTP_ACCEPTED) {
            close(con);
            return false;
        } else {
            // Any status other than 202 goes through the normal check. An error status raises
            // JRResponseException rather than reporting "not ready".
            APIUtil.checkResponseOK(con);
            close(con);
            return true;
        }
    }

    /**
     * Returns the value last given to setUser. The field is static, so all callers in the process
     * share it.
     */
    public static String getUser() {
        return $Pv;
    }

    public static void setUser(String aUser) {
        $Pv = aUser;
        // A null user is stored as "" so getUser does not return null after a call to setUser.
        // Before the first call it still returns null.
        if (aUser == null) {
            $Pv = "";
        }
        // The flag is set on every call, even when the user is null or empty.
        $Uv = true;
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
        // Polls the server until it stops answering "accepted". Each poll is a separate request.
        boolean ready = false;
        long start = System.currentTimeMillis();
        while (!ready) {
            ready = isTempResultReady(frame, server, fileID);
            if (!ready) {
                try {
                    // A fixed 500 ms pause between polls. An interrupt is caught and printed, and
                    // Thread.sleep clears the interrupt flag when it throws, so an interrupt does
                    // not end the wait.
                    Thread.sleep(500);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                // The timeout is checked only after a failed poll and its sleep, and the test is
                // strictly greater than. With timeOut 1200 the polls run at about 0, 500, 1000 and
                // 1500 ms, and the exception comes after the fourth one. The overrun can be up to
                // one interval plus the time a request takes.
                if ((timeOut > 0) && (System.currentTimeMillis() - start) > timeOut) {
                    throw new TimeoutException(JCliResource.getMessage("CLI_ERR_4"));
                }
            }
        }
    }

    /**
     * Turns a permission listing of the form name=[JPermission[read : -1], ...]],name=[...]] into
     * a flat map. Each granted permission becomes the key recipient + "$" + name + "." +
     * permission, with the value "true". Example: recipient "u" and "A=[JPermission[read :
     * -1]],B=[JPermission[grant : -1]]" give {"u$A.read"="true", "u$B.grant"="true"}. A null
     * recipient shows up as "null" in the keys, because of string concatenation.
     */
    private static Hashtable $Pv(String recipient, String permissionStr) {
        Hashtable result = new Hashtable();
        try {
            // Null, empty or blank input returns an empty map without parsing.
            if (permissionStr == null || permissionStr.trim().length() == 0) {
                return result;
            }
            // The added trailing comma lets the last entry end in "]]," as well, so every entry,
            // including the last, is found by the same search.
            String curPermStr = permissionStr + ",";
            int breakIdx = curPermStr.indexOf("]],");
            if (breakIdx < 0) {
                breakIdx = curPermStr.length() > 0 ? curPermStr.length() : 0;
            }
            // Adding 2 moves the cut point past the closing "]]" so the entry keeps both brackets.
            // In the example above, "]]," is found at 24, the cut is at 26, and the first entry is
            // "A=[JPermission[read : -1]]".
            if (breakIdx > 0) {
                breakIdx += 2;
            }
            permissionStr = curPermStr.substring(0, breakIdx).trim();
            // The rest of the text starts one past the cut, which skips the separating comma. In
            // the example it becomes "B=[JPermission[grant : -1]],".
            curPermStr = curPermStr.substring(breakIdx > 0 ? breakIdx + 1 : breakIdx);

            // The loop ends once the remaining text is used up. The search then sets the cut to 0,
            // leaving an empty entry.
            while (permissionStr != null && permissionStr.length() > 0) {
                String valueStr;

                // Parse one name=[...] entry
                int eqIdx = permissionStr.indexOf("=");
                String privName = permissionStr.substring(0, eqIdx);
                valueStr = permissionStr.substring(eqIdx + 1).trim();
                // Removes the outer "[" and "]" so only the comma-separated JPermission tokens are
                // left. The entry name before "=" is not trimmed.
                valueStr = valueStr.substring(1, valueStr.length() - 1);
                StringTokenizer st = new StringTokenizer(valueStr, ",");

                while (st.hasMoreTokens()) {
                    String token = st.nextToken().trim();
                    // Only exact tokens with the ": -1" form are recognised. Any other token is
                    // skipped without notice and adds no key.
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
                // Same cutting steps as before the loop, applied to the next entry. The trim on
                // the entry removes the space left after the separator.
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
            // Malformed input, such as an entry with no "=" or a last entry that does not end in
            // "]]", makes a substring call fail and lands here. The map returned still holds every
            // entry parsed before the failure.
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
        URLConnection con = $Wv(frame,
                server, cmd);

        APIUtil.checkResponseOK(con);
        dis = new BufferedReader(new InputStreamReader(con.getInputStream()));
        try {
            String tmpStr = null;
            // Only the first response line is read. If there is no line at all, the result stays
            // false.
            if ((tmpStr = dis.readLine()) != null) {
                result = CSUtil.getBoolean(tmpStr);
            }
            // Closing here and again in the finally block is harmless, because closing a
            // BufferedReader a second time has no effect.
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
        // A null or blank host is rejected before SSL is configured or any request is made.
        if (serverURL == null || serverURL.trim().length() == 0) {
            throw new IllegalArgumentException(JCliResource.getMessage("CLI_ERR_100_HOSTISNULL"));
        }

        // SSL is set before the URL is built and before login, so the connection opened by login
        // uses the chosen mode.
        setSSL(useHttps);

        String protocol = "http";
        if (useHttps) {
            protocol = "https";
        }

        // A null path becomes "/". Any path without a leading slash gets one, because URL joins
        // the host and the file part without adding a separator.
        String fixPath = path == null ? "" : path;
        if (!fixPath.startsWith("/")) {
            fixPath = "/" + fixPath;
        }

        // If the port is -1, java.net.URL uses the protocol's default port.
        URL fullURL = new URL(protocol, serverURL, port, fixPath);
        // An empty or null user name takes the login form without credentials, and the password is
        // then ignored.
        if (userName != null && !userName.equals("")) {
            login(frame, fullURL.toString(), userName, password);
        } else {
            login(frame, fullURL.toString());
        }
    }

    public static Vector getScheduled(Frame frame, String server) throws MalformedURLException, IOException,
            JRResponseException {
        return $5v(frame, server, 0);
    }

    public static void enableScheduled(Frame frame, String server, String taskId) throws MalformedURLException,
            IOException, JRResponseException {
        String cmdPrefix = "?" + CSUtil.TAG_CMD + "=";
        String tmpCmd = cmdPrefix + CSUtil.CMD_ENABLE_SCHEDULE + "&"
                + CSUtil.TAG_TASK_ID + "=" + CSUtil.replWithEsc(taskId);
        URLConnection con = $Wv(frame, APIUtil.formatServerURL(server), tmpCmd);
        APIUtil.checkResponseOK(con);
        close(con);
    }

    public static void disableScheduled(Frame frame, String server, String taskId) throws MalformedURLException,
            IOException, JRResponseException {
        String cmdPrefix = "?" + CSUtil.TAG_CMD + "=";
        String tmpCmd = cmdPrefix + CSUtil.CMD_DISABLE_SCHEDULE + "&"
                + CSUtil.TAG_TASK_ID + "=" + CSUtil.replWithEsc(taskId);
        URLConnection con = $Wv(frame, APIUtil.formatServerURL(server), tmpCmd);
        APIUtil.checkResponseOK(con);
        close(con);
    }

    protected static JRAuth getJRAuth() {
        return $Kv;
    }

    public static Vector getAvailableLanguages(Frame frame, String server) throws MalformedURLException,
            IOException, JRResponseException {
        return getAvailableLanguages(frame, server, null);
    }

    public static Vector getAvailableLanguages(Frame frame, String server, String uid)
            throws MalformedURLException, IOException, JRResponseException {
        return getAvailableLanguages(frame, server, uid, null);
    }

    public static Vector getAvailableLanguages(Frame frame, String server, String uid, Hashtable props)
            throws MalformedURLException, IOException, JRResponseException {
        // A null table is replaced with a new one, so the later check on props always passes.
        if (props == null) {
            props = new Hashtable();
        }
        $Lv(frame, server, props);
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
        URLConnection con = $Wv(frame, server, CSUtil.replWithEsc(sb.toString(), ".=_-|;&<>$/:?\""));
        // The buffer that held the query is emptied and reused to collect the response body.
        sb.delete(0, sb.length());
        APIUtil.checkResponseOK(con);
        BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
        try {
            int contentLength = con.getContentLength();
            if (contentLength > 0) {
                String line;
                while ((line = in.readLine()) != null) {
                    // The lines are joined without their line breaks before the URL-encoded text
                    // is parsed.
                    sb.append(line);
                }
            } else {
                String line;
                for (int read = 0; read < contentLength && (line = in.readLine()) != null; read += line.length() + 2) {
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
        URLConnection con = $Wv(frame, server, cmd);

        APIUtil.checkResponseOK(con);
        dis = new BufferedReader(new InputStreamReader(con.getInputStream()));
        try {
            String tmpStr = null;
            // As in isAdminUser, only the first line counts, and an empty response means false.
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

    public static void deleteVersion(Frame frame, String server, String uri,
            Properties properties) throws MalformedURLException, IOException,
            JRResponseException {
        deleteRstVersion(frame, server, uri, null, properties);
    }

    public static void deleteRptVersion(Frame frame, String server,
            String uri, String attName) throws MalformedURLException,
            IOException, JRResponseException {
        // A null attachment name is sent as an empty report value, not left out of the query.
        if (attName == null) {
            attName = "";
        }
        String tmpCmd = "?" + CSUtil.TAG_CMD + "=" + CSUtil.CMD_DEL_RPT_VER
                + "&" + CSUtil.TAG_VERSION_ID + "="
                + CSUtil.replWithEsc(uri) + "&" + CSUtil.TAG_REPORT + "="
                + attName;

        URLConnection con = $Wv(frame, server, tmpCmd);
        APIUtil.checkResponseOK(con);
        close(con);
    }

    public static void deleteRptVersion(Frame frame, String server,
            String uri, String attName, Properties props)
            throws MalformedURLException, IOException, JRResponseException {
        if (props == null) {
            props = new Properties();
        }
        // Same default as the overload above: a null name becomes an empty report value.
        if (attName == null) {
            attName = "";
        }
        String tmpCmd = "?" + CSUtil.TAG_CMD + "=" + CSUtil.CMD_DEL_RPT_VER
                + "&" + CSUtil.TAG_VERSION_ID + "="
                + CSUtil.replWithEsc(uri) + "&" + CSUtil.TAG_REPORT + "="
                + attName;
        tmpCmd = CSUtil.replWithEsc(tmpCmd, ".=_-|;&<>$/:?\"");

        URLConnection con = $Wv(frame, server, tmpCmd);
        APIUtil.checkResponseOK(con);
        close(con);
    }

    public static String sendCmdRunAndView(Frame frame, String server,
            Hashtable hashRep) throws MalformedURLException, IOException,
            JRResponseException {
        // The shorter overloads each fill their missing arguments with null (or false for
        // skipCache). In the end they all reach the form that copies the table and merges the
        // options.
        return sendCmdRunAndView(frame, server, hashRep, null, null);
    }

    public static String sendCmdRunAndView(Frame frame, String server,
            Hashtable hashRep, String format, String fileUriToRun)
            throws MalformedURLException, IOException, JRResponseException {
        return sendCmdRunAndView(frame, server, hashRep, format, fileUriToRun,
                null, null);
    }

    public static String sendCmdRunAndView(Frame frame, String server,
            Hashtable hashRep, String format, String fileUriToRun,
            String range, String localeName) throws MalformedURLException, IOException,
            JRResponseException {
        return sendCmdRunAndView(frame, server, hashRep, format, fileUriToRun,
                null, range, localeName);
    }

    public static String sendCmdRunAndView(Frame frame, String server,
            Hashtable hashRep, String format, String fileUriToRun,
            String tableName, String range, String localeName)
            throws MalformedURLException, IOException, JRResponseException {
        return sendCmdRunAndView(frame, server, hashRep, format, fileUriToRun,
                tableName, range, localeName, null, null);
    }

    public static String sendCmdRunAndView(Frame frame, String server,
            Hashtable hashRep, String format, String fileUriToRun,
            String tableName, String range, String localeName,
            String reportOption1, String reportOption3) throws MalformedURLException,
            IOException, JRResponseException {
        return sendCmdRunAndView(frame, server, hashRep, format, fileUriToRun,
                tableName, range, localeName, null, null,
                reportOption1, reportOption3);
    }

    public static String sendCmdRunAndView(Frame frame, String server,
            Hashtable hashRep, String format, String fileUriToRun,
            String tableName, String range, String localeName,
            String passwordStr, String dataSource, String reportOption1,
            String reportOption3) throws MalformedURLException, IOException,
            JRResponseException {
        // Without an explicit choice, the cache is used, because skipCache is false.
        return sendCmdRunAndView(frame, server, hashRep, format, fileUriToRun,
                tableName, range, localeName, passwordStr, dataSource, false,
                reportOption1, reportOption3);
    }

    public static String sendCmdRunAndView(Frame frame, String server,
            Hashtable hashRep, String format, String fileUriToRun,
            String tableName, String range, String localeName,
            String passwordStr, String dataSource, boolean skipCache,
            String reportOption1, String reportOption3)
            throws MalformedURLException, IOException, JRResponseException {
        return sendCmdRunAndView(frame, server, hashRep, format, fileUriToRun,
                tableName, range, localeName, passwordStr, dataSource,
                skipCache, reportOption1, reportOption3, null);
    }

    public static String sendCmdRunAndView(Frame frame, String server,
            Hashtable hashRep, String format, String fileUriToRun,
            String tableName, String range, String localeName,
            String passwordStr, String dataSource, boolean skipCache,
            String reportOption1, String reportOption3, String reportOption5)
            throws MalformedURLException, IOException, JRResponseException {
        // Passes null for reportOption2. The two remaining options then move one position along in
        // the longer form.
        return sendCmdRunAndView(frame, server, hashRep, format, fileUriToRun,
                tableName, range, localeName, passwordStr, dataSource,
                skipCache, reportOption1, null, reportOption3, reportOption5);
    }

    public static String sendCmdRunAndView(Frame frame, String server,
            Hashtable hashRep, String format, String fileUriToRun,
            String tableName, String range, String localeName,
            String passwordStr, String dataSource, boolean skipCache,
            String reportOption1, String reportOption2, String reportOption3,
            String reportOption5) throws MalformedURLException,
            IOException, JRResponseException {
        // Passes null for reportOption4, the only option this overload lacks.
        return sendCmdRunAndView(frame, server, hashRep, format, fileUriToRun,
                tableName, range, localeName, passwordStr, dataSource,
                skipCache, reportOption1, reportOption2, reportOption3, null,
                reportOption5);
    }

    public static String sendCmdRunAndView(Frame frame, String server,
            Hashtable fileOption, String format, String fileUriToRun,
            String tableName, String range, String localeName,
            String passwordStr, String dataSource, boolean skipCache,
            String reportOption1, String reportOption2, String reportOption3,
            String reportOption4, String reportOption5)
            throws MalformedURLException, IOException, JRResponseException {

        // Works on a copy, so the entries added here and by the option merge below never change
        // the caller's table. Hashtable.clone is shallow, so the keys and values are shared.
        Hashtable params = fileOption == null ? new Hashtable() : (Hashtable)fileOption.clone();
        // The parameter-file marker is added only when the caller supplied at least one entry. A
        // null or empty table sends no marker.
        if (fileOption != null && fileOption.size() > 0) {
            params.put(CSUtil.TAG_PARAM_FILE, "true");
        }
        $3v(params, format, fileUriToRun, tableName, range, localeName,
                passwordStr, dataSource, skipCache, reportOption1,
                reportOption2, reportOption3, reportOption4, reportOption5);

        return sendCmdRunAndViewEx(frame, server, params);
    }

    public static String sendCmdRunAndView(Frame frame, String server,
            String fileToRun, String format, String flag, String range,
            String localeName, String passwordStr)
            throws MalformedURLException, IOException, JRResponseException {
        return sendCmdRunAndView(frame, server, fileToRun, format, flag, range,
                localeName, passwordStr, null, null);
    }
}
