/*
 * Adds server-side export to a Swing report viewer, and handles opening local result files from
 * the menu. The Export menu command shows a SwingExportDialog; if the user confirms it, doExport
 * shows a progress dialog and starts run on a new thread, with this object as the Runnable. run
 * passes the URL stored by setResult and the dialog settings to getExportList. Its many overloads
 * fill in defaults and end in two full versions, which send one request, resend it while the
 * server answers 202, and turn the reply into a Vector of String[3] entries (local path, download
 * URL, removal URL) followed by a boolean[8] of formats that produced no file. run reads the
 * failure message, which strips that flag array, then hands the list to the progress dialog for
 * download and calls removeExportList so the server deletes its temporary files. The fields
 * exportDialog, exportingDialog and result are shared between the event thread and that worker, so
 * they must be set before the thread starts.
 */
package jet.client.api.misc;

import guitools.toolkit.JDebug;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;

import jet.JCliResource;
import jet.JViewResource;
import jet.client.api.APIUtil;
import jet.client.api.JRClient;
import jet.client.api.JRResponseException;
import jet.client.ui.JRFileFilter;
import jet.cs.CSUtil;
import jet.cs.util.APIConst;
import jet.ie.PJFCommunicator;
import jet.swingviewer.JReportSwingRunner;
import jet.swingviewer.SwingExportDialog;

/**
 * Implements Runnable only to carry the export work; run expects actionPerformed and doExport to
 * have set exportDialog and exportingDialog on the event thread first.
 */
public class JReportClientRunner extends JReportSwingRunner implements Runnable{
	protected void exit() {
		super.exit();
  }
	/**
	 * A new options dialog is created for each Export command. run reads every export setting from
	 * it, so it must be in place before the worker thread starts.
	 */
	private SwingExportDialog exportDialog = null;

	/**
	 * Progress dialog created by doExport. run gives it the export list, marks cancelId on failure
	 * and disposes it when the work ends.
	 */
	private ExportingDlg exportingDialog = null;

	/**
	 * Server URL that run passes to getExportList as strUrl. Call setResult before exporting,
	 * because getExportList calls indexOf on this value at once.
	 */
	private String result = null;

	/**
	 * List produced by the latest run. By the time the progress dialog receives it,
	 * getExportFailedMsg has already removed the trailing boolean[] flags, so it holds only
	 * String[] entries.
	 */
	private Vector exportList = null;

	/**
	 * Quoted display names for the eight export flags, in the same order as bExportFila in
	 * getExportList: result file, HTML, PDF, text, Excel, PS, RTF, XML. getExportFailedMsg looks
	 * names up by flag index, so the array and the flags must keep the same length and order.
	 */
	private static String[] exportErrorNames = 
		{ "\""+ JCliResource.getMessage("CS_MSG_118")+"\"", "\""+JCliResource.getMessage("CS_MSG_119")+"\"",
			  "\""+  JCliResource.getMessage("CS_MSG_120")+"\"", "\""+    JCliResource.getMessage("CS_MSG_121")+"\"",
				  "\""+ JCliResource.getMessage("CS_MSG_122")+"\"", "\""+JCliResource.getMessage("CS_MSG_123")+"\"",
					  "\""+ JCliResource.getMessage("CS_MSG_129")+"\"", "\""+ JCliResource.getMessage("CS_MSG_146")+"\""
		};


	/**
	 * Uses false for the superclass flag that the other constructor takes as vertical.
	 */
	public JReportClientRunner() {
    super(false);
  }
      

	public JReportClientRunner(boolean vertical) {
    super(vertical);
  }

	/**
	 * After the superclass enables or disables the menu buttons, getJMenuBar is called and its
	 * return value is discarded. The same call follows a successful Open in actionPerformed.
	 */
	protected void setEnableMenuBtn(boolean flag) {
		super.setEnableMenuBtn(flag);
		getJMenuBar();

	}

	/**
	 * Takes the boolean[] flags off the end of a list built by getExportList and returns them. The
	 * caller's Vector is changed, so a second call finds a String[] at the end and returns null. A
	 * null or empty list, or one whose last element is not a boolean[], also gives null.
	 */
	public static boolean[] getExportFailedIDs(Vector exportList) {
		boolean[] bIDs=null;
		if( exportList!=null && exportList.size()>0 ) {
			Object obj = exportList.lastElement();
			if(obj instanceof boolean[]) {
				bIDs = 	(boolean[] )obj;
				// removeElement drops this array object from the caller's Vector. Later download
				// and removal passes then see only String[] entries.
				exportList.removeElement(obj);
			}
		}
		return bIDs;
	}

	/**
	 * Chains through the overloads with these defaults: header and footer on, GIF transparency
	 * off, text compression off, remote export, Excel word wrap 0, no XSD file, Excel2000 off, no
	 * PDF TOC or drill-down, HTML resolution -1, text for Windows on, text overflow 1, shapes on,
	 * CSV and tab off.
	 */
	public static Vector getExportList(String strUrl, String rstFile, String htmlFile, String pdfFile, String textFile,
		String xlsFile, String psFile, String rtfFile, String xmlFile, boolean normalText, boolean isRepeat, String delimiter,
		boolean multiFiles, boolean chartApplet, boolean showHyperlink, boolean showPageNumber, boolean useTable, boolean relativeFontSize, int explorerVerID,
		boolean drilldown, boolean noSpaceHtml, boolean dhtml, int charWidth, int charHeight, boolean noSpacePdf, boolean noSpacePs,
		boolean noSpaceRtf, boolean printModePdf,int pdfCompressImage,boolean isDataOnly,  boolean isQuoteMark) 
		throws MalformedURLException, IOException, JRResponseException {
			return getExportList(strUrl, rstFile, htmlFile, pdfFile, textFile, xlsFile, psFile,
				rtfFile, xmlFile, normalText, isRepeat, delimiter,multiFiles, chartApplet, showHyperlink, 
				showPageNumber, useTable, relativeFontSize, explorerVerID, drilldown, noSpaceHtml, dhtml, 
				charWidth, charHeight, noSpacePdf, noSpacePs,noSpaceRtf, printModePdf,pdfCompressImage,
				isDataOnly, isQuoteMark, true,false);
	}

	/**
	 * Takes no image-compression argument and derives it from isDataOnly: true passes 20, false
	 * passes -1. GIF transparency is then set to true and text compression to false before the
	 * call moves to the overload that takes bTxtCompress.
	 */
	public static Vector getExportList(String strUrl, String rstFile, String htmlFile, String pdfFile, String textFile,
		String xlsFile, String psFile, String rtfFile, String xmlFile, boolean normalText, boolean isRepeat, String delimiter, 
		boolean multiFiles, boolean chartApplet, boolean showHyperlink, boolean showPageNumber, boolean useTable, boolean relativeFontSize, 
		int explorerVerID, boolean drilldown, boolean noSpaceHtml, boolean dhtml, int charWidth, int charHeight, boolean noSpacePdf, 
		boolean noSpacePs, boolean noSpaceRtf, boolean printModePdf, boolean isDataOnly, boolean isQuoteMark,
		boolean bHeadFoot ) throws MalformedURLException, IOException, JRResponseException {
		return getExportList(strUrl, rstFile, htmlFile, pdfFile, textFile, xlsFile, psFile,
			rtfFile, xmlFile, normalText, isRepeat, delimiter,multiFiles, chartApplet, showHyperlink, 
			showPageNumber, useTable, relativeFontSize, explorerVerID, drilldown, noSpaceHtml, dhtml, 
			charWidth, charHeight, noSpacePdf, noSpacePs,noSpaceRtf, printModePdf,
			isDataOnly?20:-1, isDataOnly, isQuoteMark,bHeadFoot,true,false);

	}

	/**
	 * Handles the Export and Open commands itself when the source is a JMenuItem. Any other
	 * command or source goes to the superclass. retValue records that the command was handled
	 * here, so the superclass call at the end is skipped even when the handling returns early.
	 */
	public void actionPerformed(ActionEvent e) {

		Object obj = e.getSource();
		boolean retValue = false;

		if (obj instanceof JMenuItem) {
			String actionCommand = e.getActionCommand();

			if (actionCommand.equals("Export")) {
				retValue = true;
				// A cancelled options dialog returns before doExport. Because retValue is already
				// true, the superclass never sees the event.
				exportDialog = new SwingExportDialog(this);
				if (!exportDialog.isOk())
					return;
				// doExport only shows progress and starts the worker, so the event thread is not
				// blocked by the network calls.
				doExport();
			} else if (actionCommand.equals("Open")) {
				retValue = true;
				// The text "Open" is given to JFileChooser as its starting directory path, not as
				// a title.
				String fileName = new String("Open");
				JFileChooser fc = new JFileChooser(fileName);
				JRFileFilter filter = new JRFileFilter();

				// Removing the first character of ".rst" gives "rst", the extension without its
				// dot.
				filter.addExtension(".rst".substring(1));
				fc.setFileFilter(filter);
				int rVal = fc.showOpenDialog(this);
				// Cancelling leaves the current report open.
				if (rVal == JFileChooser.CANCEL_OPTION)
				{
					return;
				}
				// fileName is cleared so it holds only a path the chooser actually returned. With
				// no selected file, nothing below runs and the action ends without reaching the
				// superclass.
				fileName = null;
				if (fc.getSelectedFile() != null && fc.getSelectedFile().getPath() != null)
					fileName = fc.getSelectedFile().getPath();

				if (fileName != null) {
					// clearMem is called before the new file is opened, so it has already run even
					// if opening the new file then fails.
					clearMem();
					try {
						// An IOException from any step in this try block shows the open-error
						// dialog naming the chosen path, then returns.
						setCommunicator(new PJFCommunicator(fileName));
						boolean exsitSrollBar = false;
						for (int i = 0; i < countComponents(); i++)
							if(getComponent(i) instanceof JScrollBar)
								exsitSrollBar = true;
						// If the viewer has no scroll bar child yet, component events are enabled
						// and addNotify runs before viewIt.
						if(exsitSrollBar == false)
						{
							enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
							addNotify();
						}
						// The report is shown only after the new communicator is set and the
						// component events and notify step have been arranged above.
						viewIt();
						removeAllDrillDownCard();
						getJMenuBar();
					} catch (IOException ex) {
						if (fileName != null) {
							JOptionPane.showMessageDialog(this, 
								JViewResource.getMessage("TV_OPENFILEERROR") + fileName + "!", JViewResource.getMessage("TV_ERROR"), JOptionPane.ERROR_MESSAGE);
							return;
						}
					}
				}
			}
		}

		// Only commands not handled above reach the superclass. Any exception it throws is shown
		// in an error dialog instead of being passed to the event thread.
		try {
			if (!retValue)
				super.actionPerformed(e);
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, e.toString(), "Error1",
				JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Same isDataOnly rule as the overload without gifTrans, where true gives 20 and false gives
	 * -1. The given GIF transparency and text compression flags are passed through unchanged.
	 */
	public static Vector getExportList(String strUrl, String rstFile, String htmlFile, String pdfFile, String textFile,
		String xlsFile, String psFile, String rtfFile, String xmlFile, boolean normalText, boolean isRepeat, String delimiter, 
		boolean multiFiles, boolean chartApplet, boolean showHyperlink, boolean showPageNumber, boolean useTable, boolean relativeFontSize, 
		int explorerVerID, boolean drilldown, boolean noSpaceHtml, boolean dhtml, int charWidth, int charHeight, boolean noSpacePdf, 
		boolean noSpacePs, boolean noSpaceRtf, boolean printModePdf, boolean isDataOnly, boolean isQuoteMark,
		boolean bHeadFoot, boolean gifTrans, boolean bTxtCompress )  throws MalformedURLException, IOException, JRResponseException {
		return getExportList(strUrl, rstFile, htmlFile, pdfFile, textFile, xlsFile, psFile,
			rtfFile, xmlFile, normalText, isRepeat, delimiter,multiFiles, chartApplet, showHyperlink, 
			showPageNumber, useTable, relativeFontSize, explorerVerID, drilldown, noSpaceHtml, dhtml, 
			charWidth, charHeight, noSpacePdf, noSpacePs,noSpaceRtf, printModePdf,isDataOnly?20:-1, isDataOnly, isQuoteMark,bHeadFoot,gifTrans,bTxtCompress);

	}

	/**
	 * Sets text compression to false and moves on to the overload that takes bTxtCompress.
	 */
	public static Vector getExportList(String strUrl, String rstFile, String htmlFile, String pdfFile, String textFile,
		String xlsFile, String psFile, String rtfFile, String xmlFile, boolean normalText, boolean isRepeat, String delimiter,
		boolean multiFiles, boolean chartApplet, boolean showHyperlink, boolean showPageNumber, boolean useTable, boolean relativeFontSize, int explorerVerID,
		boolean drilldown, boolean noSpaceHtml, boolean dhtml, int charWidth, int charHeight, boolean noSpacePdf, boolean noSpacePs,
		boolean noSpaceRtf, boolean printModePdf,int pdfCompressImage,boolean isDataOnly,  boolean isQuoteMark, boolean bHeadFoot, 
		boolean gifTransPdf ) 
		throws MalformedURLException, IOException, JRResponseException 
	{ 
		return getExportList(strUrl, rstFile, htmlFile, pdfFile, textFile, xlsFile, psFile,
		rtfFile, xmlFile, normalText, isRepeat, delimiter,multiFiles, chartApplet, showHyperlink, 
		showPageNumber, useTable, relativeFontSize, explorerVerID, drilldown, noSpaceHtml, dhtml, 
		charWidth, charHeight, noSpacePdf, noSpacePs,noSpaceRtf, printModePdf,pdfCompressImage,
		isDataOnly, isQuoteMark, bHeadFoot, gifTransPdf, false);
	}

	/**
	 * Sets viewerExportLocal to false, so the request asks for a server-side export and the reply
	 * is parsed into per-format entries.
	 */
	public static Vector getExportList(String strUrl, String rstFile, String htmlFile, String pdfFile, String textFile,
		String xlsFile, String psFile, String rtfFile, String xmlFile, boolean normalText, boolean isRepeat, String delimiter,
		boolean multiFiles, boolean chartApplet, boolean showHyperlink, boolean showPageNumber, boolean useTable, boolean relativeFontSize, int explorerVerID,
		boolean drilldown, boolean noSpaceHtml, boolean dhtml, int charWidth, int charHeight, boolean noSpacePdf, boolean noSpacePs,
		boolean noSpaceRtf, boolean printModePdf,int pdfCompressImage,boolean isDataOnly,  boolean isQuoteMark, boolean bHeadFoot, 
		boolean gifTransPdf, boolean bTxtCompress)
		throws MalformedURLException, IOException, JRResponseException {
		return getExportList(strUrl, rstFile, htmlFile, pdfFile, textFile, xlsFile, psFile,
			rtfFile, xmlFile, normalText, isRepeat, delimiter,multiFiles, chartApplet, showHyperlink, 
			showPageNumber, useTable, relativeFontSize, explorerVerID, drilldown, noSpaceHtml, dhtml, 
			charWidth, charHeight, noSpacePdf, noSpacePs,noSpaceRtf, printModePdf,pdfCompressImage,
			isDataOnly, isQuoteMark, bHeadFoot, gifTransPdf, bTxtCompress, false);
	}

	/**
	 * Sets Excel word wrap to 0 and moves on to the overload that takes wordWrapExcel.
	 */
	public static Vector getExportList(String strUrl, String rstFile, String htmlFile, String pdfFile, String textFile,
		String xlsFile, String psFile, String rtfFile, String xmlFile, boolean normalText, boolean isRepeat, String delimiter,
		boolean multiFiles, boolean chartApplet, boolean showHyperlink, boolean showPageNumber, boolean useTable, boolean relativeFontSize, int explorerVerID,
		boolean drilldown, boolean noSpaceHtml, boolean dhtml, int charWidth, int charHeight, boolean noSpacePdf, boolean noSpacePs,
		boolean noSpaceRtf, boolean printModePdf,int pdfCompressImage,boolean isDataOnly,  boolean isQuoteMark, boolean bHeadFoot, 
		boolean gifTransPdf, boolean bTxtCompress, boolean viewerExportLocal)
		throws MalformedURLException, IOException, JRResponseException {
		return getExportList(strUrl, rstFile, htmlFile, pdfFile, textFile, xlsFile, psFile,
			rtfFile, xmlFile, normalText, isRepeat, delimiter,multiFiles, chartApplet, showHyperlink, 
			showPageNumber, useTable, relativeFontSize, explorerVerID, drilldown, noSpaceHtml, dhtml, 
			charWidth, charHeight, noSpacePdf, noSpacePs,noSpaceRtf, printModePdf,pdfCompressImage,
			isDataOnly, isQuoteMark, bHeadFoot, gifTransPdf, bTxtCompress, viewerExportLocal, 0);
	}

	/**
	 * Passes a null XSD file and Excel2000 false.
	 */
	public static Vector getExportList(String strUrl, String rstFile, String htmlFile, String pdfFile, String textFile,
		String xlsFile, String psFile, String rtfFile, String xmlFile, boolean normalText, boolean isRepeat, String delimiter,
		boolean multiFiles, boolean chartApplet, boolean showHyperlink, boolean showPageNumber, boolean useTable, boolean relativeFontSize, int explorerVerID,
		boolean drilldown, boolean noSpaceHtml, boolean dhtml, int charWidth, int charHeight, boolean noSpacePdf, boolean noSpacePs,
		boolean noSpaceRtf, boolean printModePdf,int pdfCompressImage,boolean isDataOnly,  boolean isQuoteMark, boolean bHeadFoot, 
		boolean gifTransPdf, boolean bTxtCompress, boolean viewerExportLocal,int wordWrapExcel)
		throws MalformedURLException, IOException, JRResponseException {
		return getExportList(strUrl, rstFile, htmlFile, pdfFile, textFile, xlsFile, psFile,
			rtfFile, xmlFile, normalText, isRepeat, delimiter,multiFiles, chartApplet, showHyperlink, 
			showPageNumber, useTable, relativeFontSize, explorerVerID, drilldown, noSpaceHtml, dhtml, 
			charWidth, charHeight, noSpacePdf, noSpacePs,noSpaceRtf, printModePdf,pdfCompressImage,
			isDataOnly, isQuoteMark, bHeadFoot, gifTransPdf, bTxtCompress, viewerExportLocal, wordWrapExcel, null, false);
	}

	/**
	 * Turns off the PDF TOC and PDF drill-down and passes an HTML resolution of -1.
	 */
	public static Vector getExportList(String strUrl, String rstFile, String htmlFile, String pdfFile, String textFile,
		String xlsFile, String psFile, String rtfFile, String xmlFile, boolean normalText, boolean isRepeat, String delimiter,
		boolean multiFiles, boolean chartApplet, boolean showHyperlink, boolean showPageNumber, boolean useTable, boolean relativeFontSize, int explorerVerID,
		boolean drilldown, boolean noSpaceHtml, boolean dhtml, int charWidth, int charHeight, boolean noSpacePdf, boolean noSpacePs,
		boolean noSpaceRtf, boolean printModePdf,int pdfCompressImage,boolean isDataOnly,  boolean isQuoteMark, boolean bHeadFoot, 
		boolean gifTransPdf, boolean bTxtCompress, boolean viewerExportLocal,int wordWrapExcel,String xsdFile,
		boolean Excel2000)
		throws MalformedURLException, IOException, JRResponseException {
		return getExportList(strUrl, rstFile, htmlFile, pdfFile, textFile, xlsFile, psFile,
			rtfFile, xmlFile, normalText, isRepeat, delimiter,multiFiles, chartApplet, showHyperlink, 
			showPageNumber, useTable, relativeFontSize, explorerVerID, drilldown, noSpaceHtml, dhtml, 
			charWidth, charHeight, noSpacePdf, noSpacePs,noSpaceRtf, printModePdf,pdfCompressImage,
			isDataOnly, isQuoteMark, bHeadFoot, gifTransPdf, bTxtCompress,viewerExportLocal,wordWrapExcel,xsdFile,
			Excel2000, false, false, -1);
	}

	/**
	 * Supplies the last defaults before the full version without a password: text for Windows
	 * true, text overflow 1, shapes true, CSV false, tab false.
	 */
	public static Vector getExportList(String strUrl, String rstFile, String htmlFile, String pdfFile, String textFile,
		String xlsFile, String psFile, String rtfFile, String xmlFile, boolean normalText, boolean isRepeat, String delimiter,
		boolean multiFiles, boolean chartApplet, boolean showHyperlink, boolean showPageNumber, boolean useTable, boolean relativeFontSize, int explorerVerID,
		boolean drilldown, boolean noSpaceHtml, boolean dhtml, int charWidth, int charHeight, boolean noSpacePdf, boolean noSpacePs,
		boolean noSpaceRtf, boolean printModePdf,int pdfCompressImage,boolean isDataOnly,  boolean isQuoteMark, boolean bHeadFoot, 
		boolean gifTransPdf, boolean bTxtCompress, boolean viewerExportLocal,int wordWrapExcel,String xsdFile,
		boolean Excel2000,boolean bTocPdf,boolean bDrilldownPdf,int iHtmlResolution)
		throws MalformedURLException, IOException, JRResponseException {
		return getExportList(strUrl, rstFile, htmlFile, pdfFile, textFile, xlsFile, psFile,
			rtfFile, xmlFile, normalText, isRepeat, delimiter,multiFiles, chartApplet, showHyperlink, 
			showPageNumber, useTable, relativeFontSize, explorerVerID, drilldown, noSpaceHtml, dhtml, 
			charWidth, charHeight, noSpacePdf, noSpacePs,noSpaceRtf, printModePdf,pdfCompressImage,
			isDataOnly, isQuoteMark, bHeadFoot, gifTransPdf, bTxtCompress,viewerExportLocal,wordWrapExcel,xsdFile,
			Excel2000, bTocPdf, bDrilldownPdf, iHtmlResolution, true, 1, true, false, false);
	}
	
	/**
	 * Builds one export request from the incoming URL, sends it until the server stops answering
	 * 202, and turns the reply into download entries. For each requested format it appends that
	 * format's options and sets a flag in bExportFila; the flag is cleared once the reply names at
	 * least one usable file for it. Each entry is a String[3] holding the local path, the download
	 * URL and the removal URL. The flag array is always added as the last element, even when the
	 * reply is empty, and getExportFailedIDs relies on that.
	 */
	public static Vector getExportList(String strUrl, String rstFile, String htmlFile, String pdfFile, String textFile,
		String xlsFile, String psFile, String rtfFile, String xmlFile, boolean normalText, boolean isRepeat, String delimiter,
		boolean multiFiles, boolean chartApplet, boolean showHyperlink, boolean showPageNumber, boolean useTable, boolean relativeFontSize, int explorerVerID,
		boolean drilldown, boolean noSpaceHtml, boolean dhtml, int charWidth, int charHeight, boolean noSpacePdf, boolean noSpacePs,
		boolean noSpaceRtf, boolean printModePdf,int pdfCompressImage,boolean isDataOnly,  boolean isQuoteMark, boolean bHeadFoot, 
		boolean gifTransPdf, boolean bTxtCompress, boolean viewerExportLocal,int wordWrapExcel,String xsdFile,
		boolean Excel2000,boolean bTocPdf,boolean bDrilldownPdf,int iHtmlResolution,boolean bTxtWin, int textOverFlow, boolean hasShapes,
		boolean isCsv, boolean isTab)
		throws MalformedURLException, IOException, JRResponseException {
		Hashtable queryParams = null;

		String cmdStr = strUrl;
		String qry = null;
		// A query part is only split off when "?" appears after the first character. Without one,
		// queryParams stays null.
		int pos = strUrl.indexOf("?");

		if (pos > 0) {
			cmdStr = strUrl.substring(0, pos);
			qry = strUrl.substring(pos + 1);
			queryParams = CSUtil.parseQuery(qry);
		}
		// Collects the String[3] entries in the order the formats are checked below: result file,
		// HTML, PDF, text, Excel, PS, RTF, XML.
		Vector fileNameList = new Vector();
		// The request always starts from the command part of strUrl plus the export-result
		// command; any other incoming parameters are passed on only through the cases handled
		// below.
		StringBuffer urlBuf = new StringBuffer(cmdStr);
		urlBuf.append("?");
		CSUtil.appendQry(CSUtil.TAG_CMD, CSUtil.CMD_EXPORT_RESULT, urlBuf);
		
		// Prefix for removal requests for the single-file formats (result file, text, Excel, PS).
		// It ends with the file parameter and "=", so the server file name, escaped by
		// replWithEsc, is appended directly.
		String removeFileUrl = new StringBuffer().append(cmdStr).append("?")
				.append(CSUtil.TAG_CMD).append("=").append(
						CSUtil.CMD_REMOVE_TEMP_RESULT).append("&").append(
						CSUtil.TAG_FILE).append("=").toString();
		// Get and remove prefixes for the formats that may return several files. They start as the
		// bare command URL or an empty string, and are rebuilt below only when that format is
		// requested.
		String removeHtmUrl = "", gethtmUrl = cmdStr;
		String removePdfUrl = "", getpdfUrl = cmdStr;
		String removeRtfUrl = "", getrtfUrl = cmdStr;
		String removeXmlUrl = "", getxmlUrl = cmdStr;
		// Download prefix for the single-file formats, built the same way as removeFileUrl but
		// with the get-temp-result command.
		String strGetFileUrl = new StringBuffer().append(cmdStr)
				.append("?").append(CSUtil.TAG_CMD).append("=").append(
						CSUtil.CMD_GET_TEMP_RESULT).append("&").append(
						CSUtil.TAG_FILE).append("=").toString();
		// tempDir is null when the incoming URL has no query or no file parameter.
		String tempDir = queryParams == null ? null : (String) queryParams.get(CSUtil.TAG_FILE);
		int startIndex = 0;
		if (tempDir != null) {
			// Reduces the file parameter to a folder name that runs from its last separator up to
			// the next dot, or to the end when there is none. For example "/tmp/abc.rst" becomes "/abc". With no separator the name
			// starts at index 0.
			startIndex = tempDir.lastIndexOf(File.separator);
			if (startIndex == -1)
				startIndex = 0;
			if (tempDir != null){
				int dotIndex = tempDir.indexOf(".", startIndex);
				tempDir = tempDir.substring(startIndex, dotIndex == -1 ? tempDir.length() : dotIndex);
			}
			else
				tempDir = System.currentTimeMillis() + "";
		}
		// The HTML temp-dir value goes both into the request and into the get and remove prefixes.
		// This way the later download and removal URLs name the same folder as the export request.
		if (htmlFile != null) {
			CSUtil.appendQry(CSUtil.TAG_HTML_TEMP_DIR, tempDir, urlBuf);
			removeHtmUrl = new StringBuffer().append(gethtmUrl).append("?")
					.append(CSUtil.TAG_CMD).append("=").append(
							CSUtil.CMD_REMOVE_TEMP_RESULT).append("&").append(
							CSUtil.TAG_HTML_TEMP_DIR).append("=").append(tempDir)
					.append("&").append(CSUtil.TAG_FILE).append("=").toString();
			gethtmUrl = new StringBuffer().append(gethtmUrl).append("?")
					.append(CSUtil.TAG_CMD).append("=").append(
							CSUtil.CMD_GET_TEMP_RESULT).append("&").append(
							CSUtil.TAG_HTML_TEMP_DIR).append("=").append(tempDir)
					.append("&").append(CSUtil.TAG_FILE).append("=").toString();
		}

		// PDF uses the same temp-dir arrangement as HTML, with its own parameter name.
		if (pdfFile != null) {
			CSUtil.appendQry(CSUtil.TAG_PDF_TEMP_DIR, tempDir, urlBuf);
			removePdfUrl = new StringBuffer().append(getpdfUrl).append("?")
					.append(CSUtil.TAG_CMD).append("=").append(
							CSUtil.CMD_REMOVE_TEMP_RESULT).append("&").append(
							CSUtil.TAG_PDF_TEMP_DIR).append("=").append(tempDir)
					.append("&").append(CSUtil.TAG_FILE).append("=").toString();
			getpdfUrl = new StringBuffer().append(getpdfUrl).append("?").append(CSUtil.TAG_CMD).append("=").append(CSUtil.CMD_GET_TEMP_RESULT).append("&").append(CSUtil.TAG_PDF_TEMP_DIR).append("=").append(tempDir).append("&").append(CSUtil.TAG_FILE).append("=").toString();
		}

		// RTF follows the same pattern, so its files can also be listed and fetched one by one.
		if (rtfFile != null) {
			CSUtil.appendQry(CSUtil.TAG_RTF_TEMP_DIR, tempDir, urlBuf);
			removeRtfUrl = new StringBuffer().append(getrtfUrl).append("?")
					.append(CSUtil.TAG_CMD).append("=").append(
							CSUtil.CMD_REMOVE_TEMP_RESULT).append("&").append(
							CSUtil.TAG_RTF_TEMP_DIR).append("=").append(tempDir)
					.append("&").append(CSUtil.TAG_FILE).append("=").toString();
			getrtfUrl = new StringBuffer().append(getrtfUrl).append("?")
					.append(CSUtil.TAG_CMD).append("=").append(
							CSUtil.CMD_GET_TEMP_RESULT).append("&").append(
							CSUtil.TAG_RTF_TEMP_DIR).append("=").append(tempDir)
					.append("&").append(CSUtil.TAG_FILE).append("=").toString();
		}
		
		// XML follows the same pattern and is the last format that gets its own temp-dir prefixes.
		if (xmlFile != null) {
			CSUtil.appendQry(CSUtil.TAG_XML_TEMP_DIR, tempDir, urlBuf);
			removeXmlUrl = new StringBuffer().append(getxmlUrl).append("?")
					.append(CSUtil.TAG_CMD).append("=").append(
							CSUtil.CMD_REMOVE_TEMP_RESULT).append("&").append(
							CSUtil.TAG_XML_TEMP_DIR).append("=").append(tempDir)
					.append("&").append(CSUtil.TAG_FILE).append("=").toString();
			getxmlUrl = new StringBuffer().append(getxmlUrl).append("?")
					.append(CSUtil.TAG_CMD).append("=").append(
							CSUtil.CMD_GET_TEMP_RESULT).append("&").append(
							CSUtil.TAG_XML_TEMP_DIR).append("=").append(tempDir)
					.append("&").append(CSUtil.TAG_FILE).append("=").toString();
		}
		// Passes the incoming file on as a temp-file parameter for the wait or get temp-result
		// commands, or as a history-file parameter for the get-version command. The command match
		// ignores case, and any other command adds nothing.
		if (queryParams != null) {
			String cmd = (String) queryParams.get(CSUtil.TAG_CMD);
			if (cmd != null) {
				if (cmd.equalsIgnoreCase(CSUtil.CMD_WAIT_TEMP_RESULT)
						|| cmd.equalsIgnoreCase(CSUtil.CMD_GET_TEMP_RESULT)) {
					String fileName = (String) queryParams.get(CSUtil.TAG_FILE);
					if (fileName != null) {
						CSUtil.appendQry(CSUtil.TAG_TEMP_FILE, fileName, urlBuf);
					}
				} else if (cmd.equalsIgnoreCase(CSUtil.CMD_GET_VER_RESULT)) {
					String histFile = (String) queryParams.get(CSUtil.TAG_FILE);
					if (histFile != null)
						CSUtil.appendQry(CSUtil.TAG_HIST_FILE, histFile, urlBuf);
				}
			}
		}
		// one flag per format: set while requested, cleared once the server returns a file
		boolean[] bExportFila = new boolean[8];
		for(int i=0; i< bExportFila.length; i++)
			bExportFila[i] = false;
		// The result-file request only sends "true"; the local path rstFile is used as given when
		// the reply names a file.
		if (rstFile != null) {
			CSUtil.appendQry(CSUtil.TAG_RST, "true", urlBuf);
			bExportFila[0] = true;
		}

		// Only the base name of htmlFile is sent: "/out/report.html" sends "report.html", and a
		// path whose getName is empty sends null. The local folder is added back when entries are
		// built from the reply.
		if (htmlFile != null) {// HTML
			String baseName = htmlFile;
			if (htmlFile != null) {
				File f = new File(htmlFile);
				baseName = f.getName();
				if (baseName.length() == 0)
					baseName = null;
			}
			CSUtil.appendQry(CSUtil.TAG_HTML, baseName, urlBuf);
			CSUtil.appendQry(CSUtil.TAG_IS_MULTI_FILES, String.valueOf(multiFiles), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_IS_CHART_APPLET, String.valueOf(chartApplet), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_HAS_HYPERLINK, String.valueOf(showHyperlink), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_HAS_PAGE_NUMBER, String.valueOf(showPageNumber), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_DRILLDOWN, String.valueOf(drilldown), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_USE_TABLE, String.valueOf(useTable), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_RELATIVE_FONT_SIZE, String.valueOf(relativeFontSize), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_WEB_BROWSER, String.valueOf(explorerVerID), urlBuf);
			// The text-overflow value is sent only with HTML exports.
			CSUtil.appendQry(CSUtil.TAG_TEXT_OVERFLOW, String.valueOf(textOverFlow), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_NO_MARGIN_HTML, String.valueOf(noSpaceHtml), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_IS_DHTML, String.valueOf(dhtml), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_HTML_RESOLUTION, String.valueOf(iHtmlResolution), urlBuf);
			bExportFila[1] = true;
		}

		// PDF sends its base name under the same rule as HTML, and the image-compression setting
		// goes as a number, such as 20 or -1 from the shorter overloads.
		if (pdfFile != null) { //PDF
			String baseName = pdfFile;
			if (pdfFile != null) {
				File f = new File(pdfFile);
				baseName = f.getName();
				if (baseName.length() == 0)
					baseName = null;
			}

			CSUtil.appendQry(CSUtil.TAG_PDF, baseName, urlBuf);
			CSUtil.appendQry(CSUtil.TAG_NO_MARGIN_PDF, String.valueOf(noSpacePdf), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_PRINT_MODE_PDF, String.valueOf(printModePdf), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_COMPRESS_IMAGE_PDF, String.valueOf(pdfCompressImage), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_GIF_TRANSPARENT_PDF, String.valueOf(gifTransPdf), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_TOC_PDF, String.valueOf(bTocPdf), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_DRILLDOWN_PDF, String.valueOf(bDrilldownPdf), urlBuf);
			bExportFila[2] = true;
		}
		// The local text file name is never sent, only the options. charWidth and charHeight are
		// added only when positive, so 0 or a negative value leaves them out.
		if (textFile != null) { // Text
			CSUtil.appendQry(CSUtil.TAG_TEXT, "true", urlBuf);
			CSUtil.appendQry(CSUtil.TAG_IS_NORMAL_TEXT, String.valueOf(normalText), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_IS_REPEAT, String.valueOf(isRepeat), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_DELIMITER, delimiter, urlBuf);
			CSUtil.appendQry(CSUtil.TAG_IS_QUOTEMARK, String.valueOf(isQuoteMark), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_HASHEADFOOT, String.valueOf(bHeadFoot), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_TXT_COMPRESS, String.valueOf(bTxtCompress), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_TXT_WINDOWS, String.valueOf(bTxtWin), urlBuf);//需要判断是不是为windows平台
			CSUtil.appendQry(CSUtil.TAG_IS_CSV, String.valueOf(isCsv), urlBuf); //For option of output CSV fomat
			CSUtil.appendQry(CSUtil.TAG_IS_TAB, String.valueOf(isTab), urlBuf); //For option of output Tab fomat
			if (charWidth > 0)
				CSUtil.appendQry(CSUtil.TAG_CHAR_WIDTH, String.valueOf(charWidth), urlBuf);
			if (charHeight > 0)
				CSUtil.appendQry(CSUtil.TAG_CHAR_HEIGHT, String.valueOf(charHeight), urlBuf);
			bExportFila[3] = true;
		}

		// Excel, like text and PS, sends "true" instead of a file name; the reply's name is paired
		// with the local xlsFile.
		if (xlsFile != null) { // Excel
			CSUtil.appendQry(CSUtil.TAG_EXCEL, "true", urlBuf);
			CSUtil.appendQry(CSUtil.TAG_WORDWRAP_EXCEL, String.valueOf(wordWrapExcel), urlBuf);
			CSUtil.appendQry(APIConst.TAG_EXCEL2000, String.valueOf(Excel2000), urlBuf);
			//导出是否包括shapes
			CSUtil.appendQry(APIConst.TAG_HAS_SHAPES, String.valueOf(hasShapes), urlBuf);
			bExportFila[4] = true;
		}

		if (psFile != null) { // PS
			CSUtil.appendQry(CSUtil.TAG_PS, "true", urlBuf);
			CSUtil.appendQry(CSUtil.TAG_NO_MARGIN_PS, String.valueOf(noSpacePs), urlBuf);
			bExportFila[5] = true;
		}

		// RTF sends its base name like HTML and PDF, so several RTF files can come back.
		if (rtfFile != null) { // RTF
			String baseName = rtfFile;
			if (rtfFile != null) {
				File f = new File(rtfFile);
				baseName = f.getName();
				if (baseName.length() == 0)
					baseName = null;
			}

			CSUtil.appendQry(CSUtil.TAG_RTF, baseName, urlBuf);
			CSUtil.appendQry(CSUtil.TAG_NO_MARGIN_RTF, String.valueOf(noSpaceRtf), urlBuf);
			bExportFila[6] = true;

		}
		// XML sends its base name together with the data-only flag and the XSD file name, which
		// the shorter overloads pass as null.
		if (xmlFile != null) { // XML
			String baseName = xmlFile;
			if (xmlFile != null) {
				File f = new File(xmlFile);
				baseName = f.getName();
				if (baseName.length() == 0)
					baseName = null;
			}
			CSUtil.appendQry(CSUtil.TAG_XML, baseName, urlBuf);
			CSUtil.appendQry(CSUtil.TAG_IS_ONLY_DATA, String.valueOf(isDataOnly), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_XSDFILE, xsdFile, urlBuf);
			bExportFila[7] = true;
		}
		// Sent for every request, so the server learns which of the two reply handlings below the
		// client will use.
		CSUtil.appendQry(CSUtil.TAG_VIEWER_EXPORT_LOCAL, String.valueOf(viewerExportLocal), urlBuf);
		BufferedReader in = null;
		try {
			while (true) { // poll until the server stops answering 202
				URLConnection conn =JRClient.openConnection(null, urlBuf.toString());

				int retCode = APIUtil.getResponseCode(conn);

				// A 202 reply closes the connection and sends the same URL again at once; the loop
				// has no delay and no retry limit.
				if (retCode == HttpURLConnection.HTTP_ACCEPTED) {
					JRClient.close(conn);
					continue;
				}
				// Any reply other than 202 goes through checkResponseOK. An exception from it
				// leaves the method through the finally block, which closes the reader if one was
				// opened.
				APIUtil.checkResponseOK(conn);
				in = new BufferedReader( new InputStreamReader( conn.getInputStream()));
				if (!viewerExportLocal)//not local
				{
					// Local folders come from the canonical form of each requested path. Run from
					// "/home/u", the path "out/../r.html" becomes "/home/u/r.html", so its folder
					// is "/home/u".
					String htmlDir = null, pdfDir = null, rtfDir = null, xmlDir = null;
					if (htmlFile != null) {
						String lFile = new File(htmlFile).getCanonicalPath();
						htmlDir = new File(lFile).getParent();
					}
					if (pdfFile != null) {
						String lFile = new File(pdfFile).getCanonicalPath();
						pdfDir = new File(lFile).getParent();
					}
					if (rtfFile != null) {
						String lFile = new File(rtfFile).getCanonicalPath();
						rtfDir = new File(lFile).getParent();
					}
					if (xmlFile != null) {
						String lFile = new File(xmlFile).getCanonicalPath();
						xmlDir = new File(lFile).getParent();
					}

					Hashtable resultTab = null;
					String fName;
					// Reads until the byte count from Content-Length is reached or the stream
					// ends, adding each line's length plus 2 for the line break. With
					// Content-Length 50 and a 48-character first line, read reaches 50 and the
					// loop stops after that line; an unknown length (-1) reads to the end.
					int totalLen = conn.getContentLength(), read = 0, len;
					while (true) {
						if (totalLen >= 0 && read >= totalLen)
							break;
						String resultPara = in.readLine();
						if (resultPara == null)
							break;
						else
							read += resultPara.length() + 2;
						if (resultTab == null)
							resultTab = CSUtil.parseQuery(resultPara);
					}
					// If no line was read, resultTab stays null, no entries are added, and every
					// requested format keeps its failure flag.
					if (resultTab != null) {
						// The result-file entry pairs the local rstFile with the generic get and
						// remove prefixes plus the escaped server name.
						String fileName = (String) resultTab.get(CSUtil.TAG_RST);
						if (fileName != null) {
							String[] urls = new String[3];
							urls[0] = rstFile;
							urls[1] = new StringBuffer().append(strGetFileUrl).append(CSUtil.replWithEsc(fileName)).toString();
							urls[2] = new StringBuffer().append(removeFileUrl).append(CSUtil.replWithEsc(fileName)).toString();
							fileNameList.addElement(urls);
							bExportFila[0] = false;
						}
		         
		
						// The HTML value is split into several names by parseStringToVector. Each
						// name becomes its own entry under htmlDir, and its URLs add the
						// check-full-name parameter.
						fileName = (String) resultTab.get(CSUtil.TAG_HTML);
						if (fileName != null) {
							Vector files = CSUtil.parseStringToVector(fileName);
							len = files.size();
							if (len > 0) {
								for (int i = 0; i < len; i++) {
									fName = (String) files.elementAt(i);
									String[] urls = new String[3];
									urls[0] = new StringBuffer().append(htmlDir).append(CSUtil.fileSep).append(fName).toString();
									// A name that resolves outside htmlDir, such as "../x.html",
									// is skipped without an entry. If every name is skipped, the
									// HTML flag stays set and the format is reported as failed.
									if (!isInDirectory(htmlDir, urls[0]))
										continue;
									urls[1] = new StringBuffer().append(gethtmUrl).append(CSUtil.replWithEsc(fName)).append("&").append(CSUtil.TAG_CHECK_FULLNAME).append("=true").toString();
									urls[2] = new StringBuffer().append(removeHtmUrl).append(CSUtil.replWithEsc(fName)).append("&").append(CSUtil.TAG_CHECK_FULLNAME).append("=true").toString();
									fileNameList.addElement(urls);
									bExportFila[1] = false;
								}
							}
						}
		
						// PDF names are handled like HTML names, resolved under pdfDir and checked
						// with isInDirectory.
						fileName = (String) resultTab.get(CSUtil.TAG_PDF);
						if (fileName != null) {
							Vector files = CSUtil.parseStringToVector(fileName);
							len = files.size();
							if (len > 0) {
								for (int i = 0; i < len; i++) {
									fName = (String) files.elementAt(i);
									String[] urls = new String[3];
									urls[0] = new StringBuffer().append(pdfDir).append(CSUtil.fileSep).append(fName).toString();
									if (!isInDirectory(pdfDir, urls[0]))
										continue;
									urls[1] = new StringBuffer().append(getpdfUrl).append(CSUtil.replWithEsc(fName)).append("&").append(CSUtil.TAG_CHECK_FULLNAME).append("=true").toString();
									urls[2] = new StringBuffer().append(removePdfUrl).append(CSUtil.replWithEsc(fName)).append("&").append(CSUtil.TAG_CHECK_FULLNAME).append("=true").toString();
									fileNameList.addElement(urls);
									bExportFila[2] = false;
								}
							}
						}
		
						// Text, Excel and PS each give one entry whose local path is the caller's
						// file exactly as passed; no directory check is made for these.
						fileName = (String) resultTab.get(CSUtil.TAG_TEXT);
						if (fileName != null) {
							String[] urls = new String[3];
							urls[0] = textFile;
							urls[1] = new StringBuffer().append(strGetFileUrl).append(CSUtil.replWithEsc(fileName)).toString();
							urls[2] = new StringBuffer().append(removeFileUrl).append(CSUtil.replWithEsc(fileName)).toString();
							fileNameList.addElement(urls);
							bExportFila[3] = false;
						}
		
						fileName = (String) resultTab.get(CSUtil.TAG_EXCEL);
						if (fileName != null) {
							String[] urls = new String[3];
							urls[0] = xlsFile;
							urls[1] = new StringBuffer().append(strGetFileUrl).append(CSUtil.replWithEsc(fileName)).toString();
							urls[2] = new StringBuffer().append(removeFileUrl).append(CSUtil.replWithEsc(fileName)).toString();
							fileNameList.addElement(urls);
							bExportFila[4] = false;
						}
		
						fileName = (String) resultTab.get(CSUtil.TAG_PS);
						if (fileName != null) {
							String[] urls = new String[3];
							urls[0] = psFile;
							urls[1] = new StringBuffer().append(strGetFileUrl).append(CSUtil.replWithEsc(fileName)).toString();
							urls[2] = new StringBuffer().append(removeFileUrl).append(CSUtil.replWithEsc(fileName)).toString();
							fileNameList.addElement(urls);
							bExportFila[5] = false;
						}
		
						// RTF names follow the HTML rules, under rtfDir.
						fileName = (String) resultTab.get(CSUtil.TAG_RTF);
						if (fileName != null) {
							Vector files = CSUtil.parseStringToVector(fileName);
							len = files.size();
							if (len > 0) {
								for (int i = 0; i < len; i++) {
									fName = (String) files.elementAt(i);
									String[] urls = new String[3];
									urls[0] = new StringBuffer().append(rtfDir).append(CSUtil.fileSep).append(fName).toString();
									if (!isInDirectory(rtfDir, urls[0]))
										continue;
									urls[1] = new StringBuffer().append(getrtfUrl).append(CSUtil.replWithEsc(fName)).append("&").append(CSUtil.TAG_CHECK_FULLNAME).append("=true").toString();
									urls[2] = new StringBuffer().append(removeRtfUrl).append(CSUtil.replWithEsc(fName)).append("&").append(CSUtil.TAG_CHECK_FULLNAME).append("=true").toString();
									fileNameList.addElement(urls);
									bExportFila[6] = false;
								}
							}
						}

						// XML names follow the HTML rules, under xmlDir.
						fileName = (String) resultTab.get(CSUtil.TAG_XML);
						if (fileName != null) {
							Vector files = CSUtil.parseStringToVector(fileName);
							len = files.size();
							if (len > 0) {
								for (int i = 0; i < len; i++) {
									fName = (String) files.elementAt(i);
									String[] urls = new String[3];
									urls[0] = new StringBuffer().append(xmlDir).append(CSUtil.fileSep).append(fName).toString();
									if (!isInDirectory(xmlDir, urls[0]))
										continue;
									urls[1] = new StringBuffer().append(getxmlUrl).append(CSUtil.replWithEsc(fName)).append("&").append(CSUtil.TAG_CHECK_FULLNAME).append("=true").toString();
									urls[2] = new StringBuffer().append(removeXmlUrl).append(CSUtil.replWithEsc(fName)).append("&").append(CSUtil.TAG_CHECK_FULLNAME).append("=true").toString();
									fileNameList.addElement(urls);
									bExportFila[7] = false;
								}
							}
						}
					}
					if (in != null)
						in.close();
				} else {
					//Viewer local export
					String[] urls = new String[3];
					if ( rstFile != null ) {
						urls[0] = rstFile;
					} else {
						urls[0] = new StringBuffer().append("/").append((String) queryParams.get(CSUtil.TAG_FILE)).toString();
					}
					urls[1] = new StringBuffer().append(strGetFileUrl).append(CSUtil.replWithEsc((String) queryParams.get(CSUtil.TAG_FILE))).toString();
					fileNameList.addElement(urls);
					for(int i=0; i< bExportFila.length; i++)
						bExportFila[i] = false;

				}
				// Leaves the poll loop after the first reply that was not 202.
				break;
			}
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e2) {
			}
			in = null;
	        
		}
		// the failure flags always travel as the last element
		fileNameList.addElement(bExportFila);
		return fileNameList;
	}

	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * Same steps as the overload without pdfPassword; the only addition is the PDF password
	 * parameter. None of the shorter overloads reach this one, so a password is sent only when a
	 * caller passes it here directly, as run does.
	 */
	public static Vector getExportList(String strUrl, String rstFile, String htmlFile, String pdfFile, String textFile,
		String xlsFile, String psFile, String rtfFile, String xmlFile, boolean normalText, boolean isRepeat, String delimiter,
		boolean multiFiles, boolean chartApplet, boolean showHyperlink, boolean showPageNumber, boolean useTable, boolean relativeFontSize, int explorerVerID,
		boolean drilldown, boolean noSpaceHtml, boolean dhtml, int charWidth, int charHeight, boolean noSpacePdf, boolean noSpacePs,
		boolean noSpaceRtf, boolean printModePdf,int pdfCompressImage,boolean isDataOnly,  boolean isQuoteMark, boolean bHeadFoot, 
		boolean gifTransPdf, boolean bTxtCompress, boolean viewerExportLocal,int wordWrapExcel,String xsdFile,
		boolean Excel2000,boolean bTocPdf,boolean bDrilldownPdf,int iHtmlResolution,boolean bTxtWin, int textOverFlow,
		boolean hasShapes,boolean isCsv, boolean isTab, String pdfPassword)
		throws MalformedURLException, IOException, JRResponseException {
		Hashtable queryParams = null;

		String cmdStr = strUrl;
		String qry = null;
		int pos = strUrl.indexOf("?");

		if (pos > 0) {
			cmdStr = strUrl.substring(0, pos);
			qry = strUrl.substring(pos + 1);
			queryParams = CSUtil.parseQuery(qry);
		}
		Vector fileNameList = new Vector();
		StringBuffer urlBuf = new StringBuffer(cmdStr);
		urlBuf.append("?");
		CSUtil.appendQry(CSUtil.TAG_CMD, CSUtil.CMD_EXPORT_RESULT, urlBuf);
		// The prefixes and tempDir handling below match the overload without pdfPassword, so
		// server file names are escaped and appended in the same way.
		String removeFileUrl = new StringBuffer().append(cmdStr).append("?").append(CSUtil.TAG_CMD).append("=").append(CSUtil.CMD_REMOVE_TEMP_RESULT).append("&").append(CSUtil.TAG_FILE).append("=").toString();
		String removeHtmUrl = "";
		String gethtmUrl = cmdStr;
		String removePdfUrl = "";
		String getpdfUrl = cmdStr;
		String removeRtfUrl = "";
		String getrtfUrl = cmdStr;
		String removeXmlUrl = "";
		String getxmlUrl = cmdStr;
		String strGetFileUrl = new StringBuffer().append(cmdStr).append("?").append(CSUtil.TAG_CMD).append("=").append(CSUtil.CMD_GET_TEMP_RESULT).append("&").append(CSUtil.TAG_FILE).append("=").toString();
		String tempDir = queryParams == null ? null : (String) queryParams.get(CSUtil.TAG_FILE);
		int startIndex = 0;
		if (tempDir != null) {
			startIndex = tempDir.lastIndexOf(File.separator);
			if (startIndex == -1)
				startIndex = 0;
			if (tempDir != null) {
				int dotIndex = tempDir.indexOf(".", startIndex);
				tempDir = tempDir.substring(startIndex, dotIndex == -1 ? tempDir.length() : dotIndex);
			} else
				tempDir = System.currentTimeMillis() + "";
		}
		if (htmlFile != null) {
			CSUtil.appendQry(CSUtil.TAG_HTML_TEMP_DIR, tempDir, urlBuf);
			removeHtmUrl = new StringBuffer().append(gethtmUrl).append("?").append(CSUtil.TAG_CMD).append("=").append(CSUtil.CMD_REMOVE_TEMP_RESULT).append("&").append(CSUtil.TAG_HTML_TEMP_DIR).append("=").append(tempDir).append("&").append(CSUtil.TAG_FILE).append("=").toString();
			gethtmUrl = new StringBuffer().append(gethtmUrl).append("?").append(CSUtil.TAG_CMD).append("=").append(CSUtil.CMD_GET_TEMP_RESULT).append("&").append(CSUtil.TAG_HTML_TEMP_DIR).append("=").append(tempDir).append("&").append(CSUtil.TAG_FILE).append("=").toString();
		}

		if (pdfFile != null) {
			CSUtil.appendQry(CSUtil.TAG_PDF_TEMP_DIR, tempDir, urlBuf);
			removePdfUrl = new StringBuffer().append(getpdfUrl).append("?").append(CSUtil.TAG_CMD).append("=").append(CSUtil.CMD_REMOVE_TEMP_RESULT).append("&").append(CSUtil.TAG_PDF_TEMP_DIR).append("=").append(tempDir).append("&").append(CSUtil.TAG_FILE).append("=").toString();
			getpdfUrl = new StringBuffer().append(getpdfUrl).append("?").append(CSUtil.TAG_CMD).append("=").append(CSUtil.CMD_GET_TEMP_RESULT).append("&").append(CSUtil.TAG_PDF_TEMP_DIR).append("=").append(tempDir).append("&").append(CSUtil.TAG_FILE).append("=").toString();
		}

		if (rtfFile != null) {
			CSUtil.appendQry(CSUtil.TAG_RTF_TEMP_DIR, tempDir, urlBuf);
			removeRtfUrl = new StringBuffer().append(getrtfUrl).append("?").append(CSUtil.TAG_CMD).append("=").append(CSUtil.CMD_REMOVE_TEMP_RESULT).append("&").append(CSUtil.TAG_RTF_TEMP_DIR).append("=").append(tempDir).append("&").append(CSUtil.TAG_FILE).append("=").toString();
			getrtfUrl = new StringBuffer().append(getrtfUrl).append("?").append(CSUtil.TAG_CMD).append("=").append(CSUtil.CMD_GET_TEMP_RESULT).append("&").append(CSUtil.TAG_RTF_TEMP_DIR).append("=").append(tempDir).append("&").append(CSUtil.TAG_FILE).append("=").toString();
		}
		
		if (xmlFile != null) {
			CSUtil.appendQry(CSUtil.TAG_XML_TEMP_DIR, tempDir, urlBuf);
			removeXmlUrl = new StringBuffer().append(getxmlUrl).append("?").append(CSUtil.TAG_CMD).append("=").append(CSUtil.CMD_REMOVE_TEMP_RESULT).append("&").append(CSUtil.TAG_XML_TEMP_DIR).append("=").append(tempDir).append("&").append(CSUtil.TAG_FILE).append("=").toString();
			getxmlUrl = new StringBuffer().append(getxmlUrl).append("?").append(CSUtil.TAG_CMD).append("=").append(CSUtil.CMD_GET_TEMP_RESULT).append("&").append(CSUtil.TAG_XML_TEMP_DIR).append("=").append(tempDir).append("&").append(CSUtil.TAG_FILE).append("=").toString();
		}
		// Carries the incoming temp or history file on to the export request, exactly as in the
		// overload without pdfPassword.
		if (queryParams != null) {
			String cmd = (String) queryParams.get(CSUtil.TAG_CMD);
			if (cmd != null) {
				if (cmd.equalsIgnoreCase(CSUtil.CMD_WAIT_TEMP_RESULT) || cmd.equalsIgnoreCase(CSUtil.CMD_GET_TEMP_RESULT)) {
					String fileName = (String) queryParams.get(CSUtil.TAG_FILE);
					if (fileName != null) {
						CSUtil.appendQry(CSUtil.TAG_TEMP_FILE, fileName, urlBuf);
					}
				} else if (cmd.equalsIgnoreCase(CSUtil.CMD_GET_VER_RESULT)) {
					String histFile = (String) queryParams.get(CSUtil.TAG_FILE);
					if (histFile != null)
						CSUtil.appendQry(CSUtil.TAG_HIST_FILE, histFile, urlBuf);
				}
			}
		}
		// one flag per format: set while requested, cleared once the server returns a file
		boolean[] bExportFila = new boolean[8];
		for (int i = 0; i < bExportFila.length; i++)
			bExportFila[i] = false;
		if (rstFile != null) {
			CSUtil.appendQry(CSUtil.TAG_RST, "true", urlBuf);
			bExportFila[0] = true;
		}

		if (htmlFile != null) {// HTML
			String baseName = htmlFile;
			if (htmlFile != null) {
				File f = new File(htmlFile);
				baseName = f.getName();
				if (baseName.length() == 0)
					baseName = null;
			}
			CSUtil.appendQry(CSUtil.TAG_HTML, baseName, urlBuf);
			CSUtil.appendQry(CSUtil.TAG_IS_MULTI_FILES, String.valueOf(multiFiles), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_IS_CHART_APPLET, String.valueOf(chartApplet), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_HAS_HYPERLINK, String.valueOf(showHyperlink), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_HAS_PAGE_NUMBER, String.valueOf(showPageNumber), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_DRILLDOWN, String.valueOf(drilldown), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_USE_TABLE, String.valueOf(useTable), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_RELATIVE_FONT_SIZE, String.valueOf(relativeFontSize), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_WEB_BROWSER, String.valueOf(explorerVerID), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_TEXT_OVERFLOW, String.valueOf(textOverFlow), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_NO_MARGIN_HTML, String.valueOf(noSpaceHtml), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_IS_DHTML, String.valueOf(dhtml), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_HTML_RESOLUTION, String.valueOf(iHtmlResolution), urlBuf);
			bExportFila[1] = true;
		}

		if (pdfFile != null) { //PDF
			String baseName = pdfFile;
			if (pdfFile != null) {
				File f = new File(pdfFile);
				baseName = f.getName();
				if (baseName.length() == 0)
					baseName = null;
			}
			CSUtil.appendQry(CSUtil.TAG_PDF, baseName, urlBuf);
			CSUtil.appendQry(CSUtil.TAG_NO_MARGIN_PDF, String.valueOf(noSpacePdf), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_PRINT_MODE_PDF, String.valueOf(printModePdf), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_COMPRESS_IMAGE_PDF, String.valueOf(pdfCompressImage), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_GIF_TRANSPARENT_PDF, String.valueOf(gifTransPdf), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_TOC_PDF, String.valueOf(bTocPdf), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_DRILLDOWN_PDF, String.valueOf(bDrilldownPdf), urlBuf);
			// A null or empty pdfPassword leaves the request identical to the one built by the
			// overload without a password.
			if (pdfPassword!=null && pdfPassword.length()>0){
				//用户能够输入密码
				CSUtil.appendQry(CSUtil.TAG_PASSWORD_PDF, String.valueOf(pdfPassword), urlBuf);
			}

			bExportFila[2] = true;
		}
		if (textFile != null) { // Text
			CSUtil.appendQry(CSUtil.TAG_TEXT, "true", urlBuf);
			CSUtil.appendQry(CSUtil.TAG_IS_NORMAL_TEXT, String.valueOf(normalText), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_IS_REPEAT, String.valueOf(isRepeat), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_DELIMITER, delimiter, urlBuf);
			CSUtil.appendQry(CSUtil.TAG_IS_QUOTEMARK, String.valueOf(isQuoteMark), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_HASHEADFOOT, String.valueOf(bHeadFoot), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_TXT_COMPRESS, String.valueOf(bTxtCompress), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_TXT_WINDOWS, String.valueOf(bTxtWin), urlBuf); //需要判断是不是为windows平台
			CSUtil.appendQry(CSUtil.TAG_IS_CSV, String.valueOf(isCsv), urlBuf); //For option of output CSV fomat
			CSUtil.appendQry(CSUtil.TAG_IS_TAB, String.valueOf(isTab), urlBuf); //For option of output Tab fomat
			if (charWidth > 0)
				CSUtil.appendQry(CSUtil.TAG_CHAR_WIDTH, String.valueOf(charWidth), urlBuf);
			if (charHeight > 0)
				CSUtil.appendQry(CSUtil.TAG_CHAR_HEIGHT, String.valueOf(charHeight), urlBuf);
			bExportFila[3] = true;
		}

		if (xlsFile != null) { // Excel
			CSUtil.appendQry(CSUtil.TAG_EXCEL, "true", urlBuf);
			CSUtil.appendQry(CSUtil.TAG_WORDWRAP_EXCEL, String.valueOf(wordWrapExcel), urlBuf);
			CSUtil.appendQry(APIConst.TAG_EXCEL2000, String.valueOf(Excel2000), urlBuf);
			CSUtil.appendQry(APIConst.TAG_HAS_SHAPES, String.valueOf(hasShapes), urlBuf);

			bExportFila[4] = true;
		}

		if (psFile != null) { // PS
			CSUtil.appendQry(CSUtil.TAG_PS, "true", urlBuf);
			CSUtil.appendQry(CSUtil.TAG_NO_MARGIN_PS, String.valueOf(noSpacePs), urlBuf);
			bExportFila[5] = true;
		}

		if (rtfFile != null) { // RTF
			String baseName = rtfFile;
			if (rtfFile != null) {
				File f = new File(rtfFile);
				baseName = f.getName();
				if (baseName.length() == 0)
					baseName = null;
			}
			CSUtil.appendQry(CSUtil.TAG_RTF, baseName, urlBuf);
			CSUtil.appendQry(CSUtil.TAG_NO_MARGIN_RTF, String.valueOf(noSpaceRtf), urlBuf);
			bExportFila[6] = true;

		}
		if (xmlFile != null) { // XML
			String baseName = xmlFile;
			if (xmlFile != null) {
				File f = new File(xmlFile);
				baseName = f.getName();
				if (baseName.length() == 0)
					baseName = null;
			}
			CSUtil.appendQry(CSUtil.TAG_XML, baseName, urlBuf);
			CSUtil.appendQry(CSUtil.TAG_IS_ONLY_DATA, String.valueOf(isDataOnly), urlBuf);
			CSUtil.appendQry(CSUtil.TAG_XSDFILE, xsdFile, urlBuf);
			bExportFila[7] = true;
		}
		// From here on, the request sending and reply handling match the overload without
		// pdfPassword.
		CSUtil.appendQry(CSUtil.TAG_VIEWER_EXPORT_LOCAL, String.valueOf(viewerExportLocal), urlBuf);
		BufferedReader in = null;
		try {
			while (true) { // poll until the server stops answering 202
				URLConnection conn =JRClient.openConnection(null, urlBuf.toString());

				int retCode = APIUtil.getResponseCode(conn);

				if (retCode == HttpURLConnection.HTTP_ACCEPTED) {
					JRClient.close(conn);
					continue;
				}
				APIUtil.checkResponseOK(conn);
				in = new BufferedReader( new InputStreamReader( conn.getInputStream()));
				// The remote branch needs a local folder for each multi-file format that was
				// requested. A format whose file argument was null keeps a null folder and
				// normally gets no names back.
				if (!viewerExportLocal)//not local
				{
					String htmlDir = null, pdfDir = null, rtfDir = null, xmlDir = null;
					if (htmlFile != null) {
						String lFile = new File(htmlFile).getCanonicalPath();
						htmlDir = new File(lFile).getParent();
					}
					if (pdfFile != null) {
						String lFile = new File(pdfFile).getCanonicalPath();
						pdfDir = new File(lFile).getParent();
					}
					if (rtfFile != null) {
						String lFile = new File(rtfFile).getCanonicalPath();
						rtfDir = new File(lFile).getParent();
					}
					if (xmlFile != null) {
						String lFile = new File(xmlFile).getCanonicalPath();
						xmlDir = new File(lFile).getParent();
					}

					Hashtable resultTab = null;
					String fName;
					int totalLen = conn.getContentLength(), read = 0, len;
					while (true) {
						if (totalLen >= 0 && read >= totalLen)
							break;
						String resultPara = in.readLine();
						if (resultPara == null) {
							break;
						} else {
							read += resultPara.length() + 2;
						}
						// Later lines are read only to reach the end of the body; only the first
						// line is parsed, as a query string of format tags and file names.
						if (resultTab == null)
							resultTab = CSUtil.parseQuery(resultPara);
					}
					if (resultTab != null) {
						String fileName = (String) resultTab.get(CSUtil.TAG_RST);
						if (fileName != null) {
							String[] urls = new String[3];
							urls[0] = rstFile;
							urls[1] = new StringBuffer().append(strGetFileUrl).append(CSUtil.replWithEsc(fileName)).toString();
							urls[2] = new StringBuffer().append(removeFileUrl).append(CSUtil.replWithEsc(fileName)).toString();
							fileNameList.addElement(urls);
							bExportFila[0] = false;
						}

						fileName = (String) resultTab.get(CSUtil.TAG_HTML);
						if (fileName != null) {
							Vector files = CSUtil.parseStringToVector(fileName);
							len = files.size();
							if (len > 0) {
								for (int i = 0; i < len; i++) {
									fName = (String) files.elementAt(i);
									String[] urls = new String[3];
									urls[0] = new StringBuffer().append(htmlDir).append(CSUtil.fileSep).append(fName).toString();
									if (!isInDirectory(htmlDir, urls[0]))
										continue;
									urls[1] = new StringBuffer().append(gethtmUrl).append(CSUtil.replWithEsc(fName)).append("&").append(CSUtil.TAG_CHECK_FULLNAME).append("=true").toString();
									urls[2] = new StringBuffer().append(removeHtmUrl).append(CSUtil.replWithEsc(fName)).append("&").append(CSUtil.TAG_CHECK_FULLNAME).append("=true").toString();
									fileNameList.addElement(urls);
									bExportFila[1] = false;
								}
							}
						}

						fileName = (String) resultTab.get(CSUtil.TAG_PDF);
						if (fileName != null) {
							Vector files = CSUtil.parseStringToVector(fileName);
							len = files.size();
							if (len > 0) {
								for (int i = 0; i < len; i++) {
									fName = (String) files.elementAt(i);
									String[] urls = new String[3];
									urls[0] = new StringBuffer().append(pdfDir).append(CSUtil.fileSep).append(fName).toString();
									if (!isInDirectory(pdfDir, urls[0]))
										continue;
									urls[1] = new StringBuffer().append(getpdfUrl).append(CSUtil.replWithEsc(fName)).append("&").append(CSUtil.TAG_CHECK_FULLNAME).append("=true").toString();
									urls[2] = new StringBuffer().append(removePdfUrl).append(CSUtil.replWithEsc(fName)).append("&").append(CSUtil.TAG_CHECK_FULLNAME).append("=true").toString();
									fileNameList.addElement(urls);
									bExportFila[2] = false;
								}
							}
						}

						fileName = (String) resultTab.get(CSUtil.TAG_TEXT);
						if (fileName != null) {
							String[] urls = new String[3];
							urls[0] = textFile;
							urls[1] = new StringBuffer().append(strGetFileUrl).append(CSUtil.replWithEsc(fileName)).toString();
							urls[2] = new StringBuffer().append(removeFileUrl).append(CSUtil.replWithEsc(fileName)).toString();
							fileNameList.addElement(urls);
							bExportFila[3] = false;
						}

						fileName = (String) resultTab.get(CSUtil.TAG_EXCEL);
						if (fileName != null) {
							String[] urls = new String[3];
							urls[0] = xlsFile;
							urls[1] = new StringBuffer().append(strGetFileUrl).append(CSUtil.replWithEsc(fileName)).toString();
							urls[2] = new StringBuffer().append(removeFileUrl).append(CSUtil.replWithEsc(fileName)).toString();
							fileNameList.addElement(urls);
							bExportFila[4] = false;
						}

						fileName = (String) resultTab.get(CSUtil.TAG_PS);
						if (fileName != null) {
							String[] urls = new String[3];
							urls[0] = psFile;
							urls[1] = new StringBuffer().append(strGetFileUrl).append(CSUtil.replWithEsc(fileName)).toString();
							urls[2] = new StringBuffer().append(removeFileUrl).append(CSUtil.replWithEsc(fileName)).toString();
							fileNameList.addElement(urls);
							bExportFila[5] = false;
						}

						fileName = (String) resultTab.get(CSUtil.TAG_RTF);
						if (fileName != null) {
							Vector files = CSUtil.parseStringToVector(fileName);
							len = files.size();
							if (len > 0) {
								for (int i = 0; i < len; i++) {
									fName = (String) files.elementAt(i);
									String[] urls = new String[3];
									urls[0] = new StringBuffer().append(rtfDir).append(CSUtil.fileSep).append(fName).toString();
									if (!isInDirectory(rtfDir, urls[0]))
										continue;
									urls[1] = new StringBuffer().append(getrtfUrl).append(CSUtil.replWithEsc(fName)).append("&").append(CSUtil.TAG_CHECK_FULLNAME).append("=true").toString();
									urls[2] = new StringBuffer().append(removeRtfUrl).append(CSUtil.replWithEsc(fName)).append("&").append(CSUtil.TAG_CHECK_FULLNAME).append("=true").toString();
									fileNameList.addElement(urls);
									bExportFila[6] = false;
								}
							}
						}

						fileName = (String) resultTab.get(CSUtil.TAG_XML);
						if (fileName != null) {
							Vector files = CSUtil.parseStringToVector(fileName);
							len = files.size();
							if (len > 0) {
								for (int i = 0; i < len; i++) {
									fName = (String) files.elementAt(i);
									String[] urls = new String[3];
									urls[0] = new StringBuffer().append(xmlDir).append(CSUtil.fileSep).append(fName).toString();
									if (!isInDirectory(xmlDir, urls[0]))
										continue;
									urls[1] = new StringBuffer().append(getxmlUrl).append(CSUtil.replWithEsc(fName)).append("&").append(CSUtil.TAG_CHECK_FULLNAME).append("=true").toString();
									urls[2] = new StringBuffer().append(removeXmlUrl).append(CSUtil.replWithEsc(fName)).append("&").append(CSUtil.TAG_CHECK_FULLNAME).append("=true").toString();
									fileNameList.addElement(urls);
									bExportFila[7] = false;
								}
							}
						}
					}
					// The reader is closed here on the remote path, and the finally block below
					// handles every exit.
					if (in != null)
						in.close();
				} else {
					//Viewer local export
					String[] urls = new String[3];
					// In a local export, the reply body is not parsed; the entry points straight
					// at the incoming file through the generic get prefix.
					if (rstFile != null) {
						urls[0] = rstFile;
					} else {
						urls[0] = new StringBuffer().append("/").append((String) queryParams.get(CSUtil.TAG_FILE)).toString();
					}
					urls[1] = new StringBuffer().append(strGetFileUrl).append(CSUtil.replWithEsc((String) queryParams.get(CSUtil.TAG_FILE))).toString();
					fileNameList.addElement(urls);
					for (int i = 0; i < bExportFila.length; i++)
						bExportFila[i] = false;

				}
				break;
			}
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e2) {
			}
			in = null;

		}
		// the failure flags always travel as the last element
		fileNameList.addElement(bExportFila);
		return fileNameList;
	}

	/**
	 * Removes the flag array from the list as a side effect, through getExportFailedIDs. Call it
	 * once per list, because a second call finds no flags and returns null.
	 */
	public static String getExportFailedMsg(Vector exportList) {
		return getExportFailedMsg(getExportFailedIDs(exportList));
	}

	/**
	 * Returns true when path resolves to a file somewhere below dir. Both paths are made
	 * canonical, then the parents of path are walked up to the root. For dir "/out",
	 * "/out/sub/p1.html" matches at "/out", while "/out/../x.html" becomes "/x.html" with parent
	 * "/" and fails. A path equal to dir itself also fails, because the walk starts at its parent.
	 */
	private static boolean isInDirectory(String dir, String path) throws IOException {
		File base = new File(String.valueOf(dir)).getCanonicalFile();
		File parent = new File(path).getCanonicalFile().getParentFile();
		while (parent != null) {
			if (parent.equals(base))
				return true;
			parent = parent.getParentFile();
		}
		return false;
	}

	/**
	 * Joins the quoted names of all set flags with ", " and appends the resource message plus "!".
	 * For flags {false, true, false, true, false, false, false, false} the result is the HTML
	 * name, ", ", the text name, then the message. A null array or one with no set flag returns
	 * null, and the array must not be longer than exportErrorNames.
	 */
	public static String getExportFailedMsg(boolean[] failedIDs) {
		if (failedIDs != null) {
			StringBuffer strBuf = new StringBuffer();
			boolean first = true;
			boolean bExport = false;
			for (int i = 0; i < failedIDs.length; i++) {
				if (failedIDs[i]) {
					if (first == false)
						strBuf.append(", ");
					else
						first = false;

					strBuf.append(exportErrorNames[i]);
					bExport = true;
				}
			}
			if (bExport) {
				strBuf.append(" " + JCliResource.getMessage("CS_ERR_58") + "!");
				return strBuf.toString();
			}
		}
		return null;
	}

	/**
	 * Calls each entry's removal URL entry[2] to delete the server-side temporary file. Every failure
	 * is swallowed so the remaining entries are still processed. Non-String[] elements such as the
	 * flags are ignored.
	 */
	public static void removeExportList(Vector list) {
		if (list == null)
			return;
		URLConnection conn = null;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			if (list.elementAt(i) instanceof String[]) {
				String[] entry = (String[]) list.elementAt(i);
				// A failed removal is ignored so the loop goes on to the next entry, whatever was
				// thrown.
				try {
					conn =JRClient.openConnection(null, entry[2]);
					JRClient.close(conn);
				} catch (Throwable e2) {
				}
				conn = null;
			}
		}
	}

	/**
	 * Worker started by doExport. It fetches the export list from the server URL in result using
	 * the dialog's settings, reads the failure message, gives the list to the progress dialog,
	 * asks the server to delete its temporary files, and then shows the failure message if there
	 * is one. The progress dialog is disposed after either the normal path or the catch block.
	 */
	public void run() {
		try {
			// If either dialog was not set, no export is attempted.
			if (exportDialog != null && exportingDialog != null) {
				// thread wait for getting the exported files and download
				exportList =
					getExportList(
						result,
						exportDialog.getRstFileName(),
						exportDialog.getHtmlFileName(),
						exportDialog.getPdfFileName(),
						exportDialog.getTextFileName(),
						exportDialog.getXlsFileName(),
						exportDialog.getPsFileName(),
						exportDialog.getRtfFileName(),
						exportDialog.getXMLFileName(),
						exportDialog.isNormalText(),
						exportDialog.doRepeat(),
						String.valueOf(exportDialog.getDelimiter()),
						!exportDialog.isSingleFile(),
						exportDialog.isChartApplet(),
						exportDialog.isShowHyperlink(),
						exportDialog.isShowPageNumber(),
						false, //not use HTML table
						!exportDialog.getAbsolute(),
						exportDialog.getBrowser(),
						exportDialog.isDrilldown(),
						exportDialog.isHtmlNoMargin(),
						exportDialog.isDhtml(),
						exportDialog.getCharWidth(),
						exportDialog.getCharHeight(),
						exportDialog.isPdfNoMargin(),
						exportDialog.isPsNoMargin(),
						exportDialog.isRtfNoMargin(),
						exportDialog.isPdfSimPrintMode(),
						exportDialog.isPdfCompressImage(),
						exportDialog.isDataOnly(),
						exportDialog.isQuoteMark(),
						exportDialog.hasHeadFoot(),
						exportDialog.isGifTrans(),
						exportDialog.bTxtCompress(),
						false,
						exportDialog.isXlsWordWrap(),
						exportDialog.getXSFileName(),//xsd file name
					    exportDialog.isExcel2000(),
						exportDialog.isTocPdf(),
						exportDialog.isDrilldownPdf(),
						exportDialog.getHtmlResolution(),
						exportDialog.forWindows(),
						exportDialog.getOverflow(),
						exportDialog.hasShapes(),//hasShapes
					    false, //isCsv
					    false,//isTab
					    exportDialog.getPdfPassword()//pdfPassword
						);
				// Must come before download: getExportFailedMsg strips the trailing boolean[] from
				// exportList, so the progress dialog and removeExportList receive only String[]
				// entries.
				String errMsg = getExportFailedMsg(exportList);
				exportingDialog.download(exportList);

				// Server files are removed after the download, whether or not some formats failed.
				removeExportList(exportList);
				if (errMsg != null) {
					JOptionPane.showMessageDialog(
						this,
						JCliResource.getMessage("CS_ERR_21") + " - " + getTitle(),
						errMsg,
						JOptionPane.ERROR_MESSAGE);
				}
			}
		} catch (Exception e) {
			// Marks the progress dialog as cancelled before the error is shown. Any exception from
			// the export, download or removal ends here.
			exportingDialog.cancelId = true;
			JDebug.WARNING(e);
			JOptionPane.showMessageDialog(
				this,
				JCliResource.getMessage("CS_ERR_21") + " - " + getTitle(),
				e.toString(),
				JOptionPane.ERROR_MESSAGE);
		}
		exportingDialog.dispose();
	}

	/**
	 * Downloads each String[] entry from entry[1] to the local path entry[0]. The trailing boolean[] flags
	 * are skipped.
	 */
	public static void download(Vector list) 
		throws MalformedURLException, IOException, JRResponseException {
		if (list == null)
			return;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			if (list.elementAt(i) instanceof String[]) {
				String[] entry = (String[]) list.elementAt(i);
				// Entries are downloaded one after another; an exception stops the loop, and later
				// entries are not fetched.
				download(entry[0], entry[1]);
			}
		}
	}

	/**
	 * Nothing happens if either argument is null. The copy is driven by the Content-Length header;
	 * when a server reports no length (-1) it runs to the end of the stream.
	 */
	public static void download(String localFile, String serverFile) 
		throws MalformedURLException, IOException, JRResponseException {
		if (localFile == null || serverFile == null)
			return;
		//prepare
		URL fileURL = null;
		URLConnection urlConn = null;
		DataInputStream dis = null;

		FileOutputStream fos = null;

		int readSize = 0;
		byte[] buf = null;
		int lenCount = 0;
		int total = 0;
		// The buffer size caps each read at 10240 bytes.
		int blockSize = 10240;//10K
		try {
			fileURL = new URL(serverFile);  //文件URL
			urlConn = JRClient.openConnection(null, fileURL);
			// The local file is opened only after the server answered OK, so a failed request
			// leaves an existing file at localFile untouched.
			APIUtil.checkResponseOK(urlConn);
			dis = new DataInputStream(urlConn.getInputStream());
			
			total = 0;

			buf = new byte[blockSize];
			// FileOutputStream creates localFile or truncates an existing file with that name.
			fos = new 
				FileOutputStream(localFile);
			lenCount = urlConn.getContentLength() - total;
			while(lenCount > 0 || urlConn.getContentLength() < 0){
				// Asks for the smaller of the buffer size and the bytes still due. With
				// Content-Length 25000 and full reads, the requests are 10240, 10240, then 4520,
				// after which lenCount reaches 0. A negative lenCount, from an unknown length,
				// asks for the full buffer.
				readSize = dis.read(buf,0,(lenCount > buf.length || lenCount < 0 ? buf.length : lenCount));
				// A read of 0 or -1 ends the copy and leaves the bytes read so far in the file.
				if(readSize <= 0){
					break;
				}
				total += readSize;
				fos.write(buf,0,readSize);
				// Recomputed after every read, so a short read such as 8000 bytes of 25000 leaves
				// lenCount at 17000 and the next request at 10240.
				lenCount = urlConn.getContentLength() - total;
			}
		} finally {
			// The file is closed before the network stream, on both success and failure.
			if(fos != null)
				fos.close();
			if(dis != null)
				dis.close();
			fos = null;
			buf = null;
			fileURL = null;
			urlConn = null;
		}
	}

	/**
	 * Called on the event thread once the options dialog is confirmed. The progress dialog is
	 * assigned before the thread starts, and Thread.start makes that assignment visible to run.
	 */
	private synchronized void doExport() {
		// show exporting dialog
		exportingDialog =
			new ExportingDlg( this, getTitle() + "  -  " +
									  JCliResource.getMessage("CS_MSG_116"));
		exportingDialog.show();
		// start exporting in a background thread
		try {
			// run uses this object's fields, so starting a second export while one is running
			// would replace exportDialog and exportingDialog under the first worker.
			new Thread(this).start();
		} catch (Exception e) {
			exportingDialog.cancelId = true;
			JDebug.WARNING(e);
			JOptionPane.showMessageDialog(
				this,
				JCliResource.getMessage("CS_ERR_21") + " - " + getTitle(),
				e.toString(),
				JOptionPane.ERROR_MESSAGE);
		}
	}

}
