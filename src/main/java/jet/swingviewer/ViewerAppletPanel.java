/*
 * Shows a report in a panel with scroll bars and an optional paging toolbar, and drives paging,
 * saving, export, printing and drill-down windows for it. runReport must be called with a
 * Communicator before paging, export or printing has any effect. It builds a viewer from data
 * stream 0, wraps it in a holder placed in the center, and sizes the scroll bars to the page area
 * in pixels. Each paging method asks the holder to move and then calls setCurrentPageNumber to
 * refresh the label and buttons. Export runs in stages: actionPerformed shows the options dialog,
 * doExport opens a progress dialog and starts a thread, and run builds and downloads the export
 * list and then closes that dialog.
 */
package jet.swingviewer;

import guitools.MsgBox;
import guitools.UIResource;
import guitools.toolkit.JDebug;
import guitools.toolkit.Unit;

import java.awt.AWTEvent;
import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.io.FileNotFoundException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

import jet.JViewResource;
import jet.client.api.misc.ExportingDlg;
import jet.client.api.misc.JReportClientRunner;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.DataStream;
import jet.swingviewer.print.NoSuchPrintAttributeException;
import jet.thinviewer.JReportRunnerViewerHolder;
import jet.thinviewer.JReportViewer;
import jet.thinviewer.JetRptDrillDown;
import jet.thinviewer.print.JReportPrintListener;

public class ViewerAppletPanel
    extends JPanel
    implements AdjustmentListener, ActionListener, JetRptDrillDown, Runnable, JReportPrintListener {
  /**
   * The scroll bars have no range until runReport sets it to the page size. Their values, negated,
   * are the offset handed to the holder's scrolls, so both scroll handlers and the resize handler
   * depend on that mapping.
   */
  private JScrollBar hScrollbar = new JScrollBar(Adjustable.HORIZONTAL);
  private JScrollBar vScrollbar = new JScrollBar(Adjustable.VERTICAL);

  /**
   * These stay null unless the constructor was asked for the toolbar; setCurrentPageNumber and
   * runReport check for null before touching them.
   */
  private JRButton buttonFirst, buttonPrev, buttonNext, buttonLast,
      exportButton, printButton;
  private JLabel labelofPageNumber = null;

  /**
   * Null until runReport gets past creating it; the public paging methods test it and return -1 or
   * "No report load" while it is null.
   */
  private JReportRunnerViewerHolder viewerHolder = null;
  private Communicator communicator = null;
  /**
   * Path of the file that saveAs copies to the location the user picks.
   */
  public String reportName = "Output";

  /**
   * Parallel vectors kept in step by ViewerTools: the key at index i is the first section object
   * of a drill-down page, and the value at the same index is the window opened for it.
   */
  private Vector drillDownKey = new Vector(5);
  private Vector drillDownValue = new Vector(5);
  String exportPath = "";
  /**
   * Static, so every instance uses this one frame as owner of its export options and progress
   * dialogs.
   */
  static JFrame sharedFrame = new JFrame();

  /**
   * Set by doExport and read on the worker thread by run, which disposes it when the export ends.
   */
  ExportingDlg exportingDlg = null;
  /**
   * Replaced on each export action; run reads all file names and export options from it.
   */
  SwingExportDialog exportDialog = null;
  Vector exportList = null;

  /**
   * Created on first print when the panel has no JFrame ancestor, then reused as the print dialog
   * owner.
   */
  private Frame defaultFrame = null;

  /**get current page number.*/
  public int getCurrentPageNumber() {
    // -1 signals that no report has been loaded yet.
    if (viewerHolder != null)
      return viewerHolder.getCurrentPageNumber();
    else
      return -1;
  }

  /**update the page label and the navigation buttons*/
  private void setCurrentPageNumber(int page, int pagenumber) {
    // Without the toolbar there is no label or button to update.
    if (buttonFirst == null)
      return;
    // A finished report has a fixed total. For example, page 1 of 1 disables all four buttons,
    // page 3 of 3 enables only first and previous, and page 2 of 3 enables all of them.
    if (viewerHolder.reportEnd()) {
      labelofPageNumber.setText(page + " of " + pagenumber);
      if (page == 1) {
        buttonFirst.setEnabled(false);
        buttonPrev.setEnabled(false);
        if (pagenumber == 1) {
          buttonNext.setEnabled(false);
          buttonLast.setEnabled(false);
        }
        else {
          buttonNext.setEnabled(true);
          buttonLast.setEnabled(true);
        }
      }
      else if (page == pagenumber) {
        buttonFirst.setEnabled(true);
        buttonPrev.setEnabled(true);
        buttonNext.setEnabled(false);
        buttonLast.setEnabled(false);
      }
      else {
        buttonFirst.setEnabled(true);
        buttonPrev.setEnabled(true);
        buttonNext.setEnabled(true);
        buttonLast.setEnabled(true);
      }
    }
    else {
      // While formatting continues the total is only a lower bound, shown with "+". Next and last
      // stay enabled because more pages may follow, so "2 of 5+" enables all four buttons.
      labelofPageNumber.setText(page + " of " + pagenumber + "+");
      if (page == 1) {
        buttonFirst.setEnabled(false);
        buttonPrev.setEnabled(false);
      }
      else {
        buttonFirst.setEnabled(true);
        buttonPrev.setEnabled(true);
      }
      buttonNext.setEnabled(true);
      buttonLast.setEnabled(true);
    }
  }

  /**save as*/
  public String saveAs() {
    // The result stays "No report load" when no Frame ancestor exists or the dialog is cancelled,
    // becomes "OK" after a full copy, or carries an error message.
    String nodelu = "No report load";
    Component component = this.getParent();
    /**find the frame*/
    while ( (component != null) && ! (component instanceof Frame)) {
      component = component.getParent();
    }
    if (component != null) {
      FileDialog fileDialog = new FileDialog( (Frame) component, "Save As...",
                                             FileDialog.SAVE);
      // Only suggests a file name pattern. If the dialog is cancelled, getFile() returns null and
      // nothing is written.
      fileDialog.setFile("*.rst");
      fileDialog.show();
      String name = fileDialog.getFile();
      String directory = fileDialog.getDirectory();
      if (name == null) return nodelu;
      try {
        // Copies the file named by reportName byte by byte to the chosen path.
        FileInputStream in = new FileInputStream(this.reportName);
        // The target is the chosen directory joined with the chosen file name.
        FileOutputStream out = new FileOutputStream(directory + name);
        int c;
        // Copies one byte per call until read returns -1 at end of file.
        while ( (c = in.read()) != -1) {
          out.write(c);
        }
        in.close();
        out.close();
        nodelu = "OK";
      }
      catch (FileNotFoundException fe) {
        // Either stream constructor can raise this; the warning is logged and the message is
        // returned to the caller.
        nodelu = "Error: can not open file " + this.reportName;
        JDebug.WARNING(fe);
      }
      catch (IOException ioe) {
        nodelu = "Error: can not save file " + directory + name;
        JDebug.WARNING(ioe);
      }

    }
    return nodelu;
  }

  /**process event to redraw scroll when component size change*/
  protected void processEvent(AWTEvent event) {
    // Handled after the superclass so registered listeners still get the event. COMPONENT_RESIZED
    // arrives here only because the constructor enabled component events. The scroll bars are
    // refitted to the new size and the view is moved to their possibly clamped values.
    super.processEvent(event);
    if (event.getID() == ComponentEvent.COMPONENT_RESIZED) {
      if (viewerHolder != null) {
        ViewerTools.updateScrollBars(this, hScrollbar, vScrollbar);
        viewerHolder.scrolls( -hScrollbar.getValue(), -vScrollbar.getValue());
      }
    }
  }

  /**
   * For example, a horizontal value of 120 places the page at x = -120. The listener is added in
   * runReport only after the holder exists, so the holder is not null here.
   */
  public void adjustmentValueChanged(AdjustmentEvent e) {
    viewerHolder.scrolls( -hScrollbar.getValue(), -vScrollbar.getValue());
  }

  public ViewerAppletPanel() {
    this.setSize(100, 150);
    this.setLayout(new BorderLayout());
    this.add(hScrollbar, BorderLayout.SOUTH);
    this.add(vScrollbar, BorderLayout.EAST);
    // A maximum of 0 leaves the bars without range until a report sets the page size.
    hScrollbar.setMaximum(0);
    vScrollbar.setMaximum(0);

    enableEvents(AWTEvent.COMPONENT_EVENT_MASK);

  }

  /**
   * The toolbar is built only when isShowToolBar is true.
   */
  public ViewerAppletPanel(boolean isShowToolBar) {
    this();
    if (isShowToolBar)
    {
      initToolbar();
    }
  }

  /**
   * The helper reuses an open window when this page's section already has one, and otherwise opens
   * a new one and records it.
   */
  public void addDrillDownCard(DSPage page, String actionID, String actionName,
                               DataStream dataStream) {
    ViewerTools.addDrillDownCard(page, actionID, actionName, dataStream,
                                 drillDownKey, drillDownValue);
  }

  public void addTableContentsCard(DSPage page, String actionID,
                                   String actionName, DataStream dataStream) {}

  /**init the toolbar*/
  private void initToolbar() {
    // ButtonPanel reports a preferred height of 30, which fixes the height of the NORTH region.
    ButtonPanel buttonPanel = new ButtonPanel(this);
    buttonPanel.setSize(200, 30);
    buttonPanel.setLayout(new FlowLayout());
    buttonPanel.setFont(UIResource.getFont("Control Font"));

    // Navigation buttons start disabled until the first setCurrentPageNumber after runReport;
    // their action commands are the strings actionPerformed compares against.
    buttonFirst = new JRButton("|<");
    buttonFirst.setActionCommand("first page");
    buttonFirst.addActionListener(this);
    buttonFirst.setEnabled(false);
    buttonPanel.add(buttonFirst);

    buttonPrev = new JRButton("<<");
    buttonPrev.setActionCommand("prev page");
    buttonPrev.addActionListener(this);
    buttonPrev.setEnabled(false);
    buttonPanel.add(buttonPrev);

    buttonNext = new JRButton(">>");
    buttonNext.setActionCommand("next page");
    buttonNext.addActionListener(this);
    buttonNext.setEnabled(false);
    buttonPanel.add(buttonNext);

    buttonLast = new JRButton(">|");
    buttonLast.setActionCommand("last page");
    buttonLast.addActionListener(this);
    buttonLast.setEnabled(false);
    buttonPanel.add(buttonLast);

    // Placeholder text, replaced on the first update.
    labelofPageNumber = new JLabel("1 of 1+");
    labelofPageNumber.setPreferredSize(new Dimension(200, 20));
    buttonPanel.add(labelofPageNumber);

    // Export and print are enabled only by runReport, after the first page is formatted.
    exportButton = new JRButton("Export");
    exportButton.setActionCommand("export");
    exportButton.addActionListener(this);
    exportButton.setEnabled(false);
    buttonPanel.add(exportButton);

    printButton = new JRButton("Print");
    printButton.setActionCommand("print");
    printButton.addActionListener(this);
    printButton.setEnabled(false);
    buttonPanel.add(printButton);

    this.add(buttonPanel, BorderLayout.NORTH);
  }

  /**
   * Returns toPage's result, or -1 without a report, and refreshes the label and buttons from the
   * holder's page counts.
   */
  public int gotoPage(int page) {
    if (viewerHolder != null) {
      int result = viewerHolder.toPage(page);
      setCurrentPageNumber(getCurrentPageNumber(), getTotalPageNumber());
      return result;
    }
    else
      return -1;
  }

  /**
   * firstPage, nextPage, prevPage and lastPage share one pattern: delegate to the holder, refresh
   * the toolbar, and return the holder's result string.
   */
  public String firstPage() {
    if (viewerHolder != null) {
      String result = viewerHolder.firstPage();
      setCurrentPageNumber(getCurrentPageNumber(), getTotalPageNumber());
      return result;
    }
    else {
      return "No report load";
    }
  }

  public String nextPage() {
    if (viewerHolder != null) {
      String result = viewerHolder.nextPage();
      setCurrentPageNumber(getCurrentPageNumber(), getTotalPageNumber());
      return result;
    }
    else {
      return "No report load";
    }
  }

  /**
   * Dispatches on the action command strings set in initToolbar. Export and print do nothing until
   * runReport has stored a communicator.
   */
  public void actionPerformed(ActionEvent e) {
    final String command = e.getActionCommand();
    if (command.equals("first page"))
      firstPage();
    else if (command.equals("last page"))
      lastPage();
    else if (command.equals("next page"))
      nextPage();
    else if (command.equals("prev page"))
      prevPage();
    else if (command.equals("export")) {
      if (communicator != null) {
        exportDialog = new SwingExportDialog(sharedFrame);
        // doExport only shows the progress dialog and starts the worker thread, so the wait cursor
        // is removed before the export itself finishes.
        if (exportDialog.isOk()) {
          this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
          this.doExport();
          this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
      }
    }
    else if (command.equals("print")) {
      if (communicator != null) {
        Component component = this.getParent();
        // Print needs a JFrame owner; when the panel is not inside one, the lazily created
        // defaultFrame is used.
        while ( (component != null) && ! (component instanceof JFrame)) {
          component = component.getParent();
        }
        if (component == null) {
          if (defaultFrame == null) {
            defaultFrame = new JFrame();
          }
          component = defaultFrame;
        }
        try {
          JReportSwingPrinter.printInSameProcess( (JFrame)
              component,
              communicator,
              null,
              true,
              null,
              true,
              null,
              2,
              false,
              false,
              JViewResource.getMessage("TV_PRINT_TITLE"),null,null);
        }
        catch (NoSuchPrintAttributeException exp) {
          // A print attribute that cannot be resolved is reported in an error dialog, with the
          // exception message appended to the localized text.
          JOptionPane.showMessageDialog(this,
                                        JViewResource.getMessage(
              "TV_PRINTERATTRIBUTEERROR") + exp.getMessage(),
                                        JViewResource.getMessage("TV_ERROR"),
                                        JOptionPane.ERROR_MESSAGE);
          exp.printStackTrace();
        }
      }
    }
  }

  public String lastPage() {
    if (viewerHolder != null) {
      String result = viewerHolder.lastPage();
      setCurrentPageNumber(getCurrentPageNumber(), getTotalPageNumber());
      return result;
    }
    else
      return "No report load";
  }

  /**
   * Prints through ViewerTools, which looks for a Frame rather than a JFrame owner.
   */
  public void printReport() {
    if (communicator != null) {
      ViewerTools.printReport(this, communicator, true);
    }
  }

  public void removeAllDrillDownCard() {
    ViewerTools.removeAllDrillDownCard(drillDownKey,drillDownValue);
  }

  /**
   * The communicator is stored first, so it stays set even if a later step throws. Any exception
   * is only logged, and the panel is repainted either way.
   */
  public void runReport(Communicator communicator) {
    try {
      this.communicator = communicator;
      JDebug.OUTMSG("Trace info", this.getClass().getName(),
                               "Getting data stream.",
                               1);
      DataStream dataStream = (DataStream)
            this.communicator.getDataStream(0);
      JDebug.OUTMSG("Trace info", this.getClass().getName(),
                               "Starting new the viewer.",
                               1);
      JReportViewer viewer = new JReportViewer(dataStream);
      viewer.setDrillDownImplement(this);
      // The page area comes in report units and is converted to pixels, because it sets both the
      // holder bounds and the scroll ranges.
      Rectangle rectArea = dataStream.getPageArea();
      rectArea.width = Unit.convertUnitToPixel(rectArea.width);
      rectArea.height = Unit.convertUnitToPixel(rectArea.height);

      viewerHolder = new JReportRunnerViewerHolder();
      // The holder is as large as a whole page; scrolling moves it inside the panel rather than
      // resizing it.
      viewerHolder.setBounds(0, 0, rectArea.width, rectArea.height);
      viewerHolder.addViewer(viewer);
      viewer.setUsingThread(false);
      this.add(viewerHolder, BorderLayout.CENTER);

      // The header of stream 0 may carry a background; when it is null, the current colors are
      // kept.
      Color background = this.communicator.getHeaderInfo(0).background;

      if (background != null) {
        this.setBackground(background);
        viewerHolder.setBackground(background);
      }

      // lay out first so the scroll bars get their real place
      this.doLayout();
      // Visible amount and block increment equal the panel size, and the maximum equals the page
      // size. For example, a 400-pixel-wide panel over an 800-pixel page gives values 0 to 400 and
      // a unit step of 40.
      Dimension viewerSize = this.getSize();
      hScrollbar.setBlockIncrement(viewerSize.width);
      vScrollbar.setBlockIncrement(viewerSize.height);

      hScrollbar.setValues(0, viewerSize.width, 0, rectArea.width);
      vScrollbar.setValues(0, viewerSize.height, 0, rectArea.height);

      hScrollbar.setUnitIncrement(viewerSize.width / 10);
      vScrollbar.setUnitIncrement(viewerSize.height / 10);

      // The values are set before the listeners are registered, so setting up the bars sends no
      // adjustment events to this panel.
      hScrollbar.addAdjustmentListener(this);
      vScrollbar.addAdjustmentListener(this);
      JDebug.OUTMSG("Trace info", this.getClass().getName(),
                               "Formatting the first page.",
                               1);
      // The first page is formatted at the origin over the full page size before the toolbar is
      // refreshed, so the counts are current.
      viewer.firstViewReport(0, 0, rectArea.width, rectArea.height);
      setCurrentPageNumber(getCurrentPageNumber(), getTotalPageNumber());
      // the buttons exist only when the toolbar was created
      if (exportButton != null) {
        exportButton.setEnabled(true);
        printButton.setEnabled(true);
      }
    } catch (Exception ex) {
      JDebug.WARNING(ex);
    }
    this.repaint();
  }

  public String prevPage() {
    if (viewerHolder != null) {
      String result = viewerHolder.prevPage();
      setCurrentPageNumber(getCurrentPageNumber(), getTotalPageNumber());
      return result;
    }
    else {
      return "No report load";
    }
  }

  public int getTotalPageNumber() {
    if (viewerHolder != null)
      return viewerHolder.getTotalPageNumber();
    else
      return -1;
  }

  /**
   * Runs on the thread started by doExport and does nothing unless both the options dialog and the
   * progress dialog exist. The failure message is taken from the list before the download, and the
   * list is removed afterwards. Any exception is shown in a message box, and the progress dialog
   * is disposed in every case.
   */
  public void run() {
    try {

      if ( (exportDialog != null) && (exportingDlg != null)) {
        exportList = JReportClientRunner.getExportList(this.exportPath,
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
            (new StringBuffer()).append(exportDialog.getDelimiter()).toString(),
            !exportDialog.isSingleFile(),
            exportDialog.isChartApplet(),
            exportDialog.isShowHyperlink(),
            exportDialog.isShowPageNumber(),
            false,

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
            exportDialog.bTxtCompress(), false,
            exportDialog.isXlsWordWrap(),
            exportDialog.getXSFileName(),
            exportDialog.isExcel2000(),
            exportDialog.isTocPdf(),
            exportDialog.isDrilldownPdf(),
            exportDialog.getHtmlResolution(),
            exportDialog.forWindows(),
            exportDialog.getOverflow(),
            exportDialog.hasShapes(), false,false,
            exportDialog.getPdfPassword());

        String failedMsg = JReportClientRunner.getExportFailedMsg(exportList);
        exportingDlg.download(exportList);
        JReportClientRunner.removeExportList(exportList);
        if (failedMsg != null) {
          new MsgBox(this, "Export error", failedMsg, MsgBox.OK);
        }

      }
    }
    catch (Exception ex) {
      new MsgBox(this, "Export error", ex.toString(), MsgBox.OK);
    }
    exportingDlg.dispose();
  }

  /**nothing to do after printing.*/
  public void printEnd() {}

  /**
   * exportPath becomes the first argument of getExportList in run.
   */
  void setExportPath(String str) {
    this.exportPath = str;
  }

  /**nothing to do before printing.*/
  public void printStart() {}

  /**
   * Shows the progress dialog and then hands the work to a new thread that executes run. If the
   * thread cannot be started, the dialog's cancelId is set and the error is shown.
   */
  public synchronized void doExport() {
    exportingDlg = new ExportingDlg(sharedFrame, "Exporting");
    exportingDlg.show();

    try {
      Thread t = new Thread(this);
      t.start();
    }catch(Exception ex) {
      exportingDlg.cancelId = true;
      new MsgBox(this, "Export error", ex.toString(), MsgBox.OK);
    }

  }


}
