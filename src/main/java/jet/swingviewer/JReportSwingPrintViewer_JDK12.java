/*
 * Prints a report through a java.awt.print PrinterJob, with the class acting as the Printable. The
 * static print methods pick or create the job, build a PageFormat whose paper follows the report
 * page (landscape when it is wider than tall), make a viewer and set a JReportPrintBook as the
 * job's Pageable. They can show the print dialog, then call printReport. doPrint switches to
 * printer resolution, sizes the viewer to the report page and printable area, runs the job and
 * switches back to the screen. print(Graphics, PageFormat, int) paints either one whole report
 * page per sheet or one tile of a grid of sheets; the last page format is kept in a static field
 * shared by all calls.
 */
package jet.swingviewer;

import com.mirevo.awt.JPrinterGraphics;

import guitools.toolkit.JDebug;
import guitools.toolkit.Unit;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JFrame;

import jet.JResource;
import jet.datastream.Communicator;
import jet.datastream.DataStream;
import jet.thinviewer.JReportViewer;
import jet.thinviewer.print.JReportPrintListener;

public class JReportSwingPrintViewer_JDK12 extends JReportSwingPrintViewer
		implements Printable {
	/**
	 * Set by printReport; doPrint starts it, and each painted page wraps its Graphics2D in a
	 * JPrinterGraphics together with this job.
	 */
	private PrinterJob job;
	/**
	 * Printing attributes (printer, tray, copies, file destination) of a JDK 1.4 print; null prints
	 * with the job's own settings.
	 */
	private PrintRequestAttributeSet attributes = null;
	/**
	 * Static, so it holds whichever instance last called printReport, across all instances.
	 */
	public static JReportViewer viewer = null;
	/**
	 * When false, countPages and computePageGrid force the sheet grid to 1x1, so each report page
	 * prints on exactly one sheet.
	 */
	private boolean pageDialogUsed = false;
	/**
	 * One-based number of the report page now loaded; print compares against it so tiles of the
	 * same report page do not reload it.
	 */
	int currentPrintPage = 0;
	/**
	 * Sheets per report page across and down; 0 and 0 means the grid is not computed yet, the only
	 * state in which computePageGrid measures it.
	 */
	int pagesAcross = 0;
	int pagesDown = 0;

	/**
	 * Static and shared by every static print call: it is reused as the starting format and
	 * restored to its previous value when the print dialog is cancelled.
	 */
	private static PageFormat pageFormat = null;

	/**
	 * Called by the static print before the book is built, so the grid rules apply from the first
	 * page.
	 */
	void setPageDialogUsed(boolean value) {
		pageDialogUsed = value;
	}

	public JReportSwingPrintViewer_JDK12(Communicator commun, float scaleFactor) {
		super(commun, scaleFactor);
	}
	
    //*************************************************************************
    /**
     * Return true if java version is 1.3.x
     * @return  true if java version is 1.3.x
     */
  //*************************************************************************
  private static boolean isJDK13Compatible(){
      // A substring test, not a prefix test: it is true for any version string that contains
      // "1.3", such as "1.3.1".
      if( System.getProperty("java.version").indexOf("1.3")==-1)
          return false;
      else
          return true;
  }

/**
 * Returns NO_SUCH_PAGE once the zero-based index passes the last report page: with 3 pages, index
 * 3 gives 4 > 3 and printing of further sheets is refused.
 */
private int printWholePage(Graphics gc, PageFormat pageFormat, int pageIndex) {
		int ret = Printable.NO_SUCH_PAGE;
		if (pageIndex + 1 <= getTotalPageNumber()) {
			//assume that the page index starts from 0
			int oldRes = -1;
			// The page change made for printing is done with undo/redo saving switched off, and
			// saving is switched back on right after.
			doSaveUndoRedoInfo = false;
			currentPrintPage = pageIndex + 1;
			gotoPage(currentPrintPage, false);
			doSaveUndoRedoInfo = true;
			oldRes = curComm.getResolution();
			// The communicator is put at printer resolution before addChild so the page content is
			// built for the printer; the old value is restored after painting.
			curComm.setResolution( Unit.getResolution() );
			addChild();

			JPrinterGraphics printgc = new JPrinterGraphics((Graphics2D) gc,
					job);
			paintAll(printgc);

			ret = Printable.PAGE_EXISTS;
			if( oldRes!=-1 ) curComm.setResolution(oldRes);
		}

		return ret;
	}

	/**
	 * Unit must be connected to the printer before Unit.getResolution is read, since every size
	 * below is converted with that value.
	 */
	public void doPrint() {
		int oldRes = curComm.getResolution();
		Unit.connectToPrinter(72);
            curComm.setResolution( Unit.getResolution() );
		res = Unit.getResolution();
		dataStream = (DataStream) curComm.getDataStream(0);
		Rectangle pageArea = dataStream.getPageArea();
		pageArea.width = Unit.convertUnitToPixel(pageArea.width, Unit.getResolution());
		pageArea.height = Unit.convertUnitToPixel(pageArea.height, Unit.getResolution());
		//reset the report area
		setBounds(0, 0, pageArea.width, pageArea.height);

                Rectangle printableArea = dataStream.getPrintableArea();
                // On a version starting with "1.2" the printable area is placed at 0,0, matching
                // the zero-margin imageable area the static print sets up for that version.
                if( System.getProperty("java.version").startsWith("1.2"))
                {
                    printableArea.x = Unit.convertUnitToPixel(0, Unit.getResolution());
                    printableArea.y = Unit.convertUnitToPixel(0, Unit.getResolution());
                }
                else
                {
                    printableArea.x = Unit.convertUnitToPixel(printableArea.x, Unit.getResolution());
                    printableArea.y = Unit.convertUnitToPixel(printableArea.y, Unit.getResolution());
                }
		printableArea.width = Unit.convertUnitToPixel(printableArea.width, Unit.getResolution());
		printableArea.height = Unit.convertUnitToPixel(printableArea.height, Unit.getResolution());
                                                                                         
		viewerClient.setBounds(printableArea);

		// A PrinterException is caught and ignored, so the resolution and screen connection below
		// are restored in that case too.
		try {
			if (attributes == null)
				job.print();
			else
				job.print(attributes);
		} catch (PrinterException e) {
		}

		curComm.setResolution(oldRes);
		Unit.connectToScreen();
	}

        /**
         * doPrint uses the job field, so it is stored before super.printReport; the returned
         * thread is what PrintSwingDialog is given.
         */
        public Thread printReport(boolean isSync, PrinterJob job) {
		this.job = job;
                viewer = this;
		return super.printReport(isSync);
        }

    //*************************************************************************
    /**
     * Return true if java version is 1.2.x
     * @return  true if java version is 1.2.x
     */
    //*************************************************************************
    private static boolean isJDK12Compatible(){
        if( System.getProperty("java.version").indexOf("1.2")==-1)
            return false;
        else
            return true;
    }

	/**
	 * Rounds half up for non-negative values: 611.5 gives 612 and 611.4 gives 611.
	 */
	int roundToInt(double d) {
		int tmp = (int) d;
		if (d - tmp >= 0.5)
			tmp++;
		return tmp;
	}

      /**
       * Gives the number of sheets per report page; without the page dialog the grid is forced to
       * 1x1 and the else branch returns 1.
       */
      int countPages(Communicator commun,PageFormat pageFormat){
          //if we're not showing the dialog with the pagelayout info
          if(pageDialogUsed==false) {
              pagesAcross=1;
              pagesDown=1;
          }
          // With the page dialog and no grid yet, the report page in pixels is compared to the
          // paper in points; a report of 612x792 on 612x792 paper differs by less than 4 in both
          // and prints as 1x1.
          if (pagesAcross == 0 && pagesDown == 0){
             DataStream datastream=(DataStream)commun.getDataStream(0);
             Rectangle rect=datastream.getPageArea();
             rect.width=Unit.convertUnitToPixel(rect.width,commun.getResolution());
             rect.height=Unit.convertUnitToPixel(rect.height,commun.getResolution());
             int printPageWidth=roundToInt(pageFormat.getPaper().getWidth());
             int printPageHeight=roundToInt(pageFormat.getPaper().getHeight());
             if( Math.abs(rect.width-printPageWidth)<4 && Math.abs(rect.height-printPageHeight)<4 ){
                 pagesAcross=1;
                 pagesDown=1;
                 return 1;
             }else{
                 return computePageGrid(pageFormat,rect);
             }
          }else{
              return pagesAcross*pagesDown;
          }
      }

    /**
     * Changes rect's width and height in place while counting, so callers must pass a rectangle
     * they do not need afterwards.
     */
    int computePageGrid(PageFormat pageFormat,Rectangle rect) {
            if(pageDialogUsed==false) {
                pagesAcross=1;
                pagesDown=1;
            }

        	// Both do-while loops run at least once, so a computed grid is never smaller than 1x1.
        	// Example: width 1224, imageable x 36, paper width 612: 1224-36 = 1188, then subtract
        	// 576 per sheet to 612, 36, -540, giving 3 across.
        	if (pagesAcross == 0 && pagesDown == 0) {
    	        JDebug.OUTMSG("Trace info", getClass().getName(), "printing, pf:"+pageFormat
    	        		                                             +"\npaper:"+pageFormat.getPaper()+",orientation:"+pageFormat.getOrientation()
    	        		                                             +"\n"+pageFormat.getPaper().getWidth()+","+pageFormat.getPaper().getHeight()
    	        		                                             +"\n"+pageFormat.getPaper().getImageableWidth()+","+pageFormat.getPaper().getImageableHeight()
    	        		                                             +"\n"+pageFormat.getPaper().getImageableX()+","+pageFormat.getPaper().getImageableY()
    	        		                                             +"\nreport size:"+rect, 1);
    			int imageableX = roundToInt(pageFormat.getPaper().getImageableX());
    			int imageableY = roundToInt(pageFormat.getPaper().getImageableY());
    			int imageableWidth = roundToInt(pageFormat.getPaper().getWidth());
    			int imageableHeight = roundToInt(pageFormat.getPaper().getHeight());
    			
    			rect.width -= (imageableX);
    			do {
    				pagesAcross ++;
    				rect.width -= (imageableWidth - imageableX);
    			} while (rect.width > 0);
    			rect.height-=(imageableY);
    			do {
    				pagesDown ++;
    				rect.height -= (imageableHeight - imageableY);
    			} while (rect.height > 0);
                JDebug.OUTMSG("Trace info", getClass().getName(), "separate Large Page:"+pagesAcross+","+pagesDown, 1); 
            }
			
	    return pagesAcross * pagesDown;
	}

	/**
	 * Called with zero-based sheet indexes; a 1x1 grid prints the report page with the same
	 * number, any other grid maps the index to a report page and a tile.
	 */
	public int print(Graphics gc, PageFormat pageFormat, int pageIndex)
			throws PrinterException {
		int ret = Printable.NO_SUCH_PAGE;
		//assume that the page index starts from 0
		Rectangle rect = getBounds();
		int imageableWidth = roundToInt(pageFormat.getWidth());
		int imageableHeight = roundToInt(pageFormat.getHeight());

		if (pagesAcross == 1 && pagesDown == 1) {
			JDebug.OUTMSG("Trace info", getClass().getName(), "print in the one whole page", 1);
			return printWholePage(gc, pageFormat, pageIndex);
		}

		// Once the grid is set this only returns pagesAcross * pagesDown; rect is measured only
		// while the grid is still 0x0.
		int curPageNum = computePageGrid(pageFormat,rect);

        // With a 2x2 grid (4 tiles), sheet index 5 gives report page 5/4+1 = 2 and tile 5%4 = 1
        // below.
        int curPrintPageNum = pageIndex / curPageNum;
        curPrintPageNum++;
		
        JDebug.OUTMSG("Trace info", getClass().getName(), " print page:"+pageIndex+", curPageNum:"+getCurrentPageNumber()+", curPrintPageNum:"+curPrintPageNum, 1);
        
		if( curPrintPageNum <= getTotalPageNumber() ) {
			int oldRes = -1;
			// Only a new report page is loaded and rebuilt; for later tiles oldRes stays -1 and no
			// resolution restore is done.
			if( curPrintPageNum != currentPrintPage ) {
				currentPrintPage = curPrintPageNum;
				doSaveUndoRedoInfo = false;
				gotoPage(curPrintPageNum, false);
				doSaveUndoRedoInfo = true;
	            oldRes = curComm.getResolution();
	            curComm.setResolution( Unit.getResolution() );
				addChild();
			}
			// Moving viewerClient by a negative offset shifts the wanted tile of the report into
			// the sheet's imageable area before painting.
			Point pt = pageOrigin(pageIndex % curPageNum, pageFormat, rect);
			viewerClient.setLocation(pt.x , pt.y );
            JDebug.OUTMSG("Trace info", getClass().getName(), "viewerclient size:"+viewerClient.getBounds(), 1);
			JPrinterGraphics printgc = new JPrinterGraphics(
					(Graphics2D) gc, job);
			paintAll(printgc);

			ret = Printable.PAGE_EXISTS;
			if( oldRes!=-1 ) curComm.setResolution(oldRes);
		}

		return ret;
	}
  
    //*************************************************************************
    /**
     * Call printReport to print out the report document.
     *
     * @param        parent parent frame
     * @param        commun data stream
     * @param        job print job
     * @param        showPrintDialog true if we need to show print dialog. 
     * @param        format page format
     * @param        isDirect true if it is printing directly
     * @param        listener print lisitener
     * @param        isSync true if it needs to print in sync
	 * @param        showPageDialog true if we need to show page layout dialog. 
     * @see          #printReport
     * @see          PrinterJob
     */
  //*************************************************************************
    public static void print(JFrame parent, Communicator commun,
            PrinterJob job, boolean showPrintDialog, PageFormat format,
            boolean isDirect, JReportPrintListener listener, boolean isSync, boolean showPageDialog) {
       print(parent, commun, job, showPrintDialog, format, isDirect, listener, isSync, showPageDialog, null);
    }
                   
  //*************************************************************************
  /**
   * Call printReport to print out the report document.
   *
   * @param        parent parent frame
   * @param        commun data stream
   * @param        job print job
   * @param        showPrintDialog true if we need to show print dialog. 
   * @param        format page format
   * @param        isDirect true if it is printing directly
   * @param        listener print lisitener
   * @param        isSync true if it needs to print in sync
	 * @param        showPageDialog true if we need to show page layout dialog. 
   * @param        jobName user customized jobname
   * @see          #printReport
   * @see          PrinterJob
   */
  //*************************************************************************
    public static void print(JFrame parent, Communicator commun,
            PrinterJob job, boolean showPrintDialog, PageFormat format,
            boolean isDirect, JReportPrintListener listener, boolean isSync, boolean showPageDialog, String jobName) 
    {
        print(parent, commun, job, showPrintDialog, format, isDirect, listener, isSync, showPageDialog, jobName, null);
    }

    /**
     * As the print above, printing with the given attributes (the JDK 1.4 path); the print dialog
     * is then the one that shows them.
     */
    public static void print(JFrame parent, Communicator commun,
            PrinterJob job, boolean showPrintDialog, PageFormat format,
            boolean isDirect, JReportPrintListener listener, boolean isSync, boolean showPageDialog, String jobName,
            PrintRequestAttributeSet attributes) 
    {
        // A given job is used unchanged, its name included; only a new job gets the given name or
        // the "JReport" label.
        PrinterJob pjob = null;
        PageFormat pf = null;

        if (job != null) {
            pjob = job;
        } else {
            pjob = PrinterJob.getPrinterJob();
            if(jobName != null && !jobName.equals("") )
                pjob.setJobName(jobName);
            else
                pjob.setJobName(JResource.getLabel("JReport"));
        }
        // Kept so a cancelled print dialog can put the shared page format back.
        PageFormat prevPageFormat = pageFormat;
        // A given format is used as it is and skips the paper rebuild below.
        if (format != null)
            pageFormat = format;
        else {
            boolean serverChanged = false;
            if (pageFormat == null)
                pageFormat = pjob.defaultPage();

            Paper paper = null;
            // The paper from the page dialog is resized to the format's width and height; without
            // the dialog, serverChanged makes the orientation follow the report shape.
            if (showPageDialog) {
                pf = pjob.pageDialog(pageFormat);
                paper = pf.getPaper();
                paper.setSize(pf.getWidth(), pf.getHeight());
            } else {
                serverChanged = true;
                paper = pageFormat.getPaper();
            }

             DataStream ds = (DataStream) commun.getDataStream(0);
            Rectangle rect =  ds.getPageArea();
            Rectangle printableRect = ds.getPrintableArea();
            
            // Report page and printable area converted to inches and then multiplied by the
            // communicator's resolution; these are the values Paper is sized with.
            double rectWidthInInch = Unit.convertUnitToInch(rect.width)*commun.getResolution(); 
            double rectHeightInInch = Unit.convertUnitToInch(rect.height)*commun.getResolution();
            
            double rectX = Unit.convertUnitToInch(printableRect.x)*commun.getResolution();
            double rectY = Unit.convertUnitToInch(printableRect.y)*commun.getResolution();
            double printableWidth = Unit.convertUnitToInch(printableRect.width)*commun.getResolution();
            double printableHeight = Unit.convertUnitToInch(printableRect.height)*commun.getResolution();
            
            Paper rebuiltPaper = new Paper();
            
            if( serverChanged ) {
                boolean isLandscape = false;
    	    // Landscape only when width exceeds height, so a square page stays portrait; on 1.3 or
    	    // 1.4 the paper is given as height by width, since a landscape PageFormat rotates its
    	    // paper, and on other versions it is not resized in landscape.
    	    if (rectWidthInInch > rectHeightInInch)
    		isLandscape = true;
                if (isLandscape) 
                {
                     pageFormat.setOrientation(PageFormat.LANDSCAPE);
                     if( isJDK13Compatible() || isJDK14Compatible() )
                     paper.setSize(rectHeightInInch, rectWidthInInch);
                }
                 else{
                     pageFormat.setOrientation(PageFormat.PORTRAIT);
                     paper.setSize(rectWidthInInch, rectHeightInInch);
                 }
            }
            

            // Otherwise the new Paper keeps its default size.
            if( showPageDialog || isJDK13Compatible() || isJDK14Compatible() )
                rebuiltPaper.setSize(paper.getWidth(), paper.getHeight());

            // JDK 1.2, 1.3 and 1.4 print without a non-imageable margin
            if( System.getProperty("java.version").startsWith("1.2")
                 || isJDK13Compatible() || isJDK14Compatible() )
                rebuiltPaper.setImageableArea(0, 0,  paper.getWidth(), paper.getHeight());
            else
              rebuiltPaper.setImageableArea(rectX,rectY, paper.getWidth()-rectX, paper.getHeight()-rectY);
            // The dialog's format, with the rebuilt paper, becomes the shared page format for
            // later calls.
            if (showPageDialog) {
                pf.setPaper(rebuiltPaper);
                pageFormat = pf;
            } else {
                pageFormat.setPaper(rebuiltPaper);
            }
        }

        JReportSwingPrintViewer_JDK12 viewer = new JReportSwingPrintViewer_JDK12(
                commun, 1);
        // Both are set on the viewer before the book is made and before any printing starts.
        viewer.setPageDialogUsed( showPageDialog );
        viewer.attributes = attributes;
        JReportPrintBook jreportPBook = new JReportPrintBook(pageFormat, viewer, commun);
        pjob.setPageable(jreportPBook);
        
        boolean suc = true;
        // With attributes, the dialog edits that same set, which doPrint then passes to job.print.
        if (showPrintDialog)
            suc = attributes == null ? pjob.printDialog() : pjob.printDialog(attributes);

        if (suc) {
            if( listener != null )
                viewer.addPrintListener(listener);

            if (isDirect) {
                viewer.printReport(isSync, pjob);
            } else {
                PrintSwingDialog dlg = new PrintSwingDialog(parent);
                viewer.addPrintListener(dlg);
                dlg.setPrintThread(viewer.printReport(isSync, pjob));
                dlg.show();
            }
        } else
            pageFormat = prevPageFormat;
    }
    //************************************************************************* 
    public static void print( Communicator commun, PrinterJob job, PageFormat pageFormat, JReportPrintListener listener, boolean isSync, boolean showPageDialog, String jobName ) {
    	 // Prints directly with no parent, no print dialog and no attribute set.
    	 print( null, commun, job, false, pageFormat, true, listener, isSync, showPageDialog, jobName );
    }
    //************************************************************************* 
    
    //*************************************************************************
    /**
     * Return true if java version is 1.4.x
     * @return  true if java version is 1.4.x
     */
  //*************************************************************************
  private static boolean isJDK14Compatible(){
      // Same substring test as the 1.3 check, for "1.4".
      if( System.getProperty("java.version").indexOf("1.4")==-1)
          return false;
      else
          return true;
  }
  
    /**
     * Tile row is pageIdx / pagesAcross and column the remainder: with 2 across, 540x720 imageable
     * size and 36,36 margins, index 3 is row 1 column 1 and gives (36-540+1, 36-720+1) = (-503,
     * -683).
     */
    private Point pageOrigin(int pageIdx, PageFormat pf, Rectangle rect) {
            int imageableX = roundToInt(pf.getPaper().getImageableX());
            int imageableY = roundToInt(pf.getPaper().getImageableY());
            int imageableWidth = roundToInt(pf.getImageableWidth());
            int imageableHeight = roundToInt(pf.getImageableHeight());
    
            int offsetY = (pageIdx / pagesAcross) * imageableHeight;
    
            int offsetX = (pageIdx - (pageIdx / pagesAcross) * pagesAcross) * imageableWidth;
            
            return new Point(imageableX-offsetX+1, imageableY-offsetY+1);
    }
}
