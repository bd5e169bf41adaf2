/*
 * Displays a report page by page in an AWT panel. runReport takes a Communicator, wraps its first
 * data stream in a JReportViewer inside a JReportRunnerViewerHolder placed in the center, and
 * sizes the scrollbars to the page area. The navigation methods and toolbar buttons delegate to
 * the holder, then call setCurrentPageNumber to refresh the page label and button states.
 * Scrollbar moves and resize events become holder.scrolls calls with negated offsets. Export shows
 * an ExportDialog, and doExport then starts this panel's run on a new thread to build and download
 * the export list; print hands the communicator to JReportPrinter with the nearest enclosing
 * Frame.
 */
package jet.thinviewer;

import guitools.DefaultButton;
import guitools.MsgBox;
import guitools.UIResource;
import guitools.toolkit.Unit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.io.FileNotFoundException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import jet.client.api.misc.ExportingDlg;
import jet.client.api.misc.JReportClientRunner;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.DataStream;
import jet.log.JRLogger;
import jet.thinviewer.print.JReportPrintListener;
import jet.thinviewer.print.JReportPrinter;

/**
 * runReport registers this panel with the viewer as its JetRptDrillDown, so drill-down requests
 * come back to addDrillDownCard; the printStart and printEnd callbacks do nothing here.
 */
public class ViewerAppletPanel extends Panel implements java.awt.event.AdjustmentListener, java.awt.event.ActionListener, JetRptDrillDown, Runnable, JReportPrintListener {

   /**
    * Both scrollbars start with maximum 0 until runReport sets their range to the page size in
    * pixels.
    */
   private java.awt.Scrollbar hScrollbar = new java.awt.Scrollbar(java.awt.Scrollbar.HORIZONTAL);
	private java.awt.Scrollbar vScrollbar = new java.awt.Scrollbar(java.awt.Scrollbar.VERTICAL);
	private guitools.DefaultButton buttonFirst,buttonPrev,buttonNext,buttonLast,buttonExport, buttonPrint;
	private java.awt.Label labelofPageNumber=null;
	/**
	 * Stays null until runReport assigns it, so every public page method checks it first and
	 * returns -1 or "No report load".
	 */
	private JReportRunnerViewerHolder viewerHolder=null;
	private Communicator communicator=null;
	/**
	 * Path of the file that saveAs copies from; by default it is the relative name Output.
	 */
	public String reportName="Output";
	private static JRLogger logger = (JRLogger) JRLogger.getLogger(ViewerAppletPanel.class.getName());
	/**
	 * Parallel vectors: index i of drillDownKey holds a DSSection, and the same index of
	 * drillDownValue holds the runner window opened for it; ViewerTools keeps the two in step.
	 */
	private Vector drillDownKey=new Vector(5);
	private Vector drillDownValue=new Vector(5);
	
	/**
	 * Set through setExportReportName and passed as the first argument of getExportList in run.
	 */
	String exportReportName="";
	
	//frame which is used to show all the dialogs.
	static java.awt.Frame sharedFrame=new java.awt.Frame();

	/**
	 * These are written on the event thread by actionPerformed and doExport and read by run on the
	 * export thread.
	 */
	ExportingDlg exportingDlg=null;
	ExportDialog exportDialog=null;
	Vector exportList=null;

	/**
	 * Fallback owner for the print dialog when no Frame encloses the panel; it is created once and
	 * reused for later prints.
	 */
	private java.awt.Frame printFrame=null;
	
	public int getCurrentPageNumber(){
		if(viewerHolder!=null){
			return viewerHolder.getCurrentPageNumber();
		}
		return -1;
	}
   /**
    * Returns early when no toolbar was built, because the buttons are then null. While the report
    * is unfinished the total gets a trailing plus and Next/Last stay enabled; for example, page 1
    * of 3 shows "1 of 3+" with First and Prev off. Once the report is finished, page 1 of 1
    * disables all four buttons, and the last page disables only Next and Last.
    */
   private void setCurrentPageNumber(int current,int total){		
		if(buttonFirst==null) return;
		if(viewerHolder.reportEnd()){
			labelofPageNumber.setText(current+" of "+total);
			if(current==1){
				buttonFirst.setEnabled(false);
				buttonPrev.setEnabled(false);
				if(total==1){
					buttonNext.setEnabled(false);
					buttonLast.setEnabled(false);
				}else{
					buttonNext.setEnabled(true);
					buttonLast.setEnabled(true);
				}		
			}else if(current==total){
				buttonFirst.setEnabled(true);
				buttonPrev.setEnabled(true);
				buttonNext.setEnabled(false);
				buttonLast.setEnabled(false);
			}else{
				buttonFirst.setEnabled(true);
				buttonPrev.setEnabled(true);
				buttonNext.setEnabled(true);
				buttonLast.setEnabled(true);
			}		
		}else{ // report not finished yet
			labelofPageNumber.setText(current+" of "+total+"+");
			if(current==1){
				buttonFirst.setEnabled(false);
				buttonPrev.setEnabled(false);
			}else{
				buttonFirst.setEnabled(true);
				buttonPrev.setEnabled(true);
			}		
			buttonNext.setEnabled(true);
			buttonLast.setEnabled(true);
		}
	}
	/**
	 * Copies the file at reportName byte by byte to the target chosen in a save dialog. Returns
	 * "OK" on success, an error text when opening or writing fails, and the default message when
	 * no Frame encloses the panel.
	 */
	public String saveAs(){
		String msg="No report load";
		Component c=getParent();
		// The walk goes up the parents because FileDialog needs a Frame as its owner.
		while((c!=null)&&(!(c instanceof java.awt.Frame))){
			c=c.getParent();
		}
		if(c!=null){
			
			FileDialog dlg=new FileDialog((java.awt.Frame)c,"Save As...",FileDialog.SAVE);
			dlg.setFile("*.rst");
			// If the user cancels, getFile() returns null; then nothing is written.
			dlg.show();
			String filename =dlg.getFile();
			String dir =dlg.getDirectory();
			if (filename == null) return msg;
			try {
				FileInputStream in = new FileInputStream(reportName);
				FileOutputStream out= new FileOutputStream(dir+filename);
				int c1;
				while ((c1 = in.read()) != -1) out.write(c1);
				in.close();
				out.close();
				msg ="OK";
			} catch (FileNotFoundException e) {
				msg="Error: can not open file "+reportName;
            if (logger.isErrorEnabled()) logger.error("", e);
			} catch (IOException e) {
            msg="Error: can not save file "+ dir+filename;
            if (logger.isErrorEnabled()) logger.error ("", e);
			}
			
		}
		return msg;
	}
	
	/**
	 * The constructor enables component events so that this method sees resizes. The scrollbar
	 * extents are then reset to the new size, and the holder is scrolled again to the current
	 * scrollbar values.
	 */
	protected void processEvent(java.awt.AWTEvent e) {
		super.processEvent(e);
		if(e.getID()==java.awt.event.ComponentEvent.COMPONENT_RESIZED){
			if(viewerHolder!=null){
				ViewerTools.updateScrollbars(this,hScrollbar, vScrollbar);
				// The scrollbar values are offsets into the page, so they are negated to move the
				// content left and up.
				viewerHolder.scrolls(-hScrollbar.getValue(), -vScrollbar.getValue());
			}
		}
	}
	/**
	 * This listener is registered only in runReport after viewerHolder is assigned, so the holder
	 * exists here.
	 */
	public void adjustmentValueChanged(java.awt.event.AdjustmentEvent e) {
			viewerHolder.scrolls(-hScrollbar.getValue(), -vScrollbar.getValue());
	}
	/**
	 * The panel uses a BorderLayout with the scrollbars on the south and east edges, and their
	 * ranges start empty.
	 */
	public ViewerAppletPanel() {
		super();
		setSize(100,150);
		setLayout(new java.awt.BorderLayout());
		add(hScrollbar,java.awt.BorderLayout.SOUTH);
		add(vScrollbar,java.awt.BorderLayout.EAST);
		hScrollbar.setMaximum(0);
		vScrollbar.setMaximum(0);
		enableEvents(java.awt.AWTEvent.COMPONENT_EVENT_MASK);
	}
	/**
	 * With showToolBar false the button fields stay null, and setCurrentPageNumber returns early
	 * on that.
	 */
	public ViewerAppletPanel(boolean showToolBar){
		this();
		if(showToolBar) 
			initToolbar();
	}	

	/**
	 * ViewerTools opens a runner window for a section not seen before, or shows the existing
	 * window again.
	 */
	public void addDrillDownCard(DSPage dspage,String ctrl, String id, DataStream ds){
		ViewerTools.addDrillDownCard(dspage,ctrl,id,ds,drillDownKey,drillDownValue);
	}

	public void addTableContentsCard(DSPage dspage,String ctrl, String id, DataStream ds){
	}
	
	/**
	 * The controls sit at absolute positions in a null-layout panel, and each button's action
	 * command is the string that actionPerformed matches. Every button starts disabled, and the
	 * label reads "1 of 1+" until the first setCurrentPageNumber call.
	 */
	private void initToolbar() {
	    ButtonPanel p = new ButtonPanel();
       p.setSize(200,30);
       p.setLayout(null);
       p.setFont(UIResource.getFont("Control Font"));
       p.setForeground(UIResource.getColor("Control Foreground"));
       p.setBackground(UIResource.getColor("Control Background"));
		 buttonFirst=new DefaultButton("|<");
		 buttonFirst.setBounds(10, 5, 30, 20);
		 buttonFirst.setActionCommand("first page");
		 buttonFirst.addActionListener(this);
		 buttonFirst.setEnabled(false);
		 p.add(buttonFirst);
		 buttonPrev=new DefaultButton("<<");
		 buttonPrev.setBounds(45, 5, 30, 20);
		 buttonPrev.setActionCommand("prev page");
		 buttonPrev.addActionListener(this);
		 buttonPrev.setEnabled(false);
		 p.add(buttonPrev);
		 buttonNext=new DefaultButton(">>");
		 buttonNext.setBounds(80, 5, 30, 20);
		 buttonNext.setActionCommand("next page");
		 buttonNext.addActionListener(this);
		 buttonNext.setEnabled(false);
		 p.add(buttonNext);
		 buttonLast=new DefaultButton(">|");
		 buttonLast.setBounds(115, 5, 30, 20);
		 buttonLast.setActionCommand("last page");
		 buttonLast.addActionListener(this);
		 buttonLast.setEnabled(false);
       p.add(buttonLast);
       labelofPageNumber = new Label("1 of 1+");
       labelofPageNumber.setBounds(180, 5, 200, 20);
       p.add(labelofPageNumber);
		 buttonExport=new DefaultButton("Export");
		 buttonExport.setBounds(385, 5, 50, 20);
		 buttonExport.setActionCommand("export");
		 buttonExport.addActionListener(this);
		 buttonExport.setEnabled(false);
		 p.add(buttonExport);
		 buttonPrint=new DefaultButton("Print");
		 buttonPrint.setBounds(445, 5, 50, 20);
		 buttonPrint.setActionCommand("print");
		 buttonPrint.addActionListener(this);
		 buttonPrint.setEnabled(false);
		 p.add(buttonPrint);
		 
       // ButtonPanel reports a preferred height of 30, which BorderLayout uses for the north
       // strip.
       this.add(p,BorderLayout.NORTH);
	}
   /**
    * Returns the holder's result for the jump, or -1 before any report has run; the toolbar is
    * refreshed after the jump.
    */
   public int gotoPage(int page){
   	if(viewerHolder!=null){
   		int result=  viewerHolder.toPage(page);
   		setCurrentPageNumber(getCurrentPageNumber(),getTotalPageNumber());
   		return result;
   	}else{
   		return -1;
   	}
   }
   /**
    * Returns the holder's message for the move, or "No report load" before any report has run. The
    * same pattern holds for nextPage, prevPage and lastPage.
    */
   public String firstPage(){
		if(viewerHolder!=null){
			String err=viewerHolder.firstPage();
			setCurrentPageNumber(getCurrentPageNumber(),getTotalPageNumber());
			return err;
		}else{
			return "No report load";
		}
   }
	public String nextPage(){
		if(viewerHolder!=null){
			String err=viewerHolder.nextPage();
			setCurrentPageNumber(getCurrentPageNumber(),getTotalPageNumber());
			return err;
		}else{
			return "No report load";
		}
   }
	/**
	 * Dispatches on the action command strings set in initToolbar.
	 */
	public void actionPerformed(java.awt.event.ActionEvent e) {
		String action=e.getActionCommand();
		if(action.equals("first page")){
			firstPage();
		}else if(action.equals("last page")){
			lastPage();
		}else if(action.equals("next page")){
			nextPage();
		}else if(action.equals("prev page")){
			prevPage();
		}else if(action.equals("export")){
			// Export and print both work from the communicator, so they do nothing until runReport
			// has stored one.
			if(communicator==null) return;
			exportDialog=new ExportDialog(sharedFrame);
			//if not cancel.
			if(exportDialog.isOk()){	
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				doExport();		
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));			
			}

		}else if(action.equals("print")){
			if(communicator==null) return;
			// Uses the nearest enclosing Frame as owner, or printFrame when the panel is not
			// inside a Frame.
			Component c=getParent();
			while((c!=null)&&(!(c instanceof java.awt.Frame))){
				c=c.getParent();
			}
			if(c==null){
				if(printFrame==null)
					printFrame=new java.awt.Frame();
				c=printFrame;
			}
			JReportPrinter.print((java.awt.Frame)c,communicator,null,true,null,false,true,this,false,false,false);
		}
	}
   public String lastPage(){
		if(viewerHolder!=null){
			String err=viewerHolder.lastPage();
			setCurrentPageNumber(getCurrentPageNumber(),getTotalPageNumber());
			return err;
		}else{
			return "No report load";
		}
   }
   /**
    * This path goes through ViewerTools.printReport rather than the toolbar's print call, and it
    * does nothing before a report has run.
    */
   public void printReport(){
		if(communicator != null) {
			ViewerTools.printReport(this,communicator,true);
		}
   }
   /**
    * Disposes every window that addDrillDownCard opened and empties both vectors.
    */
   public void removeAllDrillDownCard(){
		ViewerTools.removeAllDrillDownCard(drillDownKey,drillDownValue);
	}
	/**
	 * Must run before navigation, export or print. Any exception is logged and the panel is still
	 * repainted, so the state is left as far as the steps got.
	 */
	public void runReport(Communicator com){
		try{
			communicator=com;
			if(logger.isDebugEnabled()) logger.debug("Trace info\nGetting data stream.");
			DataStream dataStream=(DataStream)communicator.getDataStream(0);
			if(logger.isDebugEnabled()) logger.debug("Trace info\nStarting new the viewer.");

			// Start viewer
			JReportViewer viewer=new JReportViewer(dataStream);
			viewer.setDrillDownImplement(this);
			// The page area is in report units and is converted to pixels so that the holder
			// bounds and the scroll ranges match the screen.
			Rectangle r=dataStream.getPageArea();
			r.width=Unit.convertUnitToPixel(r.width);
			r.height=Unit.convertUnitToPixel(r.height);
			viewerHolder=new JReportRunnerViewerHolder();
		
			viewerHolder.setBounds(0,0,r.width,r.height);
			viewerHolder.addViewer(viewer);
			viewer.setUsingThread(false);
			add(viewerHolder,BorderLayout.CENTER);
			Color background=communicator.getHeaderInfo(0).background;
			if(background!=null){
				setBackground(background);
				viewerHolder.setBackground(background);
			}
			doLayout();
			Dimension size=getSize();
			hScrollbar.setBlockIncrement(size.width);
			vScrollbar.setBlockIncrement(size.height);
			// The range is 0 to the page size, and the visible amount is the panel size. For
			// example, a 600-pixel-wide page in a 400-pixel panel scrolls from 0 to 200, with a
			// block step of 400 and a unit step of 40.
			hScrollbar.setValues(0,size.width,0,r.width);
			vScrollbar.setValues(0,size.height,0,r.height);
			hScrollbar.setUnitIncrement(size.width/10);
			vScrollbar.setUnitIncrement(size.height/10);
			hScrollbar.addAdjustmentListener(this);
			vScrollbar.addAdjustmentListener(this);
			if(logger.isDebugEnabled()) logger.debug("Trace info\nFormatting the first page.");
			viewer.firstViewReport(0,0,r.width,r.height);
			// The page count is refreshed after the first page is formatted, so the label reflects
			// it.
			setCurrentPageNumber(getCurrentPageNumber(),getTotalPageNumber());
			buttonExport.setEnabled(true);
			buttonPrint.setEnabled(true);
		}catch(Exception e){
         if (logger.isErrorEnabled()) logger.error("", e);
		}
		repaint();
	}
   public String prevPage(){
   	if(viewerHolder!=null){
   		String err=viewerHolder.prevPage();
   		setCurrentPageNumber(getCurrentPageNumber(),getTotalPageNumber());
   		return err;
   	}else{
   		return "No report load";
   	}
   }
   public int getTotalPageNumber(){
   	if(viewerHolder!=null){
   		return viewerHolder.getTotalPageNumber();
   	}
   	return -1;
   }
   /**
    * Runs on the thread that doExport starts. It builds the export list from the dialog's choices,
    * has the progress dialog download it, removes the list, and shows any failure message. The
    * progress dialog is disposed at the end whether the export succeeded or threw an exception.
    */
   public void run(){
		try{		
			if(exportDialog!=null){							
				if(exportingDlg!=null){
					// Some dialog flags are passed inverted, namely the single-file and absolute
					// settings, and two positions are fixed to false.
					exportList=
					JReportClientRunner.getExportList(
					exportReportName,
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
					new String(""+exportDialog.getDelimiter()),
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
					exportDialog.bTxtCompress(),
					false,
               exportDialog.isXlsWordWrap(),
               exportDialog.getXSFileName(),
               exportDialog.isExcel2000()
					);
					String err=
					JReportClientRunner.getExportFailedMsg(exportList);
					exportingDlg.download(exportList);
					JReportClientRunner.removeExportList(exportList);							
					if(err!=null){
						new MsgBox(this,"Export error",err,
						MsgBox.OK);
					}								
				}	 
			}				
		}catch(Exception e){					
		   	new MsgBox(this,"Export error",
		   	e.toString(),MsgBox.OK);
		}
		exportingDlg.dispose();
	}
	public void printEnd() {
	}
	void setExportReportName(String reportName){
		exportReportName=reportName;
	}
	public void printStart() {
	}
	/**
	 * Creates and shows the progress dialog, then starts run on a new thread. If starting the
	 * thread throws, cancelId is set on the dialog and an error box is shown.
	 */
	public synchronized void doExport(){	    
			exportingDlg=new ExportingDlg(sharedFrame,"Exporting");
			exportingDlg.show();
	    try{
		    new Thread(this).start();
	    }catch(Exception e){ 
	    	exportingDlg.cancelId=true;
	    	new MsgBox(this,"Export error",
	    	   e.toString(),MsgBox.OK);
	    }
		 
	}

	// toolbar panel with a fixed preferred height
	class ButtonPanel extends Panel {
	   /**
	    * In the NORTH slot, BorderLayout uses only this height and stretches the width to the
	    * container.
	    */
	   public Dimension getPreferredSize(){
	       return new Dimension(0,30);
	   }
	}
}
