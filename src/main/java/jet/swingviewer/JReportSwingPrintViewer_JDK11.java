package jet.swingviewer;

import com.mirevo.awt.JGraphics;

import guitools.toolkit.JDebug;
import guitools.toolkit.Unit;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.JobAttributes;
import java.awt.PageAttributes;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Properties;

import javax.swing.JFrame;

import jet.JResource;
import jet.datastream.Communicator;
import jet.datastream.DataStream;
import jet.thinviewer.print.JReportPrintListener;

/**
 * Report viewer that prints through an AWT PrintJob at a chosen dpi. Range and dpi settings are
 * kept per instance.
 */
public class JReportSwingPrintViewer_JDK11 extends JReportSwingPrintViewer implements JReportPrintListener {
	
	public static final int UNKNOWN_NUMBER_OF_PAGES = -1;
	
	PrintJob job;
	/**
	 * Fields assigned through "this" in printReport; each instance keeps its own values.
	 */
	boolean isAll;
	int fromPage;
	int toPage;
	int dpi;
	boolean endJob;
	boolean separateLargePage;

	public JReportSwingPrintViewer_JDK11(Communicator commun,
			float scaleFactor) {
		super(commun, scaleFactor);
	}
	
    //*************************************************************************
    /**
     * Return true if java version is 1.3 or later
     * @return  true if java version does not start with 1.1 or 1.2
     */
  //*************************************************************************
  private static boolean isJDK13Compatible(){
      String version = System.getProperty("java.version");
      return !version.startsWith("1.1") && !version.startsWith("1.2");
  }
	
  /**
   * Paints the whole report once onto a fresh page of the job, clipped to the report size in
   * pixels.
   */
  private void printWholePage(PrintJob print, Rectangle rect) {
      // The page graphics is disposed in the finally block so that each page is handed back to the
      // job even if painting throws.
      Graphics g = JGraphics.createGraphics(print.getGraphics());
      try {
          g.setClip(0, 0, rect.width, rect.height);
          paintAll(g);
      } finally {
              g.dispose();
      }
  }

	/*
	 * Prints the selected pages of the report with the print job.
	 */
	protected void doPrint() {
		// The communicator resolution is switched to the print dpi for the whole run and restored
		// at the end, so layout conversions match the printer pixels.
		int oldResolution = curComm.getResolution();
		curComm.setResolution(dpi);
		res = dpi;
		
		dataStream = (DataStream) curComm.getDataStream(0);
		Rectangle pageArea = dataStream.getPageArea();
		// Page area comes in report units; it is converted to pixels at the print dpi before
		// sizing the component.
		pageArea.width = Unit.convertUnitToPixel(pageArea.width, dpi);
		pageArea.height = Unit.convertUnitToPixel(pageArea.height, dpi);
		
		//reset the report area
		setBounds(0, 0, pageArea.width, pageArea.height);

		Rectangle printableArea = dataStream.getPrintableArea();
		printableArea.x = Unit.convertUnitToPixel(printableArea.x, dpi);
		printableArea.y = Unit.convertUnitToPixel(printableArea.y, dpi);
		printableArea.width = Unit.convertUnitToPixel(printableArea.width, dpi);
		printableArea.height = Unit.convertUnitToPixel(printableArea.height, dpi);
                                                                                         
		// The client is placed at the printable offset inside the page-sized viewer, so margins
		// come from the report, not the printer.
		viewerClient.setBounds(printableArea);

		// Pages are 1-based here; with isAll the range always starts at page 1 and toPage is
		// ignored.
		int currentPage = isAll?1:fromPage;
		while (!Thread.currentThread().isInterrupted()) {
			// While the engine is still producing pages, this busy-spins without sleeping until
			// the page exists or the report ends.
			if (currentPage > getTotalPageNumber()) {
				// page not available yet: check again unless the report has ended
				if (!reportEnd())
					continue;
				break;
			}
			// Undo/redo recording is off during navigation so printing does not add history
			// entries.
			doSaveUndoRedoInfo = false;
			gotoPage(currentPage, false);
			doSaveUndoRedoInfo = true;
			
			// Resolution is set again per page because gotoPage may change it; it is restored
			// after each page except the last, which exits before restoring, and the final restore
			// covers that case.
			int oldRes = curComm.getResolution();
			curComm.setResolution(dpi);
			addChild();
			
			printPageParts(job, pageArea, separateLargePage);
						
			// A range print stops after toPage, even if more pages exist.
			if (!isAll && currentPage >= toPage)
				break;
			
			currentPage ++;
			curComm.setResolution(oldRes);
		}
		
		// The job is only ended when this class created it; a caller-supplied job stays open for
		// the caller.
		if (endJob) {
			job.end();
		}
		
		curComm.setResolution(oldResolution);
	}
	
	/**
	 * Stores the job settings, then starts printing through the base class, synchronously or on a
	 * returned thread.
	 */
	public Thread printReport(boolean isSync, PrintJob job, boolean isAll, int fromPage, int toPage, int dpi, 
		    boolean endJob, boolean separateLargePage) {
		this.job = job;
		this.isAll = isAll;
		this.fromPage = fromPage;
		this.toPage = toPage;
			this.dpi = dpi;
			this.endJob = endJob;
		this.separateLargePage = separateLargePage;

		return super.printReport(isSync);
	}
	
	private void printPageParts(PrintJob print, Rectangle reportArea, boolean separateLargePage) {
		Dimension printArea = print.getPageDimension();
		
		JDebug.OUTMSG("Trace info", getClass().getName(), "print with JDK11, report page:"+reportArea
															  +", print page:"+printArea
															  +", print resoluation:"+print.getPageResolution(), 1);
		
    	// Tiling only happens when a size differs by 4 pixels or more; smaller differences are
    	// treated as rounding and print as one page.
    	if (separateLargePage && (Math.abs(reportArea.width - printArea.width) >= 4 || Math.abs(reportArea.height - printArea.height) >= 4)) {
    		JDebug.OUTMSG("Trace info", getClass().getName(), "print, separate a large page page", 1);
    		//		print the page in parts
            for (int down = 0; ; down ++) {
            	// Each tile shifts the origin by one printer page; for example a 1200 px wide
            	// report on 850 px pages gives tiles at x = 0 and x = 850.
            	int startY = down * printArea.height;

            	int across = 0;
            	do {
                	int startX = across * printArea.width;
                	
                	Graphics graphics = print.getGraphics();
                    try {
                    	JDebug.OUTMSG("Trace info", getClass().getName(), "printing-create graphics:"+(-startX)+","+(-startY), 1);
                    	
            			// Negative translation brings the tile's region of the report to the page
            			// origin.
            			Graphics graph = JGraphics.createGraphics(graphics.create(-startX, -startY, reportArea.width, reportArea.height));
            			try {
            				paintAll(graph);
            			} finally {
            				graph.dispose();
            			}
           			} finally {
            	    	graphics.dispose();
                    }
                    
           	    	// The row ends once the tile's right edge reaches the report width.
           	    	if (startX + printArea.width >= reportArea.width) {
           	    		break;
           	    	}
           	    	across ++;
            	} while (true);
            	
           	    if (startY + printArea.height >= reportArea.height) {
            		return;
           	    }
            }
    	} else {
    		JDebug.OUTMSG("Trace info", getClass().getName(), "print a whole page", 1);
			printWholePage(print, reportArea);
    	}
	}
	
    //*************************************************************************
    /**
     * Call printReport to print out the report document.
     *
     * @param        parent parent frame
     * @param        commun data stream
     * @param        job print job
     * @param        isDirect true if it is printing directly
     * @param        isShowDialog true if it shows setup dialog before print
     * @param        isSync true if it needs to print in sync
     * @param        separateLargePage true if imformation will be print in separate pages 
     * @see          #printReport
     * @see          PrintJob
     */
  //*************************************************************************
  public static void print(JFrame parent, Communicator commun, PrintJob job,
      boolean isDirect, final boolean isShowDialog, boolean isSync, boolean separateLargePage) {
      print(parent, commun, job, isDirect, isShowDialog, isSync, separateLargePage, null);
  }
                   
  //*************************************************************************
  /**
   * Call printReport to print out the report document.
   *
   * @param        parent parent frame
   * @param        commun data stream
   * @param        job print job
   * @param        isDirect true if it is printing directly
   * @param        isShowDialog true if it shows setup dialog before print
   * @param        isSync true if it needs to print in sync
   * @param        separateLargePage true if imformation will be print in separate pages 
   * @param        jobName user customized jobname
   * @see          #printReport
   * @see          PrintJob
   */
  //*************************************************************************
  public static void print(JFrame parent, Communicator commun, PrintJob job,
     boolean isDirect, final boolean isShowDialog, boolean isSync, boolean separateLargePage, String jobName) {
    print(parent, commun, job, isDirect, isShowDialog, isSync, separateLargePage, jobName, null);
  }


  //*************************************************************************
  /**
   * Call printReport to print out the report document.
   *
   * @param        parent        parent frame
   * @param        commun        data stream
   * @param        job           print job
   * @param        isDirect      true if it is printing directly
   * @param        isShowDialog  true if it shows setup dialog before print
   * @param        isSync        true if it needs to print in sync
   * @param        separateLargePage true if imformation will be print in separate pages 
   * @param        jobName       user customized jobname
   * @param        printerName   printer name
   * @see          #printReport
   * @see          PrintJob
   */
  //*************************************************************************
  public static void print(JFrame parent, Communicator commun, PrintJob job,
    boolean isDirect, final boolean isShowDialog, boolean isSync, boolean separateLargePage, String jobName, String printerName) {
      int totalPage;
      // The page count is only known after the engine finishes; otherwise the dialog gets -1.
      if (commun.isEngineFinished())
          totalPage = commun.getPageNum();
      else
          totalPage = JReportSwingPrintViewer_JDK11.UNKNOWN_NUMBER_OF_PAGES;
      boolean isAll = true;
      int fromPage = 0;
      // Without a dialog isAll stays true, so fromPage and toPage are never used.
      int toPage = 9999;
      int dpi = PrintSwingSettingDlg.dpiValues[0];
      boolean printIt = false;

      if (isShowDialog) {
          PrintSwingSettingDlg dlg = new PrintSwingSettingDlg(parent, commun.getResolution(), totalPage);
          dlg.show();
          if (dlg.isOKClick()) {
              isAll = dlg.isPrintAll();
              fromPage = dlg.getFromPage();
              toPage = dlg.getToPage();
              dpi = dlg.getDPI();
              printIt = true;
          } else {
              printIt = false;
          }
      } else {
          printIt = true;
      }

      if (printIt) {
          // Call getPrintJob(frame, jobtitle, properties) to print from
          // applications with Swing windows
          Properties props = new Properties();
          PrintJob print = null;
          boolean endJob = false;
          if (job != null) {
              print = job;
          } else {
              // An empty or null job name falls back to a resource label.
              if (jobName == null || jobName.equals("")) jobName = JResource.getLabel("JReport");           
              // On 1.3 and later the attribute-based getPrintJob is used, so the orientation can
              // follow the report shape.
              if (!isJDK13Compatible() && !isJDK14Compatible() )
                  print = Toolkit.getDefaultToolkit().getPrintJob(parent, jobName, props);
              else {                                                                                                                                                  
                  JobAttributes jobAttr =  new JobAttributes();
                  PageAttributes pageAttr = new PageAttributes();
                  try {
                      Rectangle pageArea = ((DataStream)commun.getDataStream(0)).getPageArea();
                      // Orientation compares width to height; a square page gets portrait.
                      double rectWidthInInch = Unit.convertUnitToInch(pageArea.width) * commun.getResolution();
                      double rectHeightInInch = Unit.convertUnitToInch(pageArea.height) * commun.getResolution();
                      if( rectWidthInInch > rectHeightInInch )
                          pageAttr.setOrientationRequested(PageAttributes.OrientationRequestedType.LANDSCAPE);
                      else
                          pageAttr.setOrientationRequested(PageAttributes.OrientationRequestedType.PORTRAIT);
                  } catch (NullPointerException e) {
                      return;
                  }
                  if( printerName == null || printerName.equals("") )
                      print = Toolkit.getDefaultToolkit().getPrintJob(parent, jobName, jobAttr, pageAttr);
                  else {
                      // With a named printer the native dialog is suppressed and no parent frame
                      // is passed.
                      jobAttr.setDialog(JobAttributes.DialogType.NONE);
                      jobAttr.setPrinter(printerName);
                      print = Toolkit.getDefaultToolkit().getPrintJob(null, jobName, jobAttr, pageAttr);
                  }
              }    
              // Jobs created here are owned here and ended after printing.
              endJob = true;
          }

          // A null job means the user cancelled the system dialog; nothing is printed.
          if (print != null) {
              JReportSwingPrintViewer_JDK11 viewer = new JReportSwingPrintViewer_JDK11(commun, 1);
              if (isDirect) {
                  viewer.printReport(isSync, print, isAll, fromPage, toPage, dpi, endJob, separateLargePage);
              } else {
                  PrintSwingDialog dlg = new PrintSwingDialog(parent);
                  viewer.addPrintListener(dlg);
                  // In non-direct mode the progress dialog gets the print thread so it can follow
                  // or cancel it.
                  dlg.setPrintThread(viewer.printReport(isSync, print, isAll, fromPage, toPage, dpi, endJob, separateLargePage));
                  dlg.show();
              }            
          }
      }
  }
  
  public static void print(Communicator commun, PrintJob job, boolean isSync, boolean separateLargePage, String jobName, String printerName) {
    print(null, commun, job, true, false, isSync, separateLargePage, jobName, printerName);
  }
  //*************************************************************************
  /**
   * Return true if java version is 1.4.x
   * @return  true if java version is 1.4.x
   */
  //*************************************************************************
  private static boolean isJDK14Compatible(){
    if( System.getProperty("java.version").indexOf("1.4")==-1)
      return false;
    else
      return true;
  }
}
