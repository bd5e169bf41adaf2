/*
 * Prints a report through the java.awt.print printer-job API, acting as the Printable that the job
 * calls back once per sheet. The static print method builds or reuses a shared PageFormat, wraps a
 * fresh viewer in a JReportPrintBook set as the job's Pageable, and starts printing either
 * directly or behind a progress PrintDialog. printReport stores the PrinterJob, and doPrint lays
 * the viewer out at 72 dpi and calls job.print(). Each callback paints either a whole report page
 * or one tile of a pagesAcross by pagesDown grid when the report is larger than the paper,
 * switching the communicator to 72 dpi while painting and restoring it afterwards.
 */
package jet.thinviewer.print;

import com.mirevo.awt.JPrinterGraphics;

import guitools.toolkit.Unit;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import jet.JResource;
import jet.datastream.Communicator;
import jet.datastream.DataStream;
import jet.log.JRLogger;
import jet.thinviewer.JReportViewer;

public class JReportPrintViewer_JDK12
    extends JReportPrintViewer
    implements Printable {
  /**
   * Set by printReport(boolean, PrinterJob); doPrint and both painting paths use it, so it must be
   * set before printing starts.
   */
  private PrinterJob job;
  /**
   * Shared by all instances: printReport overwrites it with the viewer that is starting to print.
   */
  public static JReportViewer viewer = null;
  /**
   * When false, both getPageCount methods reset the grid to 1 by 1, so each report page maps to
   * one sheet and print takes the whole-page path.
   */
  private boolean showPageDialog = false;
  private static Class thisClass;
  private static JRLogger log = (JRLogger) JRLogger.getLogger((thisClass == null ?
      (thisClass = classForName("jet.thinviewer.print.JReportPrintViewer_JDK12")) : thisClass).getName());

  void setShowPageDialog(boolean showPageDialog) {
    this.showPageDialog = showPageDialog;
  }

  public JReportPrintViewer_JDK12(Communicator communicator, float ratio) {
    super(communicator, ratio);
  }

  /**
   * True when the java.version system property contains "1.3" anywhere in the string.
   */
  private static boolean isJDK13Compatible() {
    if (System.getProperty("java.version").indexOf("1.3") == -1) {
      return false;
    }
    return true;
  }

  /**
   * Paints report page nPageIndex + 1 whole: index 0 shows page 1, while index 4 in a 4-page
   * report returns NO_SUCH_PAGE, which tells the job to stop. The page is drawn at 72 dpi, so one
   * pixel matches one PageFormat point, through a JPrinterGraphics wrapping the job's Graphics2D.
   */
  private int printWholePage(Graphics graphics, PageFormat pageFormat,
                             int nPageIndex) {
    int result = Printable.NO_SUCH_PAGE;
    if (nPageIndex + 1 <= getTotalPageNumber()) {
      int oldRes = -1;
      // gotoPage runs with doSaveUndoRedoInfo false, and the flag is set back to true afterwards
      // rather than to its earlier value.
      doSaveUndoRedoInfo = false;
      // Recorded so that print skips gotoPage for later tiles of the same report page.
      lastPage = nPageIndex + 1;
      gotoPage(lastPage, false);
      doSaveUndoRedoInfo = true;
      int res = curComm.getResolution();
      curComm.setResolution(72);
      addChild();

      JPrinterGraphics jpg = new JPrinterGraphics( (Graphics2D) graphics, job);
      paintAll(jpg);
      result = Printable.PAGE_EXISTS;
      if (res != -1) {
        curComm.setResolution(res);
      }
    }
    return result;
  }

  /**
   * Lays the viewer out at 72 pixels per inch: the component takes the report page size and
   * viewerClient the printable area, both converted from report units. The job then calls print
   * once per sheet. The earlier resolution is put back once job.print() returns or throws a
   * PrinterException.
   */
  public void doPrint() {
    int res = curComm.getResolution();
    curComm.setResolution(72);
    this.res = 72;
    dataStream = (DataStream) curComm.getDataStream(0);
    Rectangle rect = dataStream.getPageArea();
    rect.width = Unit.convertUnitToPixel(rect.width, 72);
    rect.height = Unit.convertUnitToPixel(rect.height, 72);
    setBounds(0, 0, rect.width, rect.height);
    Rectangle printable = dataStream.getPrintableArea();
    //align to left and top for JRE 1.2
    if (System.getProperty("java.version").startsWith("1.2")) {
        printable.x=0;
        printable.y= 0;
    }
    printable.x = Unit.convertUnitToPixel(printable.x, 72);
    printable.y = Unit.convertUnitToPixel(printable.y, 72);
    printable.width = Unit.convertUnitToPixel(printable.width, 72);
    printable.height = Unit.convertUnitToPixel(printable.height, 72);
    viewerClient.setBounds(printable);
    try {
      job.print();
    }
    catch (PrinterException e) {
    }
    curComm.setResolution(res);
  }

  /**
   * Stores the job and publishes this viewer in the static field before
   * super.printReport(blocking) starts, and returns the Thread that call returns.
   */
  public Thread printReport(boolean blocking, PrinterJob job) {
    this.job = job;
    viewer = this;
    return super.printReport(blocking);
  }

  private static boolean isJDK12Compatible() {
    if (System.getProperty("java.version").indexOf("1.2") == -1) {
      return false;
    }
    return true;
  }

  /**
   * Used by the static logger initializer; ClassNotFoundException is checked and cannot leave a
   * static initializer, so it is rethrown as NoClassDefFoundError.
   */
  private static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  /**
   * Rounds half up for non-negative values by truncating and adding one when the dropped fraction
   * is at least 0.5: 611.5 gives 612, 611.49 gives 611.
   */
  int roundToInt(double x) {
    int ix = (int) x;
    if ( (x - ix) >= 0.5) {
      ix++;
    }
    return ix;
  }

  /**
   * Returns the sheets per report page and caches the grid; once either pagesAcross or pagesDown
   * is non-zero, the cached product is returned. A report page whose 72-dpi size is within 3
   * pixels of the paper in both directions is one sheet, for example 612 by 792 on 612.0 by 792.0
   * paper. Otherwise the tiling overload computes the grid.
   */
  int getPageCount(Communicator communicator, PageFormat pageFormat) {
    if (!showPageDialog) {
      pagesAcross = 1;
      pagesDown = 1;
    }

    Rectangle reportRect;
    if ( (pagesAcross == 0) && (pagesDown == 0)) {
      DataStream dataStream = (DataStream) communicator.getDataStream(0);
      reportRect = dataStream.getPageArea();
      reportRect.width = Unit.convertUnitToPixel(reportRect.width, 72);
      reportRect.height = Unit.convertUnitToPixel(reportRect.height, 72);
      int pageWidth = roundToInt(pageFormat.getPaper().getWidth());
      int pageHeight = roundToInt(pageFormat.getPaper().getHeight());
      // Differences of up to 3 in each direction still count as a match, so small rounding gaps
      // between the converted report size and the paper do not split the page.
      if ( (Math.abs(reportRect.width - pageWidth) < 4) &&
          (Math.abs(reportRect.height - pageHeight) < 4)) {
        pagesAcross = 1;
        pagesDown = 1;
        return 1;
      }
      else {
        return getPageCount(pageFormat, reportRect);
      }
    }
    else {
      return pagesAcross * pagesDown;
    }
  }

  /**
   * Counts sheets as paper size minus the imageable offset. The left offset is subtracted once,
   * then each pass adds a column and removes one sheet's width. Example: width 1224, paper 612, ix
   * 36 gives 1188, then 612, 36, and -540, so 3 across. Rows are counted the same way. The
   * do-while always yields at least one column and one row, and reportRect is reduced in place.
   */
  int getPageCount(PageFormat pageFormat, Rectangle reportRect) {
    if (!showPageDialog) {
      pagesAcross = 1;
      pagesDown = 1;
    }

    if ( (pagesAcross == 0) && (pagesDown == 0)) {
      if (log.isDebugEnabled()) {
        log.debug("Trace info\nprinting, pf:" +
                  pageFormat +
                  "\npaper:" +
                  pageFormat.getPaper() + ",orientation:" +
                  pageFormat.getOrientation() +
                  "\n" +
                  pageFormat.getPaper().getWidth() +
                  "," +
                  pageFormat.getPaper().getHeight() +
                  "\n" +
                  pageFormat.getPaper().getImageableWidth() +
                  "," +
                  pageFormat.getPaper().getImageableHeight() +
                  "\n" +
                  pageFormat.getPaper().getImageableX() +
                  "," +
                  pageFormat.getPaper().getImageableY() +
                  "\nreport size:" +
                  reportRect);
      }
      int ix = roundToInt(pageFormat.getPaper().getImageableX());
      int iy = roundToInt(pageFormat.getPaper().getImageableY());

      int pageWidth = roundToInt(pageFormat.getPaper().getWidth());
      int pageHeight = roundToInt(pageFormat.getPaper().getHeight());
      reportRect.width -= ix;
      do {
        pagesAcross++;
        reportRect.width -= (pageWidth - ix);
      }
      while (reportRect.width > 0);
      reportRect.height -= iy;
      do {
        pagesDown++;
        reportRect.height -= (pageHeight - iy);
      }
      while (reportRect.height > 0);
      if (log.isDebugEnabled()) {
        log.debug("Trace info\nseparate Large Page:" + pagesAcross + "," +
                  pagesDown);
      }
    }
    return pagesAcross * pagesDown;
  }

  /**
   * Places viewerClient so that tile pageNumber falls under the imageable origin. The quotient by
   * pagesAcross (called column) moves y up by whole imageable heights, and the remainder (called
   * row) moves x left by whole imageable widths. Example: pagesAcross 3, tile 4, origin 36,36,
   * imageable 540 by 720 gives x 36 - 540 + 1 = -503 and y 36 - 720 + 1 = -683.
   */
  private Point getPageLocation(int pageNumber, PageFormat pageFormat,
                                Rectangle reportRect) {
    int ix = roundToInt(pageFormat.getPaper().getImageableX());
    int iy = roundToInt(pageFormat.getPaper().getImageableY());

    int imageableWidth = roundToInt(pageFormat.getImageableWidth());
    int imageableHeight = roundToInt(pageFormat.getImageableHeight());

    int column = pageNumber / pagesAcross;
    int row = pageNumber - (pageNumber / pagesAcross) * pagesAcross;
    int x = (ix - row * imageableWidth) + 1;
    int y = (iy - column * imageableHeight) + 1;
    return new Point(x, y);
  }

  /**
   * The 1-based report page last navigated to; 0 means none yet.
   */
  int lastPage = 0;
  /**
   * Sheets per report page across and down; both 0 means the getPageCount methods still have to
   * compute them.
   */
  int pagesAcross = 0;
  int pagesDown = 0;
  /**
   * Page setup shared by every static print call in the JVM; each call starts from it, and it is
   * put back when the print dialog is cancelled.
   */
  private static PageFormat defaultFormat = null;

  /**
   * nPageIndex counts sheets from 0. With a 1 by 1 grid, whole pages are printed. Otherwise the
   * index splits into report page nPageIndex / totalPages + 1 and tile nPageIndex % totalPages, so
   * 6 tiles per page and index 7 give page 2, tile 1.
   */
  public int print(Graphics g,
                   PageFormat pageFormat,
                   int nPageIndex) throws
      PrinterException {

    Rectangle reportRect = getBounds();
    int imageableWidth = roundToInt(pageFormat.getWidth());
    int imageableHeight = roundToInt(pageFormat.getHeight());

    if ( (pagesAcross == 1) && (pagesDown == 1)) {
      if (log.isDebugEnabled()) {
        log.debug("Trace info\nprint in the one whole page");
      }
      return printWholePage(g, pageFormat, nPageIndex);
    }
    int totalPages = getPageCount(pageFormat, reportRect);
    int curPageNum = (nPageIndex / totalPages) + 1; // comes in counting from 0

    if (log.isDebugEnabled()) {
      log.debug("Trace info\nprint page:" + nPageIndex + ", curPageNum:" +
                getCurrentPageNumber() + ", curPrintPageNum:" + curPageNum);
    }

    int result = Printable.NO_SUCH_PAGE;
    if (curPageNum <= getTotalPageNumber()) {
      int oldRes = -1;
      // Navigation and the resolution switch happen only on the first tile of a new report page;
      // only then is oldRes set and later restored.
      if (curPageNum != lastPage) {
        lastPage = curPageNum;
        doSaveUndoRedoInfo = false;
        gotoPage(curPageNum, false);
        doSaveUndoRedoInfo = true;
        int res = curComm.getResolution();
        oldRes = res;
        curComm.setResolution(72);
        addChild();
      }

      Point location = getPageLocation(nPageIndex % totalPages, pageFormat,
                                       reportRect);
      viewerClient.setLocation(location.x, location.y);
      if (log.isDebugEnabled()) {
        log.debug("Trace info\nviewerclient size:" + viewerClient.getBounds());
      }

      JPrinterGraphics jpg = new JPrinterGraphics( (Graphics2D) g, job);
      paintAll(jpg);

      result = Printable.PAGE_EXISTS;
      if (oldRes != -1) {
        curComm.setResolution(oldRes);
      }
    }
    return result;
  }

  /**
   * Print the report
   * @param frame enclosing frame for print dialog, may be null
   * @param communicator report communicator
   * @param job already created PrinterJob instance, may be null
   * @param showDialog if true, print dialog is displayed
   * @param pageFormat PageFormat instance, may be null
   * @param directPrint if true, no print progress dialog is displayed
   * @param listener print listener, may be null
   * @param blocking passed on to printReport
   * @param showPageDialog display the page set up dialog if true
   */
  public static void print(Frame frame, Communicator communicator,
                           PrinterJob job, boolean showDialog,
                           PageFormat pageFormat, boolean directPrint,
                           JReportPrintListener listener,
                           boolean blocking, boolean showPageDialog) {
    // Delegates with a null docTitle, so a new job is named with the JReport label.
    print(frame, communicator, job, showDialog, pageFormat, directPrint,
          listener, blocking, showPageDialog, null);
  }
  /**
   * Print the report
   * @param frame enclosing frame for print dialog, may be null
   * @param communicator report communicator
   * @param job already created PrinterJob instance, may be null
   * @param showDialog if true, print dialog is displayed
   * @param pageFormat PageFormat instance, may be null
   * @param directPrint if true, no print progress dialog is displayed
   * @param listener print listener, may be null
   * @param blocking passed on to printReport
   * @param showPageDialog display the page set up dialog if true
   * @param docTitle, the document title to display in printer queues, may be null
   */
  public static void print(Frame frame, Communicator communicator,
                           PrinterJob job, boolean showDialog,
                           PageFormat pageFormat, boolean directPrint,
                           JReportPrintListener listener,
                           boolean blocking, boolean showPageDialog,
                           String docTitle) {
    PageFormat newDefaultFormat = null;
    PrinterJob jb;
    // A caller's job is used as is; a new job is named docTitle, or the JReport resource label
    // when docTitle is null or empty.
    if (job != null) {
      jb = job;
    }
    else {
      jb = PrinterJob.getPrinterJob();
      if (docTitle != null && !docTitle.equals("")) {
        jb.setJobName(docTitle);
      }
      else {
        jb.setJobName(JResource.getLabel("JReport") );
      }
    }
    PageFormat oldDefaultFormat = defaultFormat;

    if (pageFormat != null) {
      // A caller's format is used unchanged, with no orientation or paper adjustment.
      defaultFormat = pageFormat;
    }

    else {
      if (defaultFormat == null) {
        defaultFormat = jb.defaultPage();
      }
      Paper paper;
      boolean adjustOrientation = false;
      if (showPageDialog) {
        // The dialog's paper is resized to the format's width and height, which follow the
        // orientation chosen there.
        newDefaultFormat = jb.pageDialog(defaultFormat);
        paper = newDefaultFormat.getPaper();
        paper.setSize(newDefaultFormat.getWidth(),
                      newDefaultFormat.getHeight());

      }
      else {
        adjustOrientation = true;
        paper = defaultFormat.getPaper();
      }
      DataStream dataStream = (DataStream) communicator.getDataStream(0);
      Rectangle rect = dataStream.getPageArea();
      Rectangle printable = dataStream.getPrintableArea();
      // Report units go to inches and then to points at 72 per inch, the unit Paper uses.
      double reportPageWidth = Unit.convertUnitToInch(rect.width) * 72;
      double reportPageHeight = Unit.convertUnitToInch(rect.height) * 72;
      double printableX = Unit.convertUnitToInch(printable.x) * 72;
      double printableY = Unit.convertUnitToInch(printable.y) * 72;
      double printableWidth = Unit.convertUnitToInch(printable.width) * 72;
      double printableHeight = Unit.convertUnitToInch(printable.height) * 72;
      Paper newPaper = new Paper();
      if (adjustOrientation) {
        // Without a page dialog, orientation follows the report shape: an 11 by 8.5 inch report is
        // 792 by 612 points, wider than tall, so landscape.
        boolean landscape = (reportPageWidth > reportPageHeight);
        if (landscape) {
          defaultFormat.setOrientation(PageFormat.LANDSCAPE);
          // swap paper dimensions for JDK 1.3 and 1.4
          if (isJDK13Compatible() || isJDK14Compatible()) {
            paper.setSize(reportPageHeight, reportPageWidth);
          }
        }
        else {
          defaultFormat.setOrientation(PageFormat.PORTRAIT);
          paper.setSize(reportPageWidth, reportPageHeight);
        }
      }
      // newPaper copies the size only in these cases; otherwise it keeps the size a new Paper
      // starts with. On Java 1.2 to 1.4 the imageable area starts at the paper corner; on other
      // versions it starts at the report's printable x and y.
      if (showPageDialog || isJDK13Compatible() || isJDK14Compatible()) {
        newPaper.setSize(paper.getWidth(), paper.getHeight());
      }
      if (System.getProperty("java.version").startsWith("1.2") ||isJDK13Compatible() || isJDK14Compatible()) {
          //align to left and top for JRE 1.2 to 1.4
          newPaper.setImageableArea(0, 0,
                        paper.getWidth(),
                        paper.getHeight());
      }
      else {
          newPaper.setImageableArea(printableX, printableY,
                        paper.getWidth() - printableX,
                        paper.getHeight() - printableY);
      }
      // With the dialog, its format takes the new paper and becomes the shared default; without
      // it, the shared default is changed in place.
      if (showPageDialog) {
        newDefaultFormat.setPaper(newPaper);
        defaultFormat = newDefaultFormat;
      }
      else {
        defaultFormat.setPaper(newPaper);
      }
    }
    JReportPrintViewer_JDK12 viewer = new JReportPrintViewer_JDK12(
        communicator, (float) 1.0);
    viewer.setShowPageDialog(showPageDialog);
    jb.setPageable(new JReportPrintBook(defaultFormat, viewer, communicator));
    boolean jobResult = true;
    // printDialog returns false when the user cancels; nothing is printed then, and the shared
    // format is put back.
    if (showDialog) {
      jobResult = jb.printDialog();
    }
    if (jobResult) {
      if (listener != null) {
        viewer.addPrintListener(listener);
      }
      // directPrint skips the progress dialog; otherwise the modal PrintDialog listens for start
      // and end and gets the print thread so its cancel button can interrupt it.
      if (directPrint) {
        Thread printThread = viewer.printReport(blocking, jb);
      }
      else {
        PrintDialog progressDialog = new PrintDialog(frame);
        viewer.addPrintListener(progressDialog);
        Thread printThread = viewer.printReport(blocking, jb);
        progressDialog.setPrintThread(printThread);
        // show blocks until the dialog is disposed, which PrintDialog does on printEnd or cancel.
        progressDialog.show();
      }
    }
    else { // restore the page format
      defaultFormat = oldDefaultFormat;
    }
  }

  /**
   * Print the report
   * @param communicator report communicator
   * @param job already created PrinterJob instance, may be null
   * @param pageFormat PageFormat instance, may be null
   * @param listener print listener, may be null
   * @param blocking passed on to printReport
   * @param docTitle document title, may be null
    */
  public static void print(Communicator communicator,
                              PrinterJob job,
                              PageFormat pageFormat,
                              JReportPrintListener listener,
                              boolean blocking,
                              String docTitle) {
    // Windowless defaults: no frame, no print dialog, no page dialog and no progress dialog.
    print(null, communicator, job, false, pageFormat, true, listener, blocking, false, docTitle);
  }


  /**
   * Same substring test as isJDK13Compatible, for "1.4".
   */
  private static boolean isJDK14Compatible() {
    if (System.getProperty("java.version").indexOf("1.4") == -1) {
      return false;
    }
    return true;
  }

}
