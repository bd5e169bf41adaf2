/*
 * Shows a report result in a Swing panel and exports or prints it. runReport builds a Communicator
 * from one source, chosen in this order: a pending communicator, an input stream, a random input,
 * or the file named by reportName. loadReport then wraps the first data stream in a viewer holder
 * in the center, with scrollbars and optional page buttons around it. Exports, navigation and
 * printing all use the shared communicator and viewerHolder fields. Until a report is loaded they
 * return false, -1 or "No report load". Most operations write a message into status, and getStatus
 * hands each message out once.
 */
package jet.bean;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.io.IOException;

import javax.swing.JPanel;

import jet.log.JRPatternLayout;
import jet.report.html.ExportToDhtml;
import jet.report.html.ExportToDhtml1;
import jet.report.html.ExportToHtml0;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Category;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * Swing panel that shows a report result with scrollbars and optional page buttons,
 * and exports or prints it.
 */
public class JRResultViewer extends JPanel implements java.awt.event.AdjustmentListener,
        jet.thinviewer.print.JReportPrintListener,
        java.io.Externalizable,
        java.awt.event.ActionListener
{
    /**
     * Bit flags tested with & in setShowInfoLevel. vOff sets no bit, so it falls through to the
     * FATAL branch there.
     */
    public static final int vOff = 0;
    public static final int vDebug = 1;
    public static final int vError = 4; 

    /**
     * Values returned by getPageOrientation, which picks one by comparing the page area's width
     * with its height.
     */
    public static final int LANDSCAPE=0;
    public static final int PORTRAIT=1;

    /**
     * Values for the browser argument of the HTML and DHTML exporters. The one-argument
     * exportToHtml and exportToDhtml pass IE.
     */
    public static final int IE=0;
    public static final int NETSCAPE=1;

    /**
     * Path of the result file. runReport opens it from disk, getBaseFileName builds default export
     * names from it, saveAs copies it, and the DHTML export takes its title from it.
     */
    private String reportName = "";
    /**
     * Written and read by writeExternal/readExternal. setLoadReport stores a value other than "no"
     * only after runReport leaves status at "OK".
     */
    private String loadReport = "no";
    private boolean showButton = false;
    
    /**
     * getStatus sets this after it returns a message, and the next getStatus call then replaces
     * the message with "No report load". Each operation clears it so that its own new message is
     * delivered.
     */
    private boolean statusRead = false;
    private String status = "No report load";
    
    /**
     * Same one-shot rule for printStatus. getPrintStatus never marks "Busy" as read, so polling
     * keeps returning "Busy" until printEnd changes it.
     */
    private boolean printStatusRead = false;
    private String printStatus = "No print job";
    
    /**
     * If this is set, exit() joins it before it releases the communicator, so the release waits
     * for that thread to finish.
     */
    private Thread runThread = null;

    /**
     * Both bars are added by the constructor with maximum 0. loadReport sets their maximum to the
     * page size in pixels, and their negated values become the viewer holder's scroll offset.
     */
    private javax.swing.JScrollBar hScrollbar = new javax.swing.JScrollBar(javax.swing.JScrollBar.HORIZONTAL);
    private javax.swing.JScrollBar vScrollbar = new javax.swing.JScrollBar(javax.swing.JScrollBar.VERTICAL);
    /**
     * The four page buttons stay null unless JRResultViewer(true) or setShowButton(true) creates
     * them. setCurrentPageNumber returns at once while firstPage is null, and both creation paths
     * build all four buttons together.
     */
    private guitools.DefaultButton firstPage;
    private guitools.DefaultButton prevPage;
    private guitools.DefaultButton nextPage;
    private guitools.DefaultButton lastPage;
    /** 
     *  viewer Holder
     */
    private jet.thinviewer.JReportRunnerViewerHolder viewerHolder = null;
    /** 
     *  communicator Handle
     */   
    private jet.datastream.Communicator communicator = null;
    /**
     * Set by setCommunicator. runReport swaps it in, after exit(), only when it differs from the
     * communicator already loaded.
     */
    private jet.datastream.Communicator pendingCommunicator = null;

    /**
     * Static, so every instance shares it. defaultFrame is a hidden Frame that printReport uses as
     * the dialog parent when the panel has no Frame ancestor. printFrame is created once for the
     * JDK 1.4 and spool print paths.
     */
    private static java.awt.Frame defaultFrame = null;
    private static javax.swing.JFrame printFrame = null;

    /**
     * Each vector holds the files listed by the last successful export of that kind, and each new
     * export of that kind overwrites it. They are null until then, and the getAll...File getters
     * return them as they are.
     */
    private java.util.Vector htmlFiles;
    private java.util.Vector xlsFiles;
    private java.util.Vector rtfFiles;
    private java.util.Vector xmlFiles;

    /**
     * Created lazily by addClickActionListener. loadReport copies its entries into each new
     * JReportViewer, so listeners added after a load take effect only at the next runReport.
     */
    private java.util.Vector clickActionListeners = null;
    /**
     * The third source runReport tries, after the pending communicator and inputStream.
     */
    private jet.util.RandomInputable randomInputable = null;
    /**
     * Stays -1 until getPageOrientation runs with a loaded communicator. After that it keeps the
     * last computed value, even after exit().
     */
    private int pageOrientation = -1;
    /**
     * The second source runReport tries. inputStreamFlag is passed to the PJFCommunicator
     * constructor as the zip flag given to setInputStream.
     */
    private java.io.InputStream inputStream;
    private boolean inputStreamFlag = false;
    /**
     * Records the last setScrollbars argument; getScrollbars and hasScrollbars both report it.
     */
    private boolean scrollbarsVisible = true;
    /**
     * viewerClass is still null while this static initializer runs, so classForName loads the
     * class and caches it. Its later declaration has no initializer, so the cached value stays.
     */
    private static jet.log.JRLogger logger = (jet.log.JRLogger) jet.log.JRLogger.getLogger((JRResultViewer.viewerClass != null ? JRResultViewer.viewerClass : (JRResultViewer.viewerClass = classForName("jet.bean.JRResultViewer"))).getName());

    /**
     * Takes the name part of reportName and, when it has a dot, cuts it at the last dot after
     * jet.Env.delXMLExt. For example, "/r/sales.rst" gives "sales.rst", then "sales". A name
     * without a dot comes back whole. With the default empty reportName the result is "", so
     * default export names become just the extension, such as ".pdf".
     */
    private String getBaseFileName()
    {
        String baseName = new java.io.File(reportName).getName();
        if (!baseName.equals("") && reportName.endsWith(baseName))
        {
            int index = baseName.lastIndexOf(".");
            if (index != -1)
            {
                baseName = jet.Env.delXMLExt(baseName).substring(0, index);
            }
        }
        return baseName;
    }

    /**
     * A Vector with initial capacity 3, created on first use. The same listener can be added more
     * than once, and loadReport then registers it on the viewer once per entry.
     */
    public void addClickActionListener(jet.swingviewer.ClickActionListener clickAction)
    {
        if (clickActionListeners == null)
        {
            clickActionListeners = new java.util.Vector(3);
        }
        clickActionListeners.addElement(clickAction);
    }

    /** 
     *  Sets the name of the report <code>.rst</code> document. 
     */
    public void setReportName(String reportName) {
        // A name that differs from the current one only in letter case is not stored, so the old
        // spelling is kept.
        if (!reportName.equalsIgnoreCase(this.reportName)) this.reportName = reportName;
    }

    /**
     * Exports to PostScript stream with default file name, which is the file name of <code>.rst</code> document.
     */
    public boolean exportToPS(String fileName)
    {
        // Works only with a loaded report. An empty name becomes the base name plus ".ps", and
        // noMargin is passed as false.
        if (communicator != null)
        {               
            if (fileName.equals(""))
            {
                fileName = getBaseFileName() + ".ps";
            }
            return exportToPS(communicator, fileName, false);
        }
        return false;
    }
    /**
     * Exports to PostScript stream with default file name and number of pages.
     */
    public boolean exportToPS(String fileName, boolean noMargin)
    {
        if (communicator != null)
        {
            if (fileName.equals(""))
            {
                fileName = getBaseFileName() + ".ps";
            }
            return exportToPS(communicator, fileName, noMargin);
        }
        return false;
    }
    
    /**
     * Starts the PostScript transfer through publishBackground and reports true once that call
     * returns without an IOException. On failure the status becomes the JET_4 resource message
     * built from the exception text, and statusRead is cleared first in both cases.
     */
    private boolean exportToPS(jet.datastream.Communicator communicator, String fileName, boolean noMargin)
    {
        boolean result = false;
        try
        {
            statusRead = false;
            new jet.ps.PSTransfer(fileName, communicator, noMargin).publishBackground();
            result = true;
            status = "OK";
        }
        catch (java.io.IOException e)
        {
                status = jet.JResource.getMessage("JET_4", e.getMessage());
            if (logger.isErrorEnabled()) logger.error("", e);
        }
        return result;
    }    
    
    /**
     * Exports to PDF stream with default file name and all pages.
     */
    public boolean exportToPdf(String fileName)
    {
        if (communicator != null)
        {                
            if (fileName.equals(""))
            {
                fileName = getBaseFileName() + ".pdf";
            }
            // Uses these defaults: compression 20, noCompression false, no CT tree and no grouped
            // files. vectorExportChart is false here and in the two-argument overload.
            return exportToPdf(communicator, fileName, false, false, 20, false, false, false);
        }
        return false;
    }
    /**
     * Exports to PDF stream with default file name and selectable number of pages.
     */
    public boolean exportToPdf(String fileName, boolean noMargin)
    {
        if (communicator != null)
        {
            if (fileName.equals(""))
            {
                fileName = getBaseFileName() + ".pdf";
            }
            return exportToPdf(communicator, fileName, noMargin, false, 20, false, false, false);
        }
        return false;
    }
    
    /**
     * Exports to PDF stream with default file name 
     * and selectable number of pages, and with selectable export chart with bitmap or as vector graphics.
     * 
     */
    public boolean exportToPdf(String fileName, boolean noMargin, boolean vectorExportChart) {
        if (communicator != null) {
            if (fileName.equals("")) fileName = getBaseFileName() + ".pdf";
            return exportToPdf(communicator, fileName, noMargin, vectorExportChart, 20, false, false, false);
        }
        return false;
    }
    
    /**
     * Exports to PDF stream with default file name, number of pages, vector chart export, and export compress image.
     */
    public boolean exportToPdf(String fileName, boolean noMargin, boolean vectorExportChart, boolean imageCompress)
    {
        if (communicator != null)
        {
            if (fileName.equals(""))
            {
                fileName = getBaseFileName() + ".pdf";
            }
            // The imageCompress flag is mapped onto the compression level: true gives 20, the same
            // as the other overloads, and false gives -1.
            return exportToPdf(communicator, fileName, noMargin, vectorExportChart, imageCompress ? 20 : -1, false, false, false);
        }
        return false;
    }

    public boolean exportToPdf(String fileName, boolean noMargin, boolean vectorExportChart, 
        int compression, boolean noCompression) {
        if (communicator != null) {
            if (fileName.equals("")) fileName = getBaseFileName() + ".pdf";
            return exportToPdf(communicator, fileName, noMargin, vectorExportChart,
                 compression, noCompression, false, false);
        }
        return false;
    }
        
    /**
     * 
     * @param fileName fileName
     * @param noMargin noMargin
     * @param vectorExportChart vectorExportChart
     * @param compression compression
     * @param noCompression noCompression
     * @param generateCTTree generateCTTree
     * @param groupFiles groupFiles
     * @return result
     */
    public boolean exportToPdf(String fileName, boolean noMargin, boolean vectorExportChart, 
        int compression, boolean noCompression, boolean generateCTTree,
        boolean groupFiles) 
    {
        if (communicator != null) {
            if (fileName.equals("")) fileName = getBaseFileName() + ".pdf";
            return exportToPdf(communicator, fileName, noMargin, vectorExportChart,
                    compression, 
                    noCompression, generateCTTree, groupFiles);
        }
        return false;
    }
    
    /**
     * 
     * @param fileName fileName
     * @param noMargin noMargin
     * @param vectorExportChart vectorExportChart
     * @param compression compression
     * @param noCompression noCompression
     * @param generateCTTree generateCTTree
     * @param groupFiles groupFiles
     * @param password password
     * @return result
     */
    public boolean exportToPdf(String fileName, boolean noMargin, boolean vectorExportChart, 
        int compression, boolean noCompression, boolean generateCTTree,
        boolean groupFiles, String password) 
    {
        if (communicator != null) {
            if (fileName.equals("")) fileName = getBaseFileName() + ".pdf";
            return exportToPdf(communicator, fileName, noMargin, vectorExportChart,
                    compression, noCompression, generateCTTree, groupFiles, password);
        }
        return false;
    }
    
    /**
     * Creates the iText-based exporter and sets the vector-chart option before publish, since
     * publish writes the file. Only on success are status set to "Export ok!" and statusRead
     * cleared. After an IOException or DocumentException the failure is only logged, so getStatus
     * still shows the previous message.
     */
    private boolean exportToPdf(jet.datastream.Communicator communicator, String fileName, boolean noMargin, boolean vectorExportChart,
            int compression, boolean noCompression, boolean generateCTTree,
            boolean groupFiles)
    {
        boolean result = false;
        try
        {
            jet.report.pdf.itext.ExportToPDF pdf = new jet.report.pdf.itext.ExportToPDF(communicator, fileName, noMargin, compression, noCompression, generateCTTree, groupFiles);
            pdf.setVectorExportChart(vectorExportChart);
            pdf.publish();
            status = "Export ok!";
            statusRead = false;
            result = true;
        }
        catch (java.io.IOException e)
        {
            if (logger.isErrorEnabled()) logger.error("", e);
        }
        catch (com.lowagie.text.DocumentException e)
        {
            if (logger.isErrorEnabled()) logger.error("", e);
        }
        return result;
    }
    
    /**
     * Same flow as the overload without a password, except that the password goes to the
     * ExportToPDF constructor.
     */
    private boolean exportToPdf(jet.datastream.Communicator communicator, String fileName, boolean noMargin, boolean vectorExportChart,
            int compression, boolean noCompression, boolean generateCTTree,
            boolean groupFiles, String password)
    {
        boolean result = false;
        try
        {
            jet.report.pdf.itext.ExportToPDF pdf = new jet.report.pdf.itext.ExportToPDF(communicator, fileName, noMargin, compression, noCompression, generateCTTree, groupFiles, password);
            pdf.setVectorExportChart(vectorExportChart);
            pdf.publish();
            status = "Export ok!";
            statusRead = false;
            result = true;
        }
        catch (java.io.IOException e)
        {
            if (logger.isErrorEnabled()) logger.error("", e);
        }
        catch (com.lowagie.text.DocumentException e)
        {
            if (logger.isErrorEnabled()) logger.error("", e);
        }
        return result;
    }
    
    /**
     * If the buttons visible or not.
     * @return true/false
     */
    public boolean isShowButton()
    {
        return showButton;
    }
    
    /**
     * Exports from a temporary PJFCommunicator opened on addr, independent of the loaded report.
     * resolution is passed as -1. clearMem runs after the export whether it succeeded or not,
     * because the private exporter catches its own exceptions. Only an IOException while opening
     * addr leads straight to false.
     */
    public boolean exportToDhtml(String addr, String fileName, boolean printRange, boolean pagination, boolean isUtf8, boolean hasConstHead, boolean frameEnable,
            boolean excelPrint, int browser, boolean autoSize, boolean aspectRatio_AutoSize) 
    {
        try
        {
            jet.datastream.Communicator communicator = new jet.ie.PJFCommunicator(addr);
            boolean isSuccess = exportToDhtml(communicator, fileName, printRange, pagination, isUtf8, hasConstHead, frameEnable, excelPrint, browser, autoSize, aspectRatio_AutoSize, -1);
            communicator.clearMem();
            return isSuccess;
        }
        catch (java.io.IOException e)
        {
            if (logger.isErrorEnabled()) logger.error("", e);
        }
        return false;
    }

    /**
     * Exports to Dhtml file with default file name.
     */
    public boolean exportToDhtml(String fileName)
    {
        boolean isSuccess = false;
        if (communicator != null)
        {               
            // Defaults: printRange off, pagination on, non-UTF-8 exporter, constant head and
            // frames on, absolute font sizes on, IE, no auto-size, resolution -1. An empty name is
            // completed in the private method, without an extension.
            isSuccess = exportToDhtml(communicator, fileName, false, true, false, true, true, true, IE, false, false, -1);
        }
        return isSuccess;
    }
    /**
     * Exports to Dhtml file with default file name and more choices.
     */
    public boolean exportToDhtml(String fileName, boolean printRange, boolean pagination, boolean isUtf8, 
            boolean hasConstHead, boolean frameEnable, boolean excelPrint, int browser)
    {
        boolean isSuccess = false;
        if (communicator != null)
        {
            isSuccess = exportToDhtml(communicator, fileName, printRange, pagination, isUtf8, hasConstHead, 
                                        frameEnable, excelPrint, browser, false, false, -1);
        }
        return isSuccess;
    }
    /**
     * Exports to Dhtml file with default file name and more choices.
     */
    public boolean exportToDhtml(String fileName, boolean printRange, boolean pagination, boolean isUtf8, 
            boolean hasConstHead, boolean frameEnable, boolean excelPrint, int browser, boolean autoSize)
    {
        boolean isSuccess = false;
        if (communicator != null)
        {
            isSuccess = exportToDhtml(communicator, fileName, printRange, pagination, isUtf8, hasConstHead, 
                                        frameEnable, excelPrint, browser, autoSize, false, -1);
        }
        return isSuccess;
    }
    /**
     * Exports to Dhtml file with default file name and more choices.
     */
    public boolean exportToDhtml(String fileName, boolean printRange, boolean pagination, boolean isUtf8, 
            boolean hasConstHead, boolean frameEnable, boolean excelPrint, int browser, boolean autoSize, boolean aspectRatio_AutoSize)
    {
        boolean isSuccess = false;
        if (communicator != null)
        {
            isSuccess = exportToDhtml(communicator, fileName, printRange, pagination, isUtf8, hasConstHead, 
                                        frameEnable, excelPrint, browser, autoSize, aspectRatio_AutoSize, -1);
        }
        return isSuccess;
    }
    
    /**
     * Exports to Dhtml file with default file name and more choices.
     */
    public boolean exportToDhtml(String fileName, boolean printRange, boolean pagination, boolean isUtf8, 
            boolean hasConstHead, boolean frameEnable, boolean excelPrint, int browser, boolean autoSize, 
            boolean aspectRatio_AutoSize, int resolution)
    {
        boolean isSuccess = false;
        if (communicator != null)
        {
            isSuccess = exportToDhtml(communicator, fileName, printRange, pagination, isUtf8, hasConstHead, 
                                        frameEnable, excelPrint, browser, autoSize, aspectRatio_AutoSize, resolution);
        }
        return isSuccess;
    }
    
    /**
     * An empty name becomes the bare base name, for example "sales". The name is then split into a
     * directory, via getFilePath, and a file name. isUtf8 picks ExportToDhtml1 over ExportToDhtml,
     * both used through ExportToHtml0, and every option is set before publish. Any exception is
     * logged and false is returned with status left as it was.
     */
    private boolean exportToDhtml(jet.datastream.Communicator communicator, String fileName, boolean printRange, boolean pagination, boolean isUtf8, 
                            boolean hasConstHead, boolean frameEnable, boolean excelPrint, int browser, boolean autoSize, 
                            boolean aspectRatio_AutoSize, int resolution)
    {
        boolean isSuccess = false;
        try
        {
            if (fileName.equals(""))
            {
                fileName = getBaseFileName();
            }
            statusRead = false;
            String baseName = new java.io.File(fileName).getName();
            String filePath = getFilePath(fileName);
            if (logger.isDebugEnabled())
            {
                logger.debug(new StringBuffer("Trace info ").append("\n").append("Html file path:").append(filePath).append(", file name:").append(baseName).toString());
            }
            
            ExportToHtml0 hmt;
            if (isUtf8)
            {
                hmt = new ExportToDhtml1(communicator, filePath, baseName, printRange, pagination, autoSize, aspectRatio_AutoSize);
            }
            else
            {
                hmt = new ExportToDhtml(communicator, filePath, baseName, printRange, pagination, autoSize, aspectRatio_AutoSize);
            }
            hmt.setSeparator(hasConstHead, frameEnable);
            hmt.setAbsoluteFontSize(excelPrint);
            hmt.setBrowser(browser);
            hmt.setResolution(resolution);
            // The title is the report file name without its .cls or .rpt extension.
            java.io.File f = new java.io.File(reportName);
            String title = f.getName();
            // Only one suffix is cut, and ".cls" is checked before ".rpt". lastIndexOf finds the
            // suffix anywhere in the name, so "a.cls.bak" becomes "a", while "sales.rst" is kept
            // whole.
            int index1 = title.lastIndexOf(".cls");
            int index2 = title.lastIndexOf(".rpt");
            if (index1!=-1) title = title.substring(0,index1);
            else if (index2!=-1) title = title.substring(0,index2);
            hmt.setTitle(title);
            htmlFiles = hmt.publish();
            status = "OK";
            isSuccess = true;
        }
        catch (Exception e)
        {
            if (logger.isErrorEnabled()) logger.error("", e);
        }
        return isSuccess;
    }
    /**
     * Jumps to the N-th page of the viewer.
     */
    public int gotoPage(int pageNo)
    { 
        if (viewerHolder != null)
        {
            int currentPage = viewerHolder.toPage(pageNo);
            setCurrentPageNumber(getCurrentPageNumber(),getTotalPageNumber());
            return currentPage;
        }
        return -1;
    }
    /** 
     *  Zooms the viewer in or out. 
     */
    public void zoom(int zoomPercent)
    {
        if (communicator != null) 
        {
            // The new resolution is the base unit resolution scaled by the percentage and
            // truncated. For example, a base of 96 at 150 gives 144, and at 33 gives 31 (31.68
            // truncated).
            int scale = (int)(guitools.toolkit.Unit.getResolution() * (zoomPercent / 100.0));
            communicator.setResolution(scale);
            jet.thinviewer.JReportViewer jr = viewerHolder.getViewer();
            // The viewer is reloaded synchronously, with its data stream cleared, so that it
            // redraws at the new resolution.
            jr.setUsingThread(false);
            jr.setDataStream(null);
            jr.reload();
            java.awt.Rectangle pageRect = ((jet.datastream.DataStream)communicator.getDataStream(0)).getPageArea();
            // The page area is converted to pixels at the new scale, and the viewer and both
            // scrollbar maximums are set from it. JScrollBar keeps the multiplied value inside its
            // range.
            pageRect.width = guitools.toolkit.Unit.convertUnitToPixel(pageRect.width, scale);
            pageRect.height = guitools.toolkit.Unit.convertUnitToPixel(pageRect.height, scale);
            jr.setSize(pageRect.width, pageRect.height);
            hScrollbar.setMaximum(pageRect.width);
            hScrollbar.setValue(hScrollbar.getValue()*scale);
            vScrollbar.setMaximum(pageRect.height);
            vScrollbar.setValue(vScrollbar.getValue()*scale);
        }
    }
    /**
     * Returns the status message of the last operation.<br>
     * Once a message has been read, the next call returns "No report load".
     * 
     * @return the status message
     */
    public String getStatus()
    {
        // A message is returned once; statusRead then makes the next call return "No report load"
        // instead. A null status, which runReport can store from an exception without a message,
        // is turned into "" and marked read.
        if (statusRead)
        {
            status = "No report load";
            statusRead = false;
        }

        if (status == null)
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("Trace info \n" + "Prompt info is a null string");
            }
            status = "";
            statusRead = true;
        }
        else if (!status.equals("No Report Load"))
        {
            statusRead = true;
        }

        return status;
    }
    /** 
     *  Sets the loglevel, the loglevel settings are listed below:<br>
     *  vOff - Will print nothing, will prevent any log to be displayed <br>
     *  vDebug - Will print at Debug, Info, Warn and Error messages <br>
     *  vError - Will print at Error messages</br>
     */
    public void setShowInfoLevel(int loglevel)
    {
        // The debug bit is checked first. So 5 (vDebug|vError) gives DEBUG, 4 gives ERROR, and 0
        // or 2 give FATAL.
        if ((loglevel & vDebug) == vDebug)
        {
            Logger.getRootLogger().setLevel(Level.DEBUG);
        }
        else if ((loglevel & vError) == vError)
        {
            Logger.getRootLogger().setLevel(Level.ERROR);
        }
        else
        {
            Logger.getRootLogger().setLevel(Level.FATAL);
        }
        // Every call adds another ConsoleAppender to the root logger and removes none. After two
        // calls, each message therefore reaches the console through two appenders.
        PatternLayout layout = new jet.log.JRPatternLayout();
        layout.setConversionPattern(JRPatternLayout.DEF_PATTERN);
        ConsoleAppender appender = new ConsoleAppender(layout);
        Logger.getRootLogger().addAppender(appender);
    }
    /**
     * Exports to Rtf file with default file name.
     */
    public boolean exportToRtf(String fileName)
    {  
        // Works only with a loaded report. An empty name becomes the base name plus ".rtf", and
        // noMargin is false.
        if (communicator != null)
        {                
            if (fileName.equals(""))
            {
                fileName = getBaseFileName() + ".rtf";
            }
            return exportToRtf(communicator, fileName, false);
        }
        return false;
    }
    /**
     * Exports to Rtf file with default file name and number of pages.
     */
    public boolean exportToRtf(String fileName, boolean noMargin)
    {  
        if (communicator != null)
        {
            if (fileName.equals(""))
            {
                fileName = getBaseFileName() + ".rtf";
            }
            return exportToRtf(communicator, fileName, noMargin);
        }
        return false;
    }

    /**
     * Splits fileName into a directory, via getFilePath, and a file name, and gives both to
     * ExportToRtf. The list it publishes replaces rtfFiles. Any exception sets status to "Error!"
     * and returns false.
     */
    private boolean exportToRtf(jet.datastream.Communicator communicator, String fileName, boolean noMargin)
    {
        boolean result = false;
        try
        {
            statusRead = false;
            String baseName = new java.io.File(fileName).getName();
            String filePath = getFilePath(fileName);
            if (logger.isDebugEnabled())
            {
                logger.debug("Trace info \n" + "Rtf file path:" + filePath + ", file name:" + baseName);
            }
            rtfFiles = new jet.report.rtf.ExportToRtf(communicator, filePath, baseName, noMargin).publish();
            status = "OK";
            result = true;
        }
        catch (Exception e)
        {
            status = "Error!";
            if (logger.isErrorEnabled()) logger.error("", e);
        }
        return result;
    }
    /** 
     *  Sets the display of the scrollbars. No scrollbar will not be<br>
     *  displayed if the scrollbars argument is false. The default behavior is to created<br>
     *  both scrollbars.<br> 
     *  ex:
     *     		setScrollbars(true);
     */
    public void setScrollbars(boolean b) {
        // Checking only the horizontal bar's parent is enough, because both bars are always added
        // and removed together. The flag is stored even when nothing has to change.
        scrollbarsVisible = b;
        if (b) {
            if (hScrollbar.getParent() == null) {
                add(hScrollbar, BorderLayout.SOUTH);
                add(vScrollbar, BorderLayout.EAST);
            }
        }
        else {
            if (hScrollbar.getParent() != null) {
                remove(hScrollbar);
                remove(vScrollbar);
            }
        }
    }
    /** 
     *  Returns true if the scrollbars were created, otherwise it will return<br>
     *  false.
     */	
     public boolean getScrollbars() {
        return scrollbarsVisible;
    }
    
    /**
     * Exports to text file with default file name.
     */
    public boolean exportToText(String fileName, boolean normalText)
    {
        // Works only with a loaded report. An empty name becomes the base name plus ".txt". The
        // 10-argument private overload adds graphs and crlf as true.
        if (communicator != null)
        {                
            if (fileName.equals(""))
            {
                fileName = getBaseFileName() + ".txt";
            }
            // A space is passed as sep and -1 for charWidth, charHeight and resolution where the
            // caller gives none.
            return exportToText(communicator, fileName, normalText, false, ' ', -1, -1, false, -1, false);
        }
        return false;
    }
    /**
     * Exports to SDF text file with default file name and number of pages.
     */
    public boolean exportToText(String fileName, boolean normalText, int charWidth, int charHeight)
    {
        if (communicator != null)
        {                
            if (fileName.equals(""))
            {
                fileName = getBaseFileName() + ".txt";
            }
            return exportToText(communicator, fileName, normalText, false, ' ', charWidth, charHeight, false, -1, false);
        }
        return false;
    }
    /**
     * Exports to NormalText file with default file name and number of pages.
     */
    public boolean exportToText(String fileName, boolean normalText, int charWidth, int charHeight, boolean compress, int resolution)
    {
        if (communicator != null)
        {                
            if (fileName.equals(""))
            {
                fileName = getBaseFileName() + ".txt";
            }
            return exportToText(communicator, fileName, normalText, false, ' ', charWidth, charHeight, compress, resolution, false);
        }
        return false;
    }
    
    /**
     * Exports to SDF text file with default file name.
     */
    public boolean exportToText(String fileName, boolean normalText, boolean repeat, char sep)
    {
        if (communicator != null)
        {                
            if (fileName.equals(""))
            {
                fileName = getBaseFileName() + ".txt";
            }
            // These separator overloads call the 12-argument exporter directly, with -1 for
            // charWidth, charHeight and resolution and true for graphs and crlf.
            return exportToText(communicator, fileName, normalText, repeat, sep, -1, -1, false, -1, false, true, true);
        }
        return false;
    }
    /**
     * Exports to SDF text file with default file name.
     */
    public boolean exportToText(String fileName, boolean normalText, boolean repeat, char sep, boolean compress)
    {
        if (communicator != null)
        {                
            if (fileName.equals(""))
            {
                fileName = getBaseFileName() + ".txt";
            }
            return exportToText(communicator, fileName, normalText, repeat, sep, -1, -1, compress, -1, false, true, true);
        }
        return false;
    }
    /**
     * Exports to SDF text file with default file name, separator and autofill text value.
     */
    public boolean exportToText(String fileName, boolean normalText, boolean repeat, char sep, boolean compress, boolean quote)
    {
        if (communicator != null)
        {                
            if (fileName.equals(""))
            {
                fileName = getBaseFileName() + ".txt";
            }
            return exportToText(communicator, fileName, normalText, repeat, sep, -1, -1, compress, -1, quote, true, true);
        }
        return false;
    }
    /**
     * Exports to NormalText file with default file name and number of pages.
     */
    public boolean exportToText(String fileName, boolean normalText, int charWidth, int charHeight, boolean compress, int resolution, boolean quote)
    {
        if (communicator != null)
        {                
            if (fileName.equals(""))
            {
                fileName = getBaseFileName() + ".txt";
            }
            return exportToText(communicator, fileName, normalText, false, ' ', charWidth, charHeight, compress, resolution, quote, true, true);
        }
        return false;
    }    
    /**
     * Exports to SDF text file with default file name, separator, and number of pages.
     */
    public boolean exportToText(String fileName, boolean normalText, boolean repeat, char sep, int charWidth, int charHeight, boolean compress, int resolution, boolean quote, boolean graphs)
    {
        if (communicator != null)
        {                
            if (fileName.equals(""))
            {
                fileName = getBaseFileName() + ".txt";
            }
            return exportToText(communicator, fileName, normalText, repeat, sep, charWidth, charHeight, compress, resolution, quote, graphs, true);
        }
        return false;
    }
    
    public boolean exportToText(String fileName, boolean normalText, boolean repeat, char sep, int charWidth, int charHeight, boolean compress, int resolution, boolean quote, boolean graphs, boolean crlf)
    {
        if (communicator != null)
        {                
            if (fileName.equals(""))
            {
                fileName = getBaseFileName() + ".txt";
            }
            return exportToText(communicator, fileName, normalText, repeat, sep, charWidth, charHeight, compress, resolution, quote, graphs, crlf);
        }
        return false;
    }

    /**
     * This overload supplies true for both graphs and crlf.
     */
    private boolean exportToText(jet.datastream.Communicator communicator, String fileName, boolean normalText, boolean repeat, char sep, int charWidth, int charHeight, boolean compress, int resolution, boolean quote)
    {
        // The null check and the empty-name default repeat what the public overloads have already
        // done, so for those callers they change nothing.
        if (communicator != null)
        {
            if (fileName.equals(""))
            {
                fileName = getBaseFileName() + ".txt";
            }
            return exportToText(communicator, fileName, normalText, repeat, sep, charWidth, charHeight, compress, resolution, quote, true, true);
        }
        
        return false;
    }    

    /**
     * The return value, not status, tells whether the export worked. status becomes "Export ok!"
     * and statusRead is cleared after the try block, on the failure path as well. Only IOException
     * is caught; any other exception reaches the caller.
     */
    private boolean exportToText(jet.datastream.Communicator communicator, String fileName, boolean normalText, boolean repeat, char sep, int charWidth, int charHeight, boolean compress, int resolution, boolean quote, boolean graphs, boolean crlf)
    {
        boolean result = false;
        try
        {
            // normalText selects the NormalText exporter; otherwise SDFText is used and charWidth,
            // charHeight and resolution are ignored.
            if (normalText)
            {    //for NormalText
                jet.export.text.NormalText.export(communicator, fileName, charWidth, charHeight, compress, resolution, crlf);
            }
            else
            {    //for SDFText
                new jet.export.text.SDFText().export(communicator, fileName, sep, repeat, compress, quote, graphs);
            }
            
            result = true;
        }
        catch (java.io.IOException e)
        {
            if (logger.isErrorEnabled()) logger.error("", e);
        }
        status = "Export ok!";
        statusRead = false;
        return result;
    }
    
    /** 
     *  Closes the viewer. 
     */
    public void exit()
    {
    	// Runs only when a communicator is loaded. In order, it waits for runThread, unloads fonts
    	// through the static FontSets call, frees and drops the communicator, clears the viewer
    	// holder's AWT tree, removes the holder and frees it. An exception stops the sequence
    	// part-way and is only logged, so some of these fields can stay set.
    	try
        {
            if (communicator != null)
            {
                if (runThread != null)
                {
                    try
                    {
                        runThread.join();
                    }
                    catch (InterruptedException e)
                    {
                        if (logger.isErrorEnabled()) logger.error("", e);
                    }
                }
                jet.util.FontSets.unloadAllFonts();
                communicator.clearMem();
                communicator = null;
                jet.util.AwtTreeIterater.clearAwtTree(viewerHolder);
                this.remove(viewerHolder);
                if (viewerHolder != null) viewerHolder.clearMem();
                viewerHolder = null;
            }
        }
        catch(Exception e)
        {
            if (logger.isErrorEnabled()) logger.error("", e);
        }
    }
    /** 
     *  Sets the report tempPath. 
     */
    public void setTempPath(String temporaryPath)
    {
        // Sets the static jet.Env.temporaryPath, which is shared by everything in the JVM that
        // reads it. A missing trailing separator is added, so "/tmp" becomes "/tmp/" on a system
        // that uses "/".
        jet.Env.temporaryPath = temporaryPath;
        if (!(jet.Env.temporaryPath.endsWith(java.io.File.separator)))
        {
            jet.Env.temporaryPath = jet.Env.temporaryPath + java.io.File.separator;
        }
        
        if (logger.isDebugEnabled())
        {
            logger.debug("Trace info \n" + "temporaryPath is " + jet.Env.temporaryPath);
        }
    }
    
    public String getTempPath()
    {
    	return jet.Env.temporaryPath;
    }
    /**
     * Returns the relative path of all generated Html file.
     * 
     * @return all generated Html file path.(vector).
     */
    public java.util.Vector getAllHtmlFile()
    {
        // Both the HTML and the DHTML exports write this vector, so it lists the files of
        // whichever of the two ran last.
        return htmlFiles;
    }
    /**
     * Returns the path of all generated Xls files.
     * 
     */   
    public java.util.Vector getAllXlsFile()
    {
        return xlsFiles;
    }
    
    /** 
     *  Displays the first page of the report. 
     */
    public String firstPage()
    {
        // Returns the holder's answer and refreshes the button states. Without a loaded report it
        // returns "No report load" and changes nothing.
        if (viewerHolder != null)
        {
            String s = viewerHolder.firstPage();
            setCurrentPageNumber(getCurrentPageNumber(),getTotalPageNumber());
            return s;
        }
        return "No report load";
    }
    /** 
     *  Displays the next page of the report. 
     */
    public String nextPage()
    {
        if (viewerHolder != null)
        {
            String s = viewerHolder.nextPage();
            setCurrentPageNumber(getCurrentPageNumber(),getTotalPageNumber());
            return s;
        }
        return "No report load";
    }
    /** 
     *  Displays the last page of the report. 
     */
    public String lastPage()
    {
        if (viewerHolder != null)
        {
            String s = viewerHolder.lastPage();
            setCurrentPageNumber(getCurrentPageNumber(),getTotalPageNumber());
            return s;
        }
        return "No report load";
    }

    /**
     * Sets a communicator that the next runReport() call loads.
     */
    public void setCommunicator(jet.datastream.Communicator communicator)
    {
        // Nothing is loaded until runReport runs. Passing the communicator that is already loaded
        // makes runReport skip this source and try the others.
        pendingCommunicator = communicator;
    }

    /** Exports to XML; existXsPath is passed on to the XML exporter. */
    public boolean exportToXML(String fileName,boolean onlyData,String existXsPath)
    {
    	// Works only with a loaded report. An empty name becomes the base name plus ".xml". The
    	// overloads without existXsPath pass null for it.
    	if (communicator != null)
     	{                
    		if (fileName.equals(""))
            {
                fileName = getBaseFileName() + ".xml";
            }
    		return exportToXML(communicator, fileName,onlyData,existXsPath);
        }
        return false;
    }
    /** Call exportToXML(String fileName,boolean onlyData,String existXsPath)				*/    
    public boolean exportToXML(String fileName,boolean onlyData)
    {
    	return exportToXML(fileName,onlyData,null);
    }
    /** call exportToXML(String fileName,boolean onlyData,String existXsPath)				*/    
    public boolean exportToXML(String fileName, boolean isMultiSheet, boolean onlyData)
    {
    	// isMultiSheet is ignored.
    	return exportToXML(fileName,onlyData);
    }  
    
    /**
     * xmlFiles is replaced by the exporter's list. result ends as true whenever the export
     * returns, even for an empty list. Any exception sets status to "Error!" and returns false.
     */
    private boolean exportToXML(jet.datastream.Communicator communicator, String fileName,boolean onlyData,String existXsPath)
    {
    	boolean result = false;
        try
        {		
            statusRead = false;
        	xmlFiles = jet.export.xml.ExportToXML.export(communicator, fileName,onlyData,existXsPath);
        	// Logs the created files.
            if(logger.isDebugEnabled())
            {
                logger.debug(new StringBuffer("Export To XML").append("\ncreate XML file: ").append(xmlFiles).toString());
            }
        	result = xmlFiles.size()>0;
            status = "OK";
            result = true;
        }
        catch (Exception e)
        {
            status = "Error!";
            if (logger.isErrorEnabled()) logger.error("", e);
        }
        return result;
    }

    /**
     * Cache of the Class object, filled by the logger field's static initializer.
     */
    private static Class viewerClass;    
    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so that the method can
     * be used inside a static field initializer.
     */
    private static Class classForName(String className)
    {
        try{
            return Class.forName(className);
        }catch(ClassNotFoundException ex){
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Get total page number of the report.
     * @return total page number 
     */
    public int getTotalPageNumber()
    {
        // Returns -1 while no report is loaded. setCurrentPageNumber uses this together with
        // getCurrentPageNumber.
        if (viewerHolder != null)
        {
            return viewerHolder.getTotalPageNumber();
        }
        return -1;
    }

    /**
     * Set a Os RandomInput to read the report result file.
     * @param randomInputable randomInputable
     */
    public void setRandomInput(jet.util.RandomInputable randomInputable)
    {
        // Stored for runReport, which uses it only when no pending communicator and no inputStream
        // are set.
        this.randomInputable = randomInputable;
    }
    
    /**
     * Returns true for current JDK version is later than 1.4 otherwise returns false.
     * @return true for jdk1.4
     *      
     */
    public static boolean isJDK14Compatible()
    {
        // Compares the "java.version" property with "1.4.0" as strings, after cutting it at
        // "version" when that word occurs. So "1.3.1" gives false, and "1.8.0_292" and "11.0.2"
        // both give true, because '1' sorts after '.'.
        String version = System.getProperty("java.version");
        int index = version.indexOf("version");
        if (index != -1)
        {
            version = version.substring(index);
        }
        if (version.compareTo("1.4.0") < 0)
        {
            return false;
        }
        return true;    
    }
    
    /**
     * Export to Html file with default file name.
     * @param fileName fileName
     * @return true for success
     *      
     */
    public boolean exportToHtml(String fileName)
    {
        // Works only with a loaded report. An empty name becomes the base name plus ".html". It
        // uses the same defaults as exportToDhtml(String), with autoFillTxt false and resolution
        // -1.
        if (communicator != null)
        {
            if (fileName.equals(""))
            {
                fileName = getBaseFileName() + ".html";
            }
            return exportToHtml(communicator, fileName, false, true, false, true, true, true, IE, false, false, -1);
        }
        return false;
    }
    
    /**
     * Export to Html file with default file name and options like Dhtml.
     * @param fileName fileName
     * @param printRange printRange
     * @param pagination pagination
     * @param isUtf8 isUtf8
     * @param hasConstHead hasConstHead
     * @param frameEnable frameEnable
     * @param excelPrint excelPrint
     * @param browser browser
     * @return true for success
     *      
     */
    public boolean exportToHtml(String fileName, boolean printRange, boolean pagination, boolean isUtf8, 
            boolean hasConstHead, boolean frameEnable, boolean excelPrint, int browser)
    {
        if (communicator != null)
        {
            if (fileName.equals(""))
            {
                fileName = getBaseFileName() + ".html";
            }
            return exportToHtml(communicator, fileName, printRange, pagination, isUtf8, hasConstHead, 
                frameEnable, excelPrint, browser, false, false, -1);
        }
        return false;
    }
    
    /**
     * Get save state message of print job.
     * @return message 
     *      
     */
    public String getPrintStatus()
    {
        // Any message other than "Busy" is handed out once and then replaced by "No report load".
        // "Busy" stays unread, so callers can poll until printEnd sets "Ok".
        if (printStatusRead)
        {
            printStatus = "No report load";
            printStatusRead = false;
        }
        
        if (!printStatus.equals("Busy"))
        {
            printStatusRead = true;
        }

        return printStatus;
    }

    public void setPrintStatus() {
        // Called by the print methods when alwaysResizePrn is true, after they clear
        // printStatusRead.
        printStatus = "printing";
    }

     /**
     * Export to Html file with default file name and font setting.
     * @param fileName fileName
     * @param printRange printRange
     * @param pagination pagination
     * @param isUtf8 isUtf8
     * @param hasConstHead hasConstHead
     * @param frameEnable frameEnable
     * @param excelPrint excelPrint
     * @param browser browser
     * @param autoFillTxt autoFillTxt
     * @return true for success
     *      
     */
    public boolean exportToHtml(String fileName, boolean printRange, boolean pagination, boolean isUtf8, 
            boolean hasConstHead, boolean frameEnable, boolean excelPrint, int browser, boolean autoFillTxt)
    {
        // Same as the eight-option overload, except that autoFillTxt is passed on instead of
        // false.
        if (communicator != null)
        {
            if (fileName.equals(""))
            {
                fileName = getBaseFileName() + ".html";
            }
            return exportToHtml(communicator, fileName, printRange, pagination, isUtf8, hasConstHead, 
                frameEnable, excelPrint, browser, autoFillTxt, false, -1);
        }
        return false;
    }    

    public boolean exportToHtml(String addr, String fileName, boolean printRange, boolean pagination, boolean isUtf8, 
            boolean hasConstHead, boolean frameEnable, boolean excelPrint, int browser, boolean autoFillTxt, boolean aspectRatio_AutoSize)
    {
        try
        {
            // Exports from a temporary PJFCommunicator opened on addr and frees it afterwards. The
            // loaded report and its communicator are not involved.
            jet.datastream.Communicator communicator = new jet.ie.PJFCommunicator(addr);
            boolean isSuccess = exportToHtml(communicator, fileName, printRange, pagination, isUtf8, hasConstHead, frameEnable, excelPrint, browser, autoFillTxt, aspectRatio_AutoSize, -1);
            communicator.clearMem();
            return isSuccess;
        }
        catch (java.io.IOException e)
        {
            if (logger.isErrorEnabled()) logger.error("", e);
        }
        return false;
    }
    
    public boolean exportToHtml(String addr, String fileName, boolean printRange, boolean pagination, boolean isUtf8, 
            boolean hasConstHead, boolean frameEnable, boolean excelPrint, int browser, boolean autoFillTxt, boolean aspectRatio_AutoSize, int resolution)
    {
        try
        {
            // Same as the previous overload, but the caller sets the resolution instead of -1.
            jet.datastream.Communicator communicator = new jet.ie.PJFCommunicator(addr);
            boolean isSuccess = exportToHtml(communicator, fileName, printRange, pagination, isUtf8, hasConstHead, frameEnable, excelPrint, browser, autoFillTxt, aspectRatio_AutoSize, resolution);
            communicator.clearMem();
            return isSuccess;
        }
        catch (java.io.IOException e)
        {
            if (logger.isErrorEnabled()) logger.error("", e);
        }
        return false;
    }

    /**
     * Unlike the other overloads, this one does not complete an empty name. For "" the base name
     * is "" and getFilePath gives the working directory. isUtf8 picks ExportToHtml1 over
     * ExportToHtml, and both get the same settings before publish. Failures are only logged, and
     * status keeps its previous text.
     */
    public boolean exportToHtml(jet.datastream.Communicator communicator, String fileName, boolean printRange, boolean pagination, boolean isUtf8, 
            boolean hasConstHead, boolean frameEnable, boolean excelPrint, int browser, boolean autoFillTxt, boolean aspectRatio_AutoSize, int resolution)
    {
        boolean isSuccess = false;
        try
        {
            String baseName = new java.io.File(fileName).getName();
            String filePath = getFilePath(fileName);
            if (logger.isDebugEnabled())
            {
                logger.debug("Trace info \n" + "Html file path:" + filePath + ", file name:" + baseName);
            }
            if (isUtf8)
            {
                jet.report.html.ExportToHtml1 hmt = new jet.report.html.ExportToHtml1(communicator, filePath, baseName, printRange, pagination, autoFillTxt, aspectRatio_AutoSize);
                hmt.setSeparator(hasConstHead, frameEnable);

                hmt.setAbsoluteFontSize(excelPrint);
                hmt.setBrowser(browser);
                hmt.setResolution(resolution);

                htmlFiles = hmt.publish();

            }
            else 
            {
                jet.report.html.ExportToHtml hmt = new jet.report.html.ExportToHtml(communicator, filePath, baseName, printRange, pagination, autoFillTxt, aspectRatio_AutoSize);
                hmt.setSeparator(hasConstHead, frameEnable);

                hmt.setAbsoluteFontSize(excelPrint);
                hmt.setBrowser(browser);
                hmt.setResolution(resolution);

                htmlFiles = hmt.publish();

            }
            status = "Export ok!";
            statusRead = false;
            isSuccess = true;
        }
        catch (Exception e)
        {
            if (logger.isErrorEnabled()) logger.error("", e);
        }
        return isSuccess;
    }
    
    protected void processEvent(java.awt.AWTEvent e)
    {
        super.processEvent(e);
        // The constructor's enableEvents call lets resize events arrive here without a listener.
        if (e.getID() == java.awt.event.ComponentEvent.COMPONENT_RESIZED)
        {
            if (viewerHolder != null)
            {
                // On resize the visible extent of each bar becomes the panel size, and the value
                // is set again so the bar clamps it into the new range. The unit step is a tenth
                // of the size; an 800-pixel-wide panel steps 80 pixels. The holder is then
                // scrolled to the negated values.
                java.awt.Dimension dim = this.getSize();
                hScrollbar.setVisibleAmount(dim.width);
                hScrollbar.setValue(hScrollbar.getValue());
                vScrollbar.setVisibleAmount(dim.height);
                vScrollbar.setValue(vScrollbar.getValue());
                hScrollbar.setUnitIncrement(dim.width/10);
                vScrollbar.setUnitIncrement(dim.height/10);
                viewerHolder.scrolls(-hScrollbar.getValue(), -vScrollbar.getValue());
            }
        }
    }

    /**
     * Returns the current page number of the viewer .
     * @return current page number
     *      
     */
    public int getCurrentPageNumber()
    {
        if (viewerHolder != null)
        {
            return viewerHolder.getCurrentPageNumber();
        }
        return -1;
    }

    private void setCurrentPageNumber(int currentPage,int totalPage)
    {
        if (firstPage == null) return;
        // Example states: page 1 of 1 disables all four buttons. Page 1 of 5 enables only next and
        // last. Page 5 of 5 enables only first and prev. Page 3 of 5 enables all four. With
        // nothing loaded both numbers are -1, so the current == total branch applies.
        if (currentPage==1)
        {
            firstPage.setEnabled(false);
            prevPage.setEnabled(false);
            if (totalPage==1)
            {
                nextPage.setEnabled(false);
                lastPage.setEnabled(false);
            }
            else
            {
                nextPage.setEnabled(true);
                lastPage.setEnabled(true);
            }
        }
        else if(currentPage==totalPage)
        {
            firstPage.setEnabled(true);
            prevPage.setEnabled(true);
            nextPage.setEnabled(false);
            lastPage.setEnabled(false);
        }
        else
        {
            firstPage.setEnabled(true);
            prevPage.setEnabled(true);
            nextPage.setEnabled(true);
            lastPage.setEnabled(true);
        }
    }

    /**
     * Select a InputStream of the report result file instead of the file.
     * @param inputStream inputStream
     * @param isZip true for zip inputstream
     *      
     */
    public void setInputStream(java.io.InputStream inputStream, boolean isZip)
    {
        // isZip is stored as given and is not checked here. isZipStream can test a stream before
        // it is passed in.
        this.inputStream = inputStream;
        inputStreamFlag = isZip;
    }
    
    /**
     * Here you can get all the printers through the Vector.
     * @return all the printers through the vector
     */
    public static java.util.Vector getAllPrinters()
    {
        java.util.Vector availablePrinters = new java.util.Vector();
        // The printer list is fetched before the version check. It is copied into the result only
        // on 1.4 or later, so older runtimes get an empty vector.
        String[] printers = jet.swingviewer.print.JReportSwingPrintViewer_JDK14.getAvailablePrinter();
        int i = 0;
        if (isJDK14Compatible())
        {
            for (i = 0; i < printers.length; i++)
            {
                availablePrinters.add(printers[i]);
            }
        }
        return availablePrinters;
    }
    
    /**
     * This method is to detect whether the stream is a zip stream or not.
     * @param stream stream
     * @return true for zip stream
     */
    public boolean isZipStream(java.io.InputStream stream)
    {
        try
        {
            if (stream != null)
            {
                // Reads at most two bytes and compares them with 80 and 75. Those bytes are
                // consumed, so the caller needs a fresh or reset stream before reading it from the
                // start. A null stream or an IOException gives false.
                if (stream.read() == 80)
                {
                    if (stream.read() == 75)
                    {
                        return true;
                    }
                }
            }
        }
        catch (java.io.IOException e)
        {
            return false;
        }
        return false;
    }
    
    /**
     * Returns true if the scrollbars are shown.
     * @return true if the scrollbars are shown
     */
    public boolean hasScrollbars()
    {
        return scrollbarsVisible;
    }
    /**
     * Does nothing.
     *
     */        
    public void closeLog()
    {

    }
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		String command = e.getActionCommand();
		// These action commands are the ones set on the four page buttons; any other command is
		// ignored.
		if (command.equals("first page")) firstPage();
		else if (command.equals("last page")) lastPage();
		else if (command.equals("next page")) nextPage();
		else if (command.equals("prev page")) prevPage();
	}

    
    /**
        * Sets the home path.
        * 
        * @param path  home path
        */    
        public void setHomePath(String path)
        {
            // Writes the static jet.Env.homePath, shared like temporaryPath.
            jet.Env.homePath = path;
        }

        /** 
        *  Sets where the log is written:<br>
        *  null writes the log to the console<br>
        *  "" opens a log file in current directory with default name JReport.log<br>
        *  a file name opens that log file; a directory path opens a log file<br>
        *  in that directory with default name JReport.log<br><br>
        *  if the log file cannot be opened, false is returned.<br>
        *  <br>
        */	
        public boolean setLogFile(String fileName) 
        {
                boolean changed = true;
                // BasicConfigurator adds a console appender to the root logger. The branches below
                // remove all appenders before they add their own, so only the new appender
                // remains, and the root level becomes DEBUG in both.
                BasicConfigurator.configure();
                if (fileName == null) 
                {
                        Category.getRoot().setLevel(Level.DEBUG);
                        PatternLayout layout = new jet.log.JRPatternLayout();
                        layout.setConversionPattern(JRPatternLayout.DEF_PATTERN);
                        ConsoleAppender consoleHandle = new ConsoleAppender(layout);
                        Logger.getRootLogger().removeAllAppenders();
                        Logger.getRootLogger().addAppender(consoleHandle);
                } 
                else 
                {
                        if (fileName.equals(""))
                                fileName = "JReport.log";
                        else {
                            // A path whose text does not end with File.getName is taken as a
                            // directory, such as a path with a trailing separator. For example,
                            // "/var/log/jr/" becomes "/var/log/jr" plus the separator plus
                            // "JReport.log". A directory given without a trailing separator is
                            // treated as a file name.
                            if (!fileName.endsWith(new java.io.File(fileName).getName())) {
                                fileName = getFilePath(fileName) + java.io.File.separator + "JReport.log";
                                }
                        }

                        try 
                        {
                                Category.getRoot().setLevel(Level.DEBUG);
                                PatternLayout layout = new jet.log.JRPatternLayout();
                                layout.setConversionPattern(JRPatternLayout.DEF_PATTERN);
                                // The appender opens the file in append mode. If the constructor
                                // throws, the appenders have not been removed yet, so
                                // BasicConfigurator's console output remains and false is
                                // returned.
                                FileAppender fileHandle = new FileAppender(layout,fileName, true);
                                Logger.getRootLogger().removeAllAppenders();
                                Logger.getRootLogger().addAppender(fileHandle);
                        } 
                        catch (IOException e) 
                        {
                                logger.error("", e);
                                changed = false;
                        }
                }
                return changed;
        }

     public String prevPage()
    {
        if (viewerHolder != null)
        {
            // Same contract as nextPage: the holder's answer, then a button refresh, or "No report
            // load" without a report.
            String s = viewerHolder.prevPage();
            setCurrentPageNumber(getCurrentPageNumber(),getTotalPageNumber());
            return s;
        }
        return "No report load";
    }

    public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
    {
        // Writes width, height, reportName and loadReport, in the order that readExternal reads
        // them back.
        out.writeObject(new Integer(getSize().width));
        out.writeObject(new Integer(getSize().height));
        out.writeObject(reportName);
        out.writeObject(loadReport);
    }

    public void readExternal(java.io.ObjectInput in) throws java.io.IOException, ClassNotFoundException
    {
        // reportName must be restored before setLoadReport runs, because a flag other than "no"
        // makes it call runReport and load that file during deserialization.
        this.setSize(((Integer)in.readObject()).intValue(), ((Integer)in.readObject()).intValue());
        reportName = (String) in.readObject();
        this.setLoadReport((String)in.readObject());    // Loads the report after read properties from stream
    }

    /**
     * Here you can get all the generated RTF files from the vector.
     * @return all the generated RTF files from the vector
     */
    public java.util.Vector getAllRtfFile()
    {
        return rtfFiles;
    }
    
    /**
     * Here you can get all the generated XML files from the vector.
     * @return all the generated XML files
     */
    public java.util.Vector getAllXMLFile()
    {
        return xmlFiles;
    }

    public String saveAs()
    {
      String s = "No report load";
      // The dialog needs a Frame owner. Without a Frame ancestor the method returns "No report
      // load" and opens no dialog.
      java.awt.Component c = this.getParent();
      while (c != null && !(c instanceof java.awt.Frame))
      c = c.getParent();
      if (c != null)
      {
        java.awt.FileDialog fd = new java.awt.FileDialog((java.awt.Frame)c, "Save As...", java.awt.FileDialog.SAVE);
        fd.setFile("*.rst");
        // show blocks until the user closes the dialog, because FileDialog is modal. The "*.rst"
        // text is only the name the dialog starts with.
        fd.show();
        // A cancelled dialog gives a null file name; then nothing is written and the answer stays
        // "No report load".
        String fileName = fd.getFile();
        String dir = fd.getDirectory();
        if (fileName == null) return s;
        try
        {
          // Copies byte by byte; streams are not closed when a write fails.
          java.io.FileInputStream in = new java.io.FileInputStream(reportName);
          java.io.FileOutputStream out = new java.io.FileOutputStream(dir + fileName);
          int ch = 0;
          while ((ch = in.read()) != -1)
            out.write(ch);
          in.close();
          out.close();
          return "OK";
        }
        catch (java.io.FileNotFoundException e)
        {
          // A missing or unreadable reportName ends here. Write failures end in the IOException
          // branch, whose message names the target instead.
          s = "Error: can not open file " + reportName;
          logger.error("", e);
        }
        catch (java.io.IOException e)
        {
          s = "Error: can not save file " + dir + fileName;
          logger.error("", e);  
        }
      }
      return s;
    }

    /**
     * Gets page orientation of the report result file here.such as landscape, portrait.
     * @return page orientation, LANDSCAPE?PORTRAIT
     */
    public int getPageOrientation()
    {
        if (communicator != null)
        {
            jet.datastream.DataStream stream = (jet.datastream.DataStream)communicator.getDataStream(0);
            java.awt.Rectangle pageRect = stream.getPageArea();
            // Equal sides count as PORTRAIT. For example, a page area 1100 wide and 850 high gives
            // LANDSCAPE.
            if (pageRect.width > pageRect.height)
            {
                pageOrientation = LANDSCAPE;
            }
            else
            {
                pageOrientation = PORTRAIT;
            }
        }
        return pageOrientation;
    }
    
    /**
     * Shows or hides the page navigation buttons.
     */
    public void setShowButton(boolean showButton)
    {
        this.showButton = showButton;
        if (showButton)
        {
            // The panel and its buttons are built only once and then reused. A null layout keeps
            // each button at its fixed bounds, 35 pixels apart. The panel built by the
            // JRResultViewer(boolean) constructor is not stored in buttonPanel, so this method
            // never sees it.
            if (buttonPanel == null)
            {
                buttonPanel = new ButtonJPanel();
                buttonPanel.setSize(200,30);
                buttonPanel.setLayout(null);
    			firstPage = new guitools.DefaultButton("<<");
    			firstPage.setBounds(10,5, 30,20);
    			firstPage.setActionCommand("first page");
    			firstPage.addActionListener(this);
    			firstPage.setEnabled(false);
                buttonPanel.add(firstPage);
    			
                prevPage = new guitools.DefaultButton("|<");
    			prevPage.setBounds(45, 5, 30,20);
    			prevPage.setActionCommand("prev page");
    			prevPage.addActionListener(this);
                prevPage.setEnabled(false);
                buttonPanel.add(prevPage);
    			
                nextPage = new guitools.DefaultButton(">|");
    			nextPage.setBounds(80, 5, 30,20);
    			nextPage.setActionCommand("next page");
    			nextPage.addActionListener(this);
                nextPage.setEnabled(false);
                buttonPanel.add(nextPage);
    			
                lastPage = new guitools.DefaultButton(">>");
    			lastPage.setBounds(115, 5, 30,20);
    			lastPage.setActionCommand("last page");
    			lastPage.addActionListener(this);
                lastPage.setEnabled(false);
                buttonPanel.add(lastPage);
                
    		}
            add(buttonPanel, BorderLayout.NORTH);
        }
        else if (buttonPanel != null)
        {
            // Hiding before any panel exists has nothing to remove.
            remove(buttonPanel);
        }

        // Lays out the panel's children right away, so the added or removed button bar takes
        // effect without waiting for a later layout.
        JRResultViewer.this.doLayout();
    }
    
    public void adjustmentValueChanged(java.awt.event.AdjustmentEvent e)
    {
        // loadReport registers this listener on both bars, so either bar moves the holder to the
        // negated values. A horizontal value of 120 places the page at x = -120.
        if (viewerHolder != null)
        {
            viewerHolder.scrolls(-hScrollbar.getValue(),-vScrollbar.getValue());
        }
    }

    public void printReportJDK14(boolean showDialog, boolean alwaysResizePrn,
             jet.thinviewer.print.JReportPrintListener listener,
             String name, java.util.Vector availableTray, java.util.Vector availableOrientation, String copies)
             throws jet.swingviewer.print.NoSuchPrintAttributeException
    {

        if (communicator != null)
        {
            // printStatusRead is cleared so that getPrintStatus delivers the next status. When the
            // JDK 1.4 printer class cannot be loaded, the JDK 1.2 print path is used instead. That
            // call passes no listener, and availableTray, availableOrientation and copies are not
            // passed on.
            if (printFrame == null)
                printFrame = new javax.swing.JFrame();
            printStatusRead = false;
            if (alwaysResizePrn)
                setPrintStatus();
            try
            {
                jet.swingviewer.JReportSwingPrinter.printJDK14(printFrame, communicator, showDialog, alwaysResizePrn,
                    listener, true, name,  availableTray,  availableOrientation, copies);
            }
            catch (NoClassDefFoundError e)
            {
                jet.swingviewer.JReportSwingPrintViewer_JDK12.print(printFrame, communicator, 
                    null, true, null, alwaysResizePrn, null, false, true, name);
            }
        }
    }
    
    /** 
     *  Exports the report to an Excel file using the filename and filepath as property value.<br>
     *  ex: 
     *      exportToXls("report.xls");
     */
    public boolean exportToXls(String fileName) {
        // Chains through the private overloads to sheet count 0, multi-sheet mode and
        // singleSheetPageCount 0.
        if (communicator != null) {
            if (fileName.equals("")) fileName = getBaseFileName() + ".xls";
            return exportToXls(communicator, fileName);
        }
        return false;
    }
    
    /**
     * Constructor.
     */
    public JRResultViewer()
    {
        // The default size of 100 by 150 is also what getPreferredSize returns until the size
        // changes. Both bars start with maximum 0, which loadReport replaces with the page size.
        setSize(100, 150);
        setLayout(new BorderLayout());
        add(hScrollbar, BorderLayout.SOUTH);
        add(vScrollbar, BorderLayout.EAST);
        hScrollbar.setMaximum(0);
        vScrollbar.setMaximum(0);
        enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
    }

    /**
     * Constructor with button panel.
     * @param buttonShow buttonShow
     */
    public JRResultViewer(boolean buttonShow)
    {
        this();
        if (buttonShow)
        {
            // The buttons start disabled, and setCurrentPageNumber enables them after a load. This
            // panel is added to NORTH but not kept in buttonPanel.
            ButtonJPanel panel = new ButtonJPanel();
            panel.setSize(200,30);
            panel.setLayout(null);
            firstPage = new guitools.DefaultButton("<<");
            firstPage.setBounds(10,5, 30,20);
            firstPage.setActionCommand("first page");
            firstPage.addActionListener(this);
            firstPage.setEnabled(false);
            panel.add(firstPage);
        
            prevPage = new guitools.DefaultButton("|<");
             prevPage.setBounds(45, 5, 30,20);
             prevPage.setActionCommand("prev page");
             prevPage.addActionListener(this);
            prevPage.setEnabled(false);
            panel.add(prevPage);
        
            nextPage = new guitools.DefaultButton(">|");
             nextPage.setBounds(80, 5, 30,20);
             nextPage.setActionCommand("next page");
             nextPage.addActionListener(this);
            nextPage.setEnabled(false);
            panel.add(nextPage);
        
            lastPage = new guitools.DefaultButton(">>");
             lastPage.setBounds(115, 5, 30,20);
             lastPage.setActionCommand("last page");
             lastPage.addActionListener(this);
            lastPage.setEnabled(false);
            panel.add(lastPage);
            add(panel, BorderLayout.NORTH);
        }
    }
 
    private boolean exportToXls(jet.datastream.Communicator communicator, String fileName) {
        // A sheet count of 0 is passed on as sheetPerReport, with useSingleSheet false and
        // singleSheetPageCount 0.
        return exportToXls(communicator, fileName, 0);
    }
    
    private boolean exportToXls(jet.datastream.Communicator communicator, String fileName, int sheetCount)
    {
        return exportToXls(communicator, fileName, sheetCount, false, 0);
    }
    
    /**
     * Export the report to an Excel file using the bundle name as the file name and specific range of pages.
     * @param fileName fileName
     * @param sheetPerReport sheetPerReport
     * @param useSingleSheet useSingleSheet
     * @param singleSheetPageCount singleSheetPageCount
     * @return true for success
     *      
     */
    public boolean exportToXls(String fileName, int sheetPerReport, boolean useSingleSheet, int singleSheetPageCount)
    {
        if (communicator != null)
        {
            if (fileName.equals(""))
            {
                fileName = getBaseFileName() + ".xls";
            }
            return exportToXls(communicator, fileName, sheetPerReport, useSingleSheet, singleSheetPageCount);
        }
        return false;
    }
    /**
     * Call exportToXls(String fileName, int sheetPerReport, boolean useSingleSheet).
     * @param fileName fileName
     * @param sheetPerReport sheetPerReport
     * @return true for success
     */
    public boolean exportToXls(String fileName, int sheetPerReport)
    {
        // Passes useSingleSheet as false, so ExportToXls1 is used with singleSheetPageCount 0.
        return exportToXls(fileName, sheetPerReport, false);
    }    
    
    public boolean exportToXls(String fileName, int sheetPerReport, boolean useSingleSheet)
    {
        if (communicator != null)
        {
            if (fileName.equals(""))
            {
                fileName = getBaseFileName() + ".xls";
            }
            return exportToXls(communicator, fileName, sheetPerReport, useSingleSheet, 0);
        }
        return false;
    }
    
    private boolean exportToXls(jet.datastream.Communicator communicator, String fileName, int sheetPerReport, boolean useSingleSheet, int singleSheetPageCount)
    {
        boolean success = false;
        try
        {
            statusRead = false;
            String baseName = new java.io.File(fileName).getName();
            String filePath = getFilePath(fileName);
            if (logger.isDebugEnabled())
            {
                logger.debug("Trace info \n" + "Xls file path:" + filePath + ", file name:" + baseName);
            }
            // With useSingleSheet, ExportToXlsBiff8 receives only sheetPerReport and
            // singleSheetPageCount is not used. Otherwise ExportToXls1 receives both values. Any
            // exception sets status to "Error!" and returns false.
            if (useSingleSheet)
                xlsFiles = new jet.report.xls.ExportToXlsBiff8(communicator, filePath, baseName, sheetPerReport).publish();
            else
                xlsFiles = new jet.report.xls.ExportToXls1(communicator, filePath, baseName, sheetPerReport, singleSheetPageCount).publish();
            status = "OK";
            success = true;
        }
        catch (Exception e)
        {
            status = "Error!";
            if (logger.isErrorEnabled()) logger.error("", e);
        }
        return success;
    }


    /**
     * Return the load report flag, "yes" for load report.
     * @return load report flag
     *      
     */
    public String getLoadReport()
    {
        return loadReport;
    }

    /**
     * Set load report flag to load the report, or not.
     * @param loadReport load report label
     *      
     */
    public void setLoadReport(String loadReport)
    {
        // "no" is matched in any letter case and stored without loading. Any other value loads the
        // report synchronously, and it is stored only if status is "OK" afterwards; otherwise the
        // old flag stays.
        if (loadReport.equalsIgnoreCase("no"))
        {
            this.loadReport = loadReport;
        }
        else
        {
            runReport();
            if (status != null && status.equals("OK"))
            {
                this.loadReport = loadReport;
            }
        }
    }

    public void printReport() {
        // Uses these defaults: no orientation or selection object, the dialog shown, no forced
        // resize, not Win95, no print range, no job name and no spool file.
        printReport(null, null, true, false, false);
    }

    public void printReport(Object viewOrientation, Object select, boolean showDialog, boolean alwaysResizePrn,
            boolean ISWin95)
    {
        printReport(viewOrientation, select, showDialog, alwaysResizePrn, ISWin95, false);
    }
    
    public void printReport(Object viewOrientation, Object select, boolean showDialog, boolean alwaysResizePrn, 
            boolean ISWin95, boolean printRange)
    {
        printReport(viewOrientation, select, showDialog, alwaysResizePrn, ISWin95, printRange, null);
    }
    
    /**
     * 
     * @param viewOrientation
     * @param select
     * @param showDialog
     * @param alwaysResizePrn
     * @param ISWin95
     * @param printRange
     * @param name
     */
    public void printReport(Object viewOrientation, Object select, boolean showDialog, boolean alwaysResizePrn, 
            boolean ISWin95, boolean printRange, String name) {
        printReport(viewOrientation, select, showDialog, alwaysResizePrn, ISWin95, printRange, name, null);
    }

    /**
     * Prints the report.
     * @param viewOrientation viewOrientation
     * @param select select
     * @param showDialog showDialog
     * @param alwaysResizePrn alwaysResizePrn
     * @param ISWin95 ISWin95
     * @param printRange printRange
     * @param name name
     * @param spoolFileName spoolFileName
     */
    public void printReport(Object viewOrientation, Object select, boolean showDialog, boolean alwaysResizePrn, 
            boolean ISWin95, boolean printRange, String name, String spoolFileName) 
    {
        if (communicator != null)
        {
            // Search for the frame parent from the most low to upper component.
            java.awt.Component c = this.getParent();
            while (c != null && !(c instanceof java.awt.Frame))
            {
                c = c.getParent();
            }

            if (c == null)
            {
                // The hidden Frame is created once and shared by all instances as the parent of
                // later prints.
                if (defaultFrame == null)
                {
                    // A hidden frame
                    defaultFrame = new java.awt.Frame();
                }
                c = defaultFrame;
            }
            printStatusRead = false;
            if (alwaysResizePrn)
            {
                setPrintStatus();
            }
            
            // The panel passes itself as the JReportPrintListener. Its printStart disables it and
            // sets "Busy", and its printEnd enables it again and sets "Ok".
            jet.thinviewer.print.JReportPrinter.print((java.awt.Frame) c, communicator, viewOrientation, showDialog, 
                    select, alwaysResizePrn, true, this, ISWin95, false, printRange, name, spoolFileName);
        }
    }

    /**
     * Prints the report and spool it in a temporary file.
     * @param viewOrientation viewOrientation
     * @param showDialog showDialog
     * @param select select
     * @param alwaysResizePrn alwaysResizePrn
     * @param callback callback
     * @param pageFormat pageFormat
     * @param copies copies
     * @param tempPrnFile tempPrnFile
     */
    public void printReport(Object viewOrientation, boolean showDialog, Object select,
             boolean alwaysResizePrn, jet.thinviewer.print.JReportPrintListener callback, int pageFormat, String copies, java.util.Vector availableTray, String tempPrnFile)
             throws jet.swingviewer.print.NoSuchPrintAttributeException
    {
        // Same frame and status setup as printReportJDK14. The JDK 1.2 fallback passes copies but
        // drops the callback, pageFormat, trays and tempPrnFile.
        if (communicator != null)
        {
            if (printFrame == null)
                printFrame = new javax.swing.JFrame();
            printStatusRead = false;
            if (alwaysResizePrn)
                setPrintStatus();
            try
            {
                jet.swingviewer.JReportSwingPrinter.printInSameProcess(printFrame, communicator,viewOrientation, showDialog, select,alwaysResizePrn, callback, pageFormat, false, false, copies, availableTray, tempPrnFile);
            }
            catch (NoClassDefFoundError e)
            {
                jet.swingviewer.JReportSwingPrintViewer_JDK12.print(printFrame,communicator,null, true ,
                null, alwaysResizePrn, null, false ,false, copies);
            }
        }
    }
    /**
     * Here you can get all availabel media tray by passing a printer name.
     * @param aPrintServiceName aPrintServiceName
     * @return  all availabel media tray
     */    
    public static java.util.Vector getAllMediaTray(String aPrintServiceName)
        throws jet.swingviewer.print.NoSuchPrintAttributeException
    {
        java.util.Vector availableTray = new java.util.Vector();
        // Before 1.4 an empty vector is returned. Otherwise the JDK 1.4 viewer's vector is
        // returned as it is.
        if (isJDK14Compatible())
        {
            return jet.swingviewer.print.JReportSwingPrintViewer_JDK14.getAvailableMediaTray(aPrintServiceName);
        }
        return availableTray;
    }
    
    public java.awt.Dimension getMinimumSize() {
        // A zero minimum lets the layout of an enclosing container shrink the panel fully.
        return new java.awt.Dimension(0,0);
    }
    
    public java.awt.Dimension getPreferredSize() {
        // The preferred size follows the last setSize, which is 100 by 150 from the constructor.
        return getSize();
    }
    
    /**
     * Replaces communicator with one read from the random input and loads it. isSuccess is never
     * changed, so the result is always false, and runReport ignores it. status ends "OK" only if
     * the shared loadReport finishes.
     */
    private boolean loadReport(jet.util.RandomInputable invoker) throws Exception
    {
        status = "Busy";
        boolean isSuccess = false;
        statusRead = false;
        communicator = new jet.ie.PJFCommunicator(invoker);
        if (logger.isDebugEnabled())
        {logger.debug("Trace info \n" + "after creating communicator");}
        loadReport(communicator);
        return isSuccess;
    }
    
    /**
     * Same as the random-input overload, but the stream is read with inputStreamFlag as the zip
     * flag.
     */
    private boolean loadReport(java.io.InputStream invoker) throws Exception
    {
        status = "Busy";
        boolean isSuccess = false;
        statusRead = false;
        communicator = new jet.ie.PJFCommunicator(invoker, inputStreamFlag);
        if (logger.isDebugEnabled())
        {logger.debug("Trace info \n" + "after creating communicator");}
        loadReport(communicator);
        return isSuccess;
    }
    
    public void runReport()
    {
        if (logger.isDebugEnabled()) {
            long currentTime = System.currentTimeMillis();
            java.sql.Date currentDate = new java.sql.Date(currentTime);
            java.sql.Time time = new java.sql.Time(currentTime);
            logger.debug(new StringBuffer("Trace info ").append("\n").append("current date:").append(currentDate).append(", current time:").append(time).toString());
        }
        statusRead = false;
        status = "Busy";
        // Sources are tried in order: a pending communicator that differs from the current one,
        // inputStream, randomInputable, then the file reportName. exit() runs first only in the
        // pending and file branches. After a pending communicator loads it equals communicator, so
        // the next call goes on to the later sources.
        if (pendingCommunicator != null && pendingCommunicator != communicator)
        {
            this.exit();
            communicator = pendingCommunicator;
            try
            {
                loadReport(communicator);
                status = "OK";
                repaint();
            }
            catch (Exception e)
            {
                // A failure stores the exception's message as the status. It can be null, which
                // getStatus turns into "".
                status = e.getMessage();
                if (logger.isErrorEnabled()) logger.error("", e);
            }
        }
        else if (inputStream != null)
        {
            try
            {
                loadReport(inputStream); 
            }
            catch (Exception e)
            {
                if (logger.isErrorEnabled()) logger.error("", e);
                status = e.getMessage();
                if (logger.isDebugEnabled())logger.debug("Trace info \nError: Load viewer from InputStream error!");
            }
        }
        else if (randomInputable != null)
        {
            try
            {
                loadReport(randomInputable); 
            }
            catch (Exception e)
            {
                if (logger.isErrorEnabled()) logger.error("", e);
                status = e.getMessage();
                if (logger.isDebugEnabled())logger.debug("Trace info \nError: Load viewer from RandomInputable error!");
            }
        }
        else if(new java.io.File(reportName).exists())// file Exists
        {
            try
            {
                exit();
                if (logger.isDebugEnabled())
                {
                    logger.debug("Trace info \n" + "Before loading communicator.");
                }
                // The file branch always creates a new communicator, so running it twice reloads
                // the file from disk.
                communicator = new jet.ie.PJFCommunicator(reportName);
                loadReport(communicator);
            }
            catch (Exception e)
            {
                status = e.getMessage();
                if (logger.isErrorEnabled()) logger.error("", e);
            }
            repaint();
        }
        else
        {
            // When no source applies, status names the file that could not be found, and nothing
            // is removed from the panel.
            status = "Cannot open the report result file \"" + reportName + "\"!";
        }
    }

    public void printEnd() {
        // Reverses printStart: the panel is enabled again and the print status becomes "Ok".
        // getPrintStatus returns that once.
        setEnabled(true);
        printStatus = "Ok";
        }


    /**
     * Only data stream 0 is shown. Any exception from the communicator or the viewer propagates to
     * runReport, which turns it into a status message.
     */
    private void loadReport(jet.datastream.Communicator communicator) {
        if (logger.isDebugEnabled())
            logger.debug("Trace info \n" + "Getting data stream.");
        jet.datastream.DataStream stream = (jet.datastream.DataStream) communicator.getDataStream(0);
        if (logger.isDebugEnabled())
            logger.debug("Trace info \n" + "Starting new the viewer.");
        jet.thinviewer.JReportViewer jr = new jet.thinviewer.JReportViewer(stream);
        if (clickActionListeners != null)
        {
            for (int i = 0; i < clickActionListeners.size(); i++)
            {
                jr.addClickActionListener((jet.swingviewer.ClickActionListener)clickActionListeners.elementAt(i));
            }
        }
        java.awt.Rectangle pageRect = stream.getPageArea();
        // The page area is converted from report units to pixels. Those pixel sizes set both the
        // holder bounds and the scrollbar maximums.
        pageRect.width = guitools.toolkit.Unit.convertUnitToPixel(pageRect.width);
        pageRect.height = guitools.toolkit.Unit.convertUnitToPixel(pageRect.height);
        // The old holder is removed before a new one is added, so the CENTER region never holds
        // two holders.
        if (viewerHolder != null)
        {
            this.remove(viewerHolder);
        }
        viewerHolder = new jet.thinviewer.JReportRunnerViewerHolder();
        viewerHolder.setBounds(0,0, pageRect.width, pageRect.height);
        viewerHolder.addViewer(jr);
        jr.setUsingThread(false);
        this.add(viewerHolder, BorderLayout.CENTER);
        // Lays out the children before the panel size is read for the scrollbar extents.
        this.doLayout();
        java.awt.Dimension dim = this.getSize();
        hScrollbar.setBlockIncrement(dim.width);
        vScrollbar.setBlockIncrement(dim.height);
        // Each bar starts at 0, with the panel size as its extent and the page size as its
        // maximum. For example, a 100-pixel-wide panel over an 816-pixel-wide page shows 100 of
        // 816 and steps 10 per unit. The listeners are added again on every load.
        hScrollbar.setValues(0,dim.width, 0, pageRect.width);
        vScrollbar.setValues(0,dim.height, 0, pageRect.height);
        hScrollbar.setUnitIncrement(dim.width/10);        	
        vScrollbar.setUnitIncrement(dim.height/10);
        hScrollbar.addAdjustmentListener(this);
        vScrollbar.addAdjustmentListener(this);
        if (logger.isDebugEnabled())
            logger.debug("Trace info \n" + "Formatting the first page.");
        // The first page is formatted at the page's pixel size before the buttons read the page
        // numbers, so the first button refresh sees the loaded report.
        jr.firstViewReport(0, 0, pageRect.width, pageRect.height);
        setCurrentPageNumber(getCurrentPageNumber(),getTotalPageNumber());
        status = "OK";
    }
    
    // Returns the directory part of the given file name, or the working directory if it has none.
    private String getFilePath(String fileName) {
        // A normal name such as "/out/a.pdf" gives "/out", while "a.pdf" has no parent and gives
        // the working directory. A name whose text does not end with File.getName, such as
        // "/out/html/", joins the parent and that last part, giving "/out/html".
        java.io.File file = new java.io.File(fileName);
        String baseName = file.getName();
        String path;
        if (fileName.endsWith(baseName)) {
            path = file.getParent();
        } else {
            path = file.getParent() + java.io.File.separator + file.getName();
        }
        if (path != null) return path;
        return System.getProperty("user.dir");
    }

    public void printStart()
    {
        // Disables the panel while printing and sets "Busy", which getPrintStatus keeps returning
        // until printEnd runs.
        setEnabled(false);
        printStatus = "Busy";
    }

    /**
     * Return the report result file name.
     * @return report name
     *      
     */
    public String getReportName()
    {
        return reportName;
    }

    /**
     * Button bar for the page buttons. Its preferred width of 0 and height of 30 let
     * BorderLayout's NORTH region stretch it across the panel at a fixed height of 30.
     */
    private class ButtonJPanel extends javax.swing.JPanel
    {
        /**
         * Constructor.
         */
        public ButtonJPanel()
        {
            
        }

        public java.awt.Dimension getPreferredSize()
        {
            return new java.awt.Dimension(0, 30);
        }

        /**
         * Paints the background, the border and the arrow icon.
         * @param g Graphics
         */
        public void paintComponent(java.awt.Graphics g)
        {
            // An opaque panel is filled with the gray colour first. The black frame and the
            // two-pixel white top and left edges are then drawn over it on every paint.
            super.paintComponent(g);
            if (isOpaque())
            {
            
                    g.setColor(getColor("GRAY_216"));
                    g.fillRect(0,0,this.getWidth(),this.getHeight());
                    if (!isEnabled()) g.setColor(getColor("GRAY_216"));
                    else g.setColor(getColor("WHITE"));
            }
            g.setColor(getColor("BLACK"));
            g.drawRect(0,0,this.getWidth()-1,this.getHeight()-1);
            
            g.setColor(getColor("WHITE"));
            g.drawLine(0,0,this.getWidth(),0);
            g.drawLine(1,1,this.getWidth()-1,1);
            g.drawLine(0,0,0,this.getHeight());
            g.drawLine(1,1,1,this.getHeight()-1);
            try
            {
                // The arrow image is loaded from jet.util.Resource.JET on each paint and drawn 40
                // pixels from the right edge. A MalformedURLException skips the image and is
                // ignored.
                javax.swing.ImageIcon icon = new javax.swing.ImageIcon(new java.net.URL(jet.util.Resource.JET, "douarrow.gif"));
                g.drawImage(icon.getImage(),this.getWidth()-40, 9,this);
            }
            catch (java.net.MalformedURLException e)
            {
            }
        }
        
         /**
         * Call the Color method of the jet.util.Resource class.
         * @param color Color
         * @return color
		 */
        public java.awt.Color getColor(String color)
        {
            // Looks the colour up by name in jet.util.Resource, so the panel's colours are set
            // there.
            return jet.util.Resource.getColor(color);
        }
    }
    
                             
	/**
	 * Created on the first setShowButton(true) and reused afterwards. setShowButton(false) removes
	 * it only when it exists.
	 */
	private JPanel buttonPanel = null;
}
