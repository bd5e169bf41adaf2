package jet.client.api;
import guitools.toolkit.JDebug;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import jet.JCliResource;
import jet.cs.CSUtil;
import jet.cs.util.APIConst;
import jet.util.Base64;

/**
 * All members are static, so a password, proxy or timeout set here applies to every caller in the
 * JVM.
 */
public class JRClient {
  static final Hashtable $Mv;
  static String $Nv;
  static String $Qv;
  static String $Rv;
  static String $Sv;
  private static boolean $Uv;
  private static boolean $Wv;
  private static boolean $Xv;

  public static String sendCmdRunAndView(Frame owner, String serverUrl, String paramValues, String reportPath, String logFilePrefix, String logPrompt, String currentVersionId, String headVersionId, String expiredTime, String userId) throws MalformedURLException, IOException, JRResponseException {
    // Passes null for activeTaskId and paramFileSpec.
    return sendCmdRunAndView(owner, serverUrl, paramValues, reportPath, logFilePrefix, logPrompt, currentVersionId, headVersionId, null, null, expiredTime, userId);
  }

  public static String sendCmdRunAndView(Frame owner, String serverUrl, String paramValues, String reportPath, String logFilePrefix, String logPrompt, String currentVersionId, String headVersionId, String activeTaskId, String paramFileSpec, String expiredTime, String userId) throws MalformedURLException, IOException, JRResponseException {
    // Runs synchronously.
    return sendCmdRunAndView(owner, serverUrl, paramValues, reportPath, logFilePrefix, logPrompt, currentVersionId, headVersionId, activeTaskId, paramFileSpec, false, expiredTime, userId);
  }

  public static String sendCmdRunAndView(
      Frame owner,
      String serverUrl,
      String paramValues,
      String reportPath,
      String logFilePrefix,
      String logPrompt,
      String currentVersionId,
      String headVersionId,
      String activeTaskId,
      String paramFileSpec,
      boolean asynchronous,
      String expiredTime,
      String userId) throws MalformedURLException, IOException, JRResponseException {
    // Passes null for exportFormats.
    return sendCmdRunAndView(owner, serverUrl, paramValues, reportPath, logFilePrefix, logPrompt, currentVersionId, headVersionId, activeTaskId, paramFileSpec, asynchronous, expiredTime, userId, null);
  }

  public static String sendCmdRunAndView(
      Frame owner,
      String serverUrl,
      String paramValues,
      String reportPath,
      String logFilePrefix,
      String logPrompt,
      String currentVersionId,
      String headVersionId,
      String activeTaskId,
      String paramFileSpec,
      boolean asynchronous,
      String expiredTime,
      String userId,
      String exportFormats) throws MalformedURLException, IOException, JRResponseException {
    // Passes null for expireMethod.
    return sendCmdRunAndView(owner, serverUrl, paramValues, reportPath, logFilePrefix, logPrompt, currentVersionId, headVersionId, activeTaskId, paramFileSpec, asynchronous, expiredTime, null, userId, exportFormats);
  }

  public static String sendCmdRunAndView(
      Frame owner,
      String serverUrl,
      String paramValues,
      String reportPath,
      String logFilePrefix,
      String logPrompt,
      String currentVersionId,
      String headVersionId,
      String activeTaskId,
      String paramFileSpec,
      boolean asynchronous,
      String expiredTime,
      String expireMethod,
      String userId,
      String exportFormats) throws MalformedURLException, IOException, JRResponseException {
    // Passes null for passwordEnc.
    return sendCmdRunAndView(owner, serverUrl, paramValues, reportPath, logFilePrefix, logPrompt, currentVersionId, headVersionId, activeTaskId, paramFileSpec, asynchronous, expiredTime, expireMethod, userId, null, exportFormats);
  }
  
  public static String sendCmdRunAndView(
      Frame owner,
      String serverUrl,
      String paramValues,
      String reportPath,
      String logFilePrefix,
      String logPrompt,
      String currentVersionId,
      String headVersionId,
      String activeTaskId,
      String paramFileSpec,
      boolean asynchronous,
      String expiredTime,
      String expireMethod,
      String userId,
      String passwordEnc,
      String exportFormats) throws MalformedURLException, IOException, JRResponseException {
    Hashtable paramTable=new Hashtable();
    // Parameter values are sent only when non-empty. The other options are added by $3v before the
    // request is made.
    if (paramValues!=null && paramValues.length()>0) {
      paramTable.put(CSUtil.TAG_PARAM_VALUES, paramValues);
    }
    $3v(paramTable, reportPath, logFilePrefix, logPrompt, currentVersionId, headVersionId, activeTaskId, paramFileSpec, asynchronous, expiredTime, expireMethod, userId, passwordEnc, exportFormats);
    return sendCmdRunAndViewEx(owner, serverUrl, paramTable);
  }

  /**
   * Downloads one stored result of a report version into localFile, overwriting it.
   */
  private static void $Qv(Frame owner, String serverUrl, String report, String versionNumber, String result, String localFile) {
    try {
      Hashtable paramTable = $2v(null, CSUtil.CMD_GET_RPT_ANY_RST);
      paramTable.put(CSUtil.TAG_REPORT, report);
      paramTable.put(APIConst.TAG_VERSION_NUMBER, versionNumber);
      paramTable.put(CSUtil.TAG_RESULT, result);
      URLConnection hc = $Wv(owner, serverUrl, paramTable);
      APIUtil.checkResponseOK(hc);
      InputStream is=hc.getInputStream();
      try {
        FileOutputStream fos=new FileOutputStream(localFile);
        byte[] bufs=new byte[65535];
        int len;
        // read returns -1 at end of stream, which ends the copy. The 65535-byte buffer only sets
        // the chunk size.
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
      throw rethrow$(t);
    }
  }

  public static InputStream getParamDescStream(Frame owner, String serverUrl) throws MalformedURLException, IOException, JRResponseException {
    return getParamDescStream(owner, serverUrl, null);
  }

  public static InputStream getParamDescStream(Frame owner, String serverUrl, Hashtable props) throws MalformedURLException, IOException, JRResponseException {
    Hashtable paramTable=$2v(null, CSUtil.CMD_GET_RPT_PARAMS);
    // Only keys present in props are sent; a null props sends the bare command.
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
      // The JDBC and database keys are read under CSUtil names but sent under APIConst names.
      if (value!=null) paramTable.put(APIConst.TAG_JDBC_URL, value);
      value=(String)props.get(CSUtil.TAG_DB_USER);
      if (value!=null) paramTable.put(APIConst.TAG_DB_USER, value);
      value=(String)props.get(CSUtil.TAG_DB_PSWD);
      if (value!=null) paramTable.put(APIConst.TAG_DB_PSWD, value);      
      value=(String)props.get(CSUtil.TAG_JDBC_DRIVER);
      if (value!=null) paramTable.put(APIConst.TAG_JDBC_DRIVER, value);
    }
    URLConnection hc = $Wv(owner, serverUrl, paramTable);
    APIUtil.checkResponseOK(hc);
    // The caller owns the returned stream and must close it. The connection is not closed here.
    return hc.getInputStream();
  }

  /**
   * Uploads every file under localPath, walking subfolders depth first. Destination paths mirror
   * the local tree under reportPath.
   */
  private static String $Rv(
      Frame owner,
      String serverUrl,
      String localPath,
      Hashtable props,
      String reportPath,
      String outPath) {
    Runtime.getRuntime().gc();
    Vector fileParamDesc=null;
    if (outPath==null || outPath.trim().length()==0) {
      // A folder is asked for only when no outPath is given. Element 1 of the reply is the target
      // folder and element 0 is the value this method returns.
      fileParamDesc=$0v("CreateFolder", serverUrl, null, null, null);
      if (fileParamDesc!=null)  outPath=((String)fileParamDesc.elementAt(1));
    }
    if (outPath!=null) {
      String outDir=outPath;
      File fp=new File(localPath);
      if (fp!=null && fp.exists()) {
        File[] fps=fp.listFiles();
        // A blank reportPath puts files at the root, using File.separator as the destination
        // prefix.
        String destPath=((reportPath==null || reportPath.trim().length()==0)?File.separator:reportPath).trim();
        for (int i=0;i<fps.length;i++) {
          File item=fps[i];
          String newPath=makePath(destPath, item.getName(), File.separator);
          if (item.isDirectory()) {
            // Recursion passes the outPath it already has, so nested calls never create a folder
            // and always return null. Only the top-level call can return a value.
            $Rv(owner, serverUrl, item.getPath(), props, newPath, outPath);
          } else {
            $0v("ReadFile", serverUrl, item, newPath, outDir);
          }
        }
      }
    }
    // Returns null whenever the caller supplied outPath, or when the folder request gave no reply.
    if (fileParamDesc==null) return null;
    return (String)fileParamDesc.elementAt(0);
  }

  public static boolean[] exportTempResult(
      String serverUrl,
      String param,
      String reportPath,
      String versionId,
      String headVersionId,
      String activeTaskId,
      String logFilePrefix,
      String logPrompt,
      String exportFormats,
      boolean async,
      boolean timeStampChecked,
      char runningFlag,
      boolean existsChecked,
      boolean removeWatermark,
      boolean outputHeaderRow,
      boolean hidePageRangeDialog,
      boolean removeEmptySpaceBetweenRows,
      boolean removeEmptySpaceBetweenColumns,
      int rowsPerPage,
      boolean autopageColumns,
      boolean overwrite,
      int whichCharset,
      int excelVersion,
      boolean sxl_useOrPaging,
      boolean sxl_removeEmptySpace,
      boolean sxl_ignoreEmptyTable) throws MalformedURLException, IOException, JRResponseException {
    // Defaults mergeRows to false and rowsMerged to 20.
    return exportTempResult(
        serverUrl, param, reportPath, versionId, headVersionId, activeTaskId, logFilePrefix, logPrompt, exportFormats, async, timeStampChecked, runningFlag, 
        existsChecked, removeWatermark, outputHeaderRow, hidePageRangeDialog, removeEmptySpaceBetweenRows, removeEmptySpaceBetweenColumns, rowsPerPage, 
        autopageColumns, overwrite, whichCharset, excelVersion, sxl_useOrPaging, sxl_removeEmptySpace, sxl_ignoreEmptyTable, false, 20);
  }

  public static void setPassword(String s) {
    $Qv=s;
    // A null password is kept as "", and $Uv records that a password has been set.
    if (s==null) $Qv="";
    $Uv=true;
  }

  public static void changePassword(Frame frame, String serverUrl, String userId, String password, String newPassword, String confirmPassword) throws MalformedURLException, IOException, JRResponseException {
    // Logs in first, so the change request goes out after login.
    login(frame, serverUrl);

    // Each credential is Base64 encoded, passed through ec, then escaped with replWithEsc before
    // joining with '&'.
    String params=CSUtil.TAG_CMD+"="+CSUtil.CMD_CHANGE_PASSWORD+"&"+
      CSUtil.TAG_UID+"="+CSUtil.replWithEsc(ec(new String(Base64.encode(userId))))+"&"+
      CSUtil.TAG_PASSWORD+"="+CSUtil.replWithEsc(ec(new String(Base64.encode(password))))+"&"+
      CSUtil.TAG_NEW_PASSWORD+"="+CSUtil.replWithEsc(ec(new String(Base64.encode(newPassword))))+"&"+
      CSUtil.TAG_CONFIRM_NEW_PASSWORD+"="+CSUtil.replWithEsc(ec(new String(Base64.encode(confirmPassword))));

    String strUrl=APIUtil.formatServerURL(serverUrl);

    URLConnection hc=getConnection(new URL(strUrl));

    // HTTP connections send the form as a POST body. Any other connection type falls back to
    // sending the same parameters as a query string through $Wv.
    if (hc instanceof HttpURLConnection) {
      HttpURLConnection http=(HttpURLConnection)hc;
      http.setRequestMethod("POST");
      http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      $Zv(http);
      http.setDoOutput(true);
      OutputStreamWriter osw=new OutputStreamWriter(http.getOutputStream());
      osw.write(params);
      osw.close();
    } else hc=$Wv(frame, APIUtil.formatServerURL(serverUrl), "?"+params);
    
    // Reading a header field makes the connection send the request and read the response, so $Nv
    // and the status check below see the server's reply.
    hc.getHeaderField(0);
    $Nv(hc);
    APIUtil.checkResponseOK(hc);
    close(hc);
    // The stored password is replaced only after checkResponseOK passes, so a rejected change
    // keeps the old one. It is replaced only when the changed account is the current user.
    if (userId.equals(getUser())) setPassword(newPassword);
  }

  // Parses a version record string built from the "/?vE...?/" markers; null if it does not match.
  private static VersionRecord $Sv(String subject) {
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
      // The four leading markers must appear in this order after the prefix, or the record is
      // rejected. The prefix is 9 characters long, so id > 9 also rejects a record whose first
      // field is empty.
      if (id>preLen&&rpt>id&&time>rpt&&msg>time) {
        if (ex>0) {
          r=new VersionRecord(subject.substring(preLen, id), subject.substring(id+"/?vERrT?/".length(), rpt),
            subject.substring(msg+"/?vERpM?/".length(), versionNum), subject.substring(rpt+"/?vERdT?/".length(), time), subject.substring(time+"/?vERdTsTr?/".length(), msg),
            subject.substring(versionNum+APIConst.TAG_VERSION_NUMBER.length(), expTime),  subject.substring(expTime+APIConst.TAG_EXPIRED_TIME.length(), expMeth),
            subject.substring(expMeth+APIConst.TAG_EXPIRE_METHOD.length(), ex), subject.substring(ex+APIConst.TAG_RPT_RST_TYPES.length()));
        } else {
          // Without a result-types tag, the expire method runs to the end of the string and the
          // record gets null result types.
          r=new VersionRecord(subject.substring(preLen, id), subject.substring(id+"/?vERrT?/".length(), rpt),
            subject.substring(msg+"/?vERpM?/".length(), versionNum), subject.substring(rpt+"/?vERdT?/".length(), time), subject.substring(time+"/?vERdTsTr?/".length(), msg),
            subject.substring(versionNum+APIConst.TAG_VERSION_NUMBER.length(), expTime),  subject.substring(expTime+APIConst.TAG_EXPIRED_TIME.length(), expMeth),
            subject.substring(expMeth+APIConst.TAG_EXPIRE_METHOD.length()), null);
        }
      }
    }
    return r;
  }

  public static Vector getReferRoles(Frame owner, String repoSpec, String userId) throws MalformedURLException, IOException, JRResponseException {
    // The whole query, userId included, is escaped with replWithEsc using this character set.
    URLConnection hc=$Wv(owner, repoSpec, CSUtil.replWithEsc("?"+CSUtil.TAG_CMD+"="+CSUtil.CMD_GET_REFER_ROLES+"&"+CSUtil.TAG_UID+"="+userId, ".=_-|;&<>$/:?\""));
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
          // Each line counts as its length plus two for a CR LF terminator, so reading stops once
          // the body is used up. Example: with Content-Length 10, "abc" moves pos to 5 and "defgh"
          // to 12, which ends the loop.
          pos+=line.length()+2;
        }
      }
    } finally {
      if (resultReader!=null) try {resultReader.close();} catch (Exception e) {}
    }
    // Drops the first and last character of the body before splitting on commas. Example: "[r1,
    // r2]" yields r1 and r2, each trimmed.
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
      String param,
      String reportPath,
      String versionId,
      String headVersionId,
      String activeTaskId,
      String logFilePrefix,
      String logPrompt,
      String exportFormats,
      boolean async,
      boolean timeStampChecked,
      char runningFlag,
      boolean existsChecked,
      boolean removeWatermark,
      boolean outputHeaderRow,
      boolean hidePageRangeDialog,
      boolean removeEmptySpaceBetweenRows,
      boolean removeEmptySpaceBetweenColumns,
      int rowsPerPage,
      boolean autopageColumns,
      boolean overwrite,
      int whichCharset,
      int excelVersion,
      boolean sxl_useOrPaging,
      boolean sxl_removeEmptySpace,
      boolean sxl_ignoreEmptyTable,
      boolean mergeRows,
      int rowsMerged) throws MalformedURLException, IOException, JRResponseException {
    // Passes a null password. captureSnapshot, overwriteChartImageFile and removeEmptyRow are
    // false, and removeEmptyColumn is true.
    return exportTempResult(serverUrl, param, reportPath, versionId, headVersionId, activeTaskId, logFilePrefix, logPrompt, exportFormats, null, async, timeStampChecked, runningFlag, 
        existsChecked, removeWatermark, outputHeaderRow, hidePageRangeDialog, removeEmptySpaceBetweenRows, removeEmptySpaceBetweenColumns, rowsPerPage,
        autopageColumns, overwrite, whichCharset, excelVersion, sxl_useOrPaging, sxl_removeEmptySpace, sxl_ignoreEmptyTable, mergeRows, rowsMerged, false, false, true, false);
  }

  public static boolean[] exportTempResult(
      String serverUrl,
      String param,
      String reportPath,
      String versionId,
      String headVersionId,
      String activeTaskId,
      String logFilePrefix,
      String logPrompt,
      String exportFormats,
      boolean async,
      boolean timeStampChecked,
      char runningFlag,
      boolean existsChecked,
      boolean removeWatermark,
      boolean outputHeaderRow,
      boolean hidePageRangeDialog,
      boolean removeEmptySpaceBetweenRows,
      boolean removeEmptySpaceBetweenColumns,
      int rowsPerPage,
      boolean autopageColumns) throws MalformedURLException, IOException, JRResponseException {
    // overwrite and the trailing flags are false. whichCharset, excelVersion and rowsMerged are
    // -1.
    return exportTempResult(serverUrl, param, reportPath, versionId, headVersionId, activeTaskId, logFilePrefix, logPrompt, exportFormats, async, timeStampChecked, runningFlag, 
        existsChecked, removeWatermark, outputHeaderRow, hidePageRangeDialog, removeEmptySpaceBetweenRows, removeEmptySpaceBetweenColumns, rowsPerPage,
        autopageColumns, false, -1, -1, false, false, false, false, -1);
  }

  public static boolean[] exportTempResult(
      String serverUrl,
      String param,
      String reportPath,
      String versionId,
      String headVersionId,
      String activeTaskId,
      String logFilePrefix,
      String logPrompt,
      boolean async,
      boolean timeStampChecked,
      char runningFlag,
      boolean existsChecked,
      boolean removeWatermark,
      boolean outputHeaderRow,
      boolean hidePageRangeDialog) throws MalformedURLException, IOException, JRResponseException {
    // Sends no exportFormats, turns off empty-space removal and autopaging, and uses 0 rows per
    // page.
    return exportTempResult(serverUrl, param, reportPath, versionId, headVersionId, activeTaskId, logFilePrefix, logPrompt, null, async, timeStampChecked, runningFlag, 
        existsChecked, removeWatermark, outputHeaderRow, hidePageRangeDialog, false, false, 0, false);
  }

  public static boolean[] exportTempResult(
      String serverUrl,
      String param,
      String reportPath,
      String versionId,
      String headVersionId,
      String activeTaskId,
      String logFilePrefix,
      String logPrompt,
      String exportFormats,
      String password,
      boolean async,
      boolean timeStampChecked,
      char runningFlag,
      boolean existsChecked,
      boolean removeWatermark,
      boolean outputHeaderRow,
      boolean hidePageRangeDialog,
      boolean removeEmptySpaceBetweenRows,
      boolean removeEmptySpaceBetweenColumns,
      int rowsPerPage,
      boolean autopageColumns,
      boolean overwrite,
      int whichCharset,
      int excelVersion,
      boolean sxl_useOrPaging,
      boolean sxl_removeEmptySpace,
      boolean sxl_ignoreEmptyTable,
      boolean captureSnapshot,
      boolean overwriteChartImageFile) throws MalformedURLException, IOException, JRResponseException {
    // mergeRows is false and rowsMerged is -1, and both empty-removal flags are true.
    return exportTempResult(serverUrl, param, reportPath, versionId, headVersionId, activeTaskId, logFilePrefix, logPrompt, exportFormats, password, async, timeStampChecked, runningFlag, 
        existsChecked, removeWatermark, outputHeaderRow, hidePageRangeDialog, removeEmptySpaceBetweenRows, removeEmptySpaceBetweenColumns, rowsPerPage,
        autopageColumns, overwrite, whichCharset, excelVersion, sxl_useOrPaging, sxl_removeEmptySpace, sxl_ignoreEmptyTable, false, -1, captureSnapshot, overwriteChartImageFile, true, true);
  }

  public static boolean[] exportTempResult(
      String serverUrl,
      String param,
      String reportPath,
      String versionId,
      String headVersionId,
      String activeTaskId,
      String logFilePrefix,
      String logPrompt,
      String exportFormats,
      String password,
      boolean async,
      boolean timeStampChecked,
      char runningFlag,
      boolean existsChecked,
      boolean removeWatermark,
      boolean outputHeaderRow,
      boolean hidePageRangeDialog,
      boolean removeEmptySpaceBetweenRows,
      boolean removeEmptySpaceBetweenColumns,
      int rowsPerPage,
      boolean autopageColumns,
      boolean overwrite,
      int whichCharset,
      int excelVersion,
      boolean sxl_useOrPaging,
      boolean sxl_removeEmptySpace,
      boolean sxl_ignoreEmptyTable,
      boolean captureSnapshot) throws MalformedURLException, IOException, JRResponseException {
    // overwriteChartImageFile and both empty-removal flags are true.
    return exportTempResult(serverUrl, param, reportPath, versionId, headVersionId, activeTaskId, logFilePrefix, logPrompt, exportFormats, password, async, timeStampChecked, runningFlag, 
        existsChecked, removeWatermark, outputHeaderRow, hidePageRangeDialog, removeEmptySpaceBetweenRows, removeEmptySpaceBetweenColumns, rowsPerPage,
        autopageColumns, overwrite, whichCharset, excelVersion, sxl_useOrPaging, sxl_removeEmptySpace, sxl_ignoreEmptyTable, false, -1, captureSnapshot, true, true);
  }

  public static void setSocketTimeout(int soTimeout) {
    // Seconds are turned into milliseconds, so 30 becomes 30000. Values above 2147483 seconds
    // overflow int.
    jet.net2.URL.setSoTimeout(soTimeout*1000);
  }

  public static int getSocketTimeout() {
    // Integer division drops milliseconds, so 1500 ms reads back as 1 second.
    return jet.net2.URL.getSoTimeout()/1000;
  }

  public static boolean hasPermissionOk(Frame owner, String serverUrl, String catalog, String report) throws MalformedURLException, IOException, JRResponseException {
    Hashtable paramTable=$2v(null, CSUtil.CMD_EXPORT_PERMISSION_IS);
    paramTable.put(CSUtil.TAG_CATALOG, catalog);
    paramTable.put(CSUtil.TAG_REPORT, report);
    URLConnection hc = $Wv(owner, serverUrl, paramTable);
    APIUtil.checkResponseOK(hc);
    String line=null, ss=null;
    BufferedReader resultReader=new BufferedReader(new InputStreamReader(hc.getInputStream()));
    // Only the last line read is kept. When Content-Length is -1, lines are read to end of stream;
    // otherwise the same length-plus-two count as in getReferRoles applies.
    for (int cl=hc.getContentLength(), pos=0;(cl<0||pos<cl)&&(ss=resultReader.readLine())!=null;pos+=(ss.length()+2)) line=ss;
    close(hc);
    // line stays null if the body had no lines; the answer then comes from CSUtil.getBoolean with
    // false as its default.
    return CSUtil.getBoolean(line, false);
  }

  public static boolean[] exportTempResult(
      String serverUrl,
      String param,
      String reportPath,
      String versionId,
      String headVersionId,
      String activeTaskId,
      String logFilePrefix,
      String logPrompt,
      String exportFormats,
      String password,
      boolean async,
      boolean timeStampChecked,
      char runningFlag,
      boolean existsChecked,
      boolean removeWatermark,
      boolean outputHeaderRow,
      boolean hidePageRangeDialog,
      boolean removeEmptySpaceBetweenRows,
      boolean removeEmptySpaceBetweenColumns,
      int rowsPerPage,
      boolean autopageColumns,
      boolean overwrite,
      int whichCharset,
      int excelVersion,
      boolean sxl_useOrPaging,
      boolean sxl_removeEmptySpace,
      boolean sxl_ignoreEmptyTable,
      boolean mergeRows,
      int rowsMerged,
      boolean captureSnapshot,
      boolean overwriteChartImageFile,
      boolean removeEmptyColumn,
      boolean removeEmptyRow) throws MalformedURLException, IOException, JRResponseException {
    // compressGraph is false.
    return exportTempResult(serverUrl, param, reportPath, versionId, headVersionId, activeTaskId, logFilePrefix, logPrompt, exportFormats, password, async, timeStampChecked, runningFlag, 
        existsChecked, removeWatermark, outputHeaderRow, hidePageRangeDialog, removeEmptySpaceBetweenRows, removeEmptySpaceBetweenColumns, rowsPerPage,
        autopageColumns, overwrite, whichCharset, excelVersion, sxl_useOrPaging, sxl_removeEmptySpace, sxl_ignoreEmptyTable, mergeRows, rowsMerged,
        captureSnapshot, overwriteChartImageFile, removeEmptyColumn, removeEmptyRow, false);
  }

  public static boolean[] exportTempResult(
      String serverUrl,
      String param,
      String reportPath,
      String versionId,
      String headVersionId,
      String activeTaskId,
      String logFilePrefix,
      String logPrompt,
      String exportFormats,
      String password,
      boolean async,
      boolean timeStampChecked,
      char runningFlag,
      boolean existsChecked,
      boolean removeWatermark,
      boolean outputHeaderRow,
      boolean hidePageRangeDialog,
      boolean removeEmptySpaceBetweenRows,
      boolean removeEmptySpaceBetweenColumns,
      int rowsPerPage,
      boolean autopageColumns,
      boolean overwrite,
      int whichCharset,
      int excelVersion,
      boolean sxl_useOrPaging,
      boolean sxl_removeEmptySpace,
      boolean sxl_ignoreEmptyTable,
      boolean mergeRows,
      int rowsMerged,
      boolean captureSnapshot,
      boolean overwriteChartImageFile,
      boolean removeEmptyColumn) throws MalformedURLException, IOException, JRResponseException {
    // removeEmptyRow is false.
    return exportTempResult(serverUrl, param, reportPath, versionId, headVersionId, activeTaskId, logFilePrefix, logPrompt, exportFormats, password, async, timeStampChecked, runningFlag, 
        existsChecked, removeWatermark, outputHeaderRow, hidePageRangeDialog, removeEmptySpaceBetweenRows, removeEmptySpaceBetweenColumns, rowsPerPage,
        autopageColumns, overwrite, whichCharset, excelVersion, sxl_useOrPaging, sxl_removeEmptySpace, sxl_ignoreEmptyTable, mergeRows, rowsMerged,
        captureSnapshot, overwriteChartImageFile, removeEmptyColumn, false);
  }

  protected static String getActiveParamValuesString(Frame owner, String repoSpec, String paramFile, String taskId) throws MalformedURLException, IOException, JRResponseException {
    // taskId and paramFile are escaped one by one before being joined into the query.
    return $Xv(owner, $Mv(repoSpec, "?"+CSUtil.TAG_CMD+"="+CSUtil.CMD_GET_ACTIVE_PARAM+"&"+CSUtil.TAG_TASK_ID+"="+CSUtil.replWithEsc(taskId)+"&"+CSUtil.TAG_PARAM_FILE+"="+CSUtil.replWithEsc(paramFile)));
  }

  public static void setProxy(String proxy, String port) throws Exception {
    String host = proxy==null?"":proxy.trim();
    String portValue = port==null?"":port.trim();
    // An empty port is accepted and stored as empty. Otherwise it must parse as 1 to 65535.
    if (portValue.length()!=0) {
      try {
        int p=Integer.parseInt(portValue);
        if (p<=0||p>65535) throw new Throwable();
      } catch (Throwable t) {
        throw new Exception(JCliResource.getMessage("CLI_ERR_2", port));
      }
    }
    // HTTP and HTTPS get the same host and port, and a null proxy is stored as an empty host.
    Properties prop=System.getProperties();
    prop.put("http.proxyHost", host);
    prop.put("http.proxyPort", portValue);
    prop.put("https.proxyHost", host);
    prop.put("https.proxyPort", portValue);
    System.setProperties(prop);
  }

  public static boolean[] exportTempResult(
      String serverUrl,
      String param,
      String reportPath,
      String versionId,
      String headVersionId,
      String activeTaskId,
      String logFilePrefix,
      String logPrompt,
      String exportFormats,
      String password,
      boolean async,
      boolean timeStampChecked,
      char runningFlag,
      boolean existsChecked,
      boolean removeWatermark,
      boolean outputHeaderRow,
      boolean hidePageRangeDialog,
      boolean removeEmptySpaceBetweenRows,
      boolean removeEmptySpaceBetweenColumns,
      int rowsPerPage,
      boolean autopageColumns,
      boolean overwrite,
      int whichCharset,
      int excelVersion,
      boolean sxl_useOrPaging,
      boolean sxl_removeEmptySpace,
      boolean sxl_ignoreEmptyTable,
      boolean mergeRows,
      int rowsMerged,
      boolean captureSnapshot,
      boolean overwriteChartImageFile,
      boolean removeEmptyColumn,
      boolean removeEmptyRow,
      boolean compressGraph) throws MalformedURLException, IOException, JRResponseException {
    // Passes an extra false right after overwrite and another after compressGraph to the fuller
    // overload.
    return exportTempResult(serverUrl, param, reportPath, versionId, headVersionId, activeTaskId, logFilePrefix, logPrompt, exportFormats, password, async, timeStampChecked, runningFlag, 
        existsChecked, removeWatermark, outputHeaderRow, hidePageRangeDialog, removeEmptySpaceBetweenRows, removeEmptySpaceBetweenColumns, rowsPerPage,
        autopageColumns, overwrite, false, whichCharset, excelVersion, sxl_useOrPaging, sxl_removeEmptySpace, sxl_ignoreEmptyTable, false, -1,
        captureSnapshot, overwriteChartImageFile, removeEmptyColumn, removeEmptyRow, compressGraph, false);
  }

}
