/*
 * Shows report result files in an AWT frame. openRst turns a local plain file, a local ZIP archive
 * or an HTTP location into a Communicator. viewIt then places a JReportRunnerViewerHolder in a
 * null-layout sheet panel, with scrollbars on the south and east edges. Toolbar buttons, menu
 * items and keys go through actionPerformed, keyPressed and keyReleased to the holder's paging
 * calls, and setCurrentPageNumber then refreshes the page field, count label and button states.
 * Drill-down and table-of-contents links open further JReportRunner frames through viewDrillDown.
 * setCommunicator must run before viewIt, which reads the communicator's first data stream.
 */
package jet.thinviewer;

import dalvania.JGUIReg;

import guitools.DefaultButton;
import guitools.MsgBox;
import guitools.TopableContainer;
import guitools.TopableContainerListener;
import guitools.UIResource;
import guitools.toolkit.TextEditor;
import guitools.toolkit.Unit;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.util.Vector;
import java.util.zip.ZipInputStream;

import jet.Env;
import jet.JViewResource;
import jet.controls.editor.UndoRedoListener;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.ie.PJFCommunicator;
import jet.ie.io.RAHTTPInput;
import jet.ie.io.RAStreamInput;
import jet.log.JRLogger;
import jet.swingviewer.JReportSwingRunner;
import jet.thinviewer.print.JReportPrinter;
import jet.util.FontSets;
import jet.util.NullStream;
import jet.util.TempFile;

public class JReportRunner extends Frame implements ActionListener,AdjustmentListener,JetRptDrillDown,viewerSizeChangedListener,KeyListener ,TopableContainerListener,JetRptShowPageLabel,UndoRedoListener {
	/**
	 * Navigation buttons taken from the loaded toolbar layout in initToolbar; constructors that
	 * skip initToolbar leave them null.
	 */
	protected DefaultButton		buttonFirst		=null;		
	protected DefaultButton		buttonPrev		=null;		
	protected DefaultButton		buttonTable		=null;		
	protected DefaultButton		buttonNext		=null;		
	protected DefaultButton		buttonLast		=null;	
	protected DefaultButton		reload          =null ;	
	protected DefaultButton 	buttonBack		=null;
	protected DefaultButton 	buttonForward	=null;
	/**
	 * Page-number entry field; pressing Enter in it jumps to the typed page through keyPressed.
	 */
	protected TextEditor		textPageNum		=null;
	protected Label				labelofPageNumber=null;
	/**
	 * Original text of the count label, kept so each update can append the page count to it.
	 */
	protected String			defaultLabel	="";
	/**
	 * Scrollbar values are the view offsets in pixels; they are negated before being passed to
	 * scrolls.
	 */
	protected Scrollbar			hScrollbar= new Scrollbar(Scrollbar.HORIZONTAL);
	protected Scrollbar			vScrollbar=new Scrollbar(Scrollbar.VERTICAL);

	/**
	 * Null-layout panel in the frame's center that holds the viewer holder at absolute bounds;
	 * non-null only after viewIt or viewDrillDown.
	 */
	protected Panel 			sheet = null;
	protected JReportRunnerViewerHolder viewerHolder=null;
	/**
	 * Result source set by setCommunicator and shared by the contents dialog, printing, export and
	 * Save As.
	 */
	protected Communicator 		communicator=null;
	private String strURL;
	protected TopableContainer	tableContents=null;
	protected JReportRunnerFrameManager frameManager=null;
	/**
	 * Passed on to child frames and negated as the sixth argument of JReportPrinter.print.
	 */
	boolean						subWindow=false;
	private static JRLogger logger =(JRLogger)JRLogger.getLogger(JReportRunner.class.getName());
	/**
	 * Together with the default title, decides in exit whether the whole JVM ends or only this
	 * frame is disposed.
	 */
	boolean alone=true;
	/**
	 * Parallel vectors: the section at index i in drillDownKey maps to the frame at index i in
	 * drillDownValue, so both are always added to and cleared together.
	 */
	private Vector				drillDownKey=new Vector(5);
	private Vector				drillDownValue=new Vector(5);
	/**
	 * Single frame reused for every table-of-contents card.
	 */
	JReportRunner contentsRunner=null;
	private static TempFile tempFile=new TempFile(Env.temporaryPath,"client");
	protected void processEvent(AWTEvent e) {
		super.processEvent(e);
		// Component events reach here only in constructors that call enableEvents. On resize the
		// visible amount follows the sheet size, and setValue is re-applied with the current value
		// so AWT clamps it into the new range; a 600-pixel-wide sheet gives a unit increment of
		// 60. The final scrolls call re-applies the clamped offset.
		if(e.getID()==ComponentEvent.COMPONENT_RESIZED && sheet!=null){
			Dimension d=sheet.getSize();
			hScrollbar.setVisibleAmount(d.width);
			hScrollbar.setValue(hScrollbar.getValue());
			vScrollbar.setVisibleAmount(d.height);
			vScrollbar.setValue(vScrollbar.getValue());
			hScrollbar.setUnitIncrement(d.width/10);
			vScrollbar.setUnitIncrement(d.height/10);
			scrolls(-hScrollbar.getValue(),-vScrollbar.getValue());
		}
	}
	/**
	 * bHead is not read. While reportEnd is false the count may still grow, so the label shows
	 * "count+" and Next/Last stay enabled. Once the report is complete, page 1 of 1 disables all
	 * four buttons and page 3 of 3 enables only First and Previous.
	 */
	public void setCurrentPageNumber(int currPage,int count,boolean bHead){
		textPageNum.setText(""+currPage);
		// Focusing and selecting the text lets the next typed number replace the old one.
		textPageNum.requestFocus();
		textPageNum.selectAll();
		if(viewerHolder.reportEnd()){
			labelofPageNumber.setText(defaultLabel+" "+count);
			if(currPage==1){
				buttonFirst.setEnabled(false);
				buttonPrev.setEnabled(false);
				if(count==1){
					buttonNext.setEnabled(false);
					buttonLast.setEnabled(false);
				}else{
					buttonNext.setEnabled(true);
					buttonLast.setEnabled(true);
				}
			}else {
				if(currPage==count){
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
			}
		} else {
			labelofPageNumber.setText(defaultLabel+" "+count+"+");
			if(currPage==1){
				buttonFirst.setEnabled(false);
				buttonPrev.setEnabled(false);
			} else {
				buttonFirst.setEnabled(true);
				buttonPrev.setEnabled(true);
			}
			buttonNext.setEnabled(true);
			buttonLast.setEnabled(true);
		}
	}
	/**
	 * Fills a child frame with a JReportDrillDownViewer for the target page. The page area comes
	 * in report units and is converted to pixels at the communicator's resolution. Holder and
	 * viewer are sized to the whole page, and the scrollbar ranges run from 0 to the page size,
	 * with the sheet size as the visible amount and block step.
	 */
	void viewDrillDown(DSPage targetPage,String strBandName,DataStream targetDataStream) {
		JReportDrillDownViewer djViewer=new JReportDrillDownViewer(targetDataStream,strBandName);
		djViewer.setCurPage(targetPage);
		djViewer.setShowPageNumberImplement(this);
		djViewer.setDrillDownImplement(this);
		djViewer.setSizeChangedListener(this);

		Rectangle rectPage=targetDataStream.getPageArea();
		int resolution=targetDataStream.getCommunicator().getResolution();
		rectPage.x=Unit.convertUnitToPixel(rectPage.x,resolution);
		rectPage.y=Unit.convertUnitToPixel(rectPage.y,resolution);
		rectPage.width=Unit.convertUnitToPixel(rectPage.width,resolution);
		rectPage.height=Unit.convertUnitToPixel(rectPage.height,resolution);

		viewerHolder=new JReportRunnerViewerHolder();
		viewerHolder.addKeyListener(this);
		viewerHolder.addViewer(djViewer);
		viewerHolder.setBounds(0,0,rectPage.width,rectPage.height);
		djViewer.setBounds(0,0,rectPage.width,rectPage.height);

 		sheet = new Panel();
		sheet.setLayout(null);
		sheet.add(viewerHolder);
		this.add("Center",sheet);
		djViewer.runThread();
		Dimension d=sheet.getSize();
		hScrollbar.setBlockIncrement(d.width);
		vScrollbar.setBlockIncrement(d.height);
		hScrollbar.setValues(0,d.width, 0, rectPage.width);
		vScrollbar.setValues(0,d.height,0, rectPage.height);
		hScrollbar.setUnitIncrement(d.width/10);
		vScrollbar.setUnitIncrement(d.height/10);
		this.show();
	}
	/**
	 * Single hook for all page-label updates; always passes true as the unused third argument.
	 */
	protected void setPageNumberLabel(int currPage, int count) {
		setCurrentPageNumber(currPage,count,true);
	}
	
	public void scrolls(int x,int y){
		// Does nothing before a viewer holder exists, so scroll events during construction are
		// harmless.
		if (viewerHolder!=null) viewerHolder.scrolls(x,y);
	}
	/**
	 * Toggles toolbar buttons, the page field, the Save As item (found through its F12 shortcut)
	 * and the whole Go menu at index 1. Back and Forward are left to afterDoAction.
	 */
	protected void setEnableMenuBtn(boolean b) {
		buttonFirst.setEnabled(b);
		buttonPrev.setEnabled(b);
		buttonTable.setEnabled(b);
		buttonNext.setEnabled(b);
		buttonLast.setEnabled(b);
		reload.setEnabled(b);
		textPageNum.setEnabled(b);
		MenuBar mb = getMenuBar();
		mb.getMenu(0).getItem(2).setEnabled(b);
		mb.getShortcutMenuItem(new MenuShortcut(KeyEvent.VK_F12)).setEnabled(b);
		mb.getMenu(1).setEnabled(b);
	}
	public void keyPressed(KeyEvent ke) {
		// Among control keys only Enter acts. The field text must parse as an integer, or parseInt
		// throws. A page above the total is clamped after a warning: typing 50 in a 12-page report
		// shows the box and goes to page 12.
		if(ke.getKeyCode()<0x20){
			if(ke.getKeyCode()== KeyEvent.VK_ENTER){
				int pageNum=Integer.parseInt(textPageNum.getText());
				int totalPages = viewerHolder.getTotalPageNumber();
				if (pageNum>totalPages){
					new MsgBox(JReportRunner.this,JViewResource.getMessage("TV_WARNING"),JViewResource.getMessage("TV_TOTALPAGE")+totalPages,MsgBox.OK);
					pageNum=totalPages;
				}
				viewerHolder.toPage(pageNum);
				setPageNumberLabel(viewerHolder.getCurrentPageNumber(),viewerHolder.getTotalPageNumber());
			}
		}else if((int)ke.getKeyChar()>=0x30 && (int)ke.getKeyChar()>0x39) return;
	}
	public void addDrillDownCard(DSPage targetPage,String strBandName,String strTitle,DataStream targetDataStream){
		// Scans the page's objects from index 0 up to the first DSSection; that section is the
		// cache key, so a second click on the same section re-shows the existing frame rather than
		// building a new one.
		int nCount=0;
		JRObjectResult section;
		do{
			section=targetPage.getObject(nCount++);
		} while(!(section instanceof DSSection));
		int nIndex=drillDownKey.indexOf(section);
		if(nIndex==-1){
			JReportRunner frame=new JReportRunner(strBandName+":"+strTitle,subWindow);
			frame.viewDrillDown(targetPage,strBandName,targetDataStream);
			drillDownKey.addElement(section);
			drillDownValue.addElement(frame);
		}else{
			Frame existFrame=(Frame)drillDownValue.elementAt(nIndex);
			existFrame.show();
		}
	}
	public void addTableContentsCard(DSPage targetPage,String strBandName,String strTitle,DataStream targetDataStream){
		// The first call creates the contents frame and registers it with frameManager. Later
		// calls clear it, retitle it and rebuild the view in the same window.
		if (contentsRunner!=null){
			contentsRunner.removeAll();
			contentsRunner.setTitle(strBandName+":"+strTitle);
			contentsRunner.viewDrillDown(targetPage,strBandName,targetDataStream);
		}else {
			contentsRunner=new JReportRunner(strBandName+":"+strTitle,subWindow);
			contentsRunner.addWindowListener(frameManager);
			contentsRunner.viewDrillDown(targetPage,strBandName,targetDataStream);
		}
	}
	/**
	 * Listener callback from the contents container; the source is ignored, which lets clearViewer
	 * call it with null.
	 */
	public void closing(TopableContainer source){
		tableContents.dispose();
		tableContents=null;
	}
	protected void initToolbar(){
		// Builds the toolbar from the layout resource named "JReportRunnerButtonPanel" and looks
		// components up by name. The Resume button is removed from the panel. Back and Forward
		// start disabled until afterDoAction reports history.
		JGUIReg jgui=JViewResource.readComponent(this.getClass(),"JReportRunnerButtonPanel",null);
		Panel p=(Panel)jgui.getRootComponent();
		p.setFont(UIResource.getFont("Control Font"));
		p.setForeground(UIResource.getColor("Control Foreground"));
		p.setBackground(UIResource.getColor("Control Background"));
		buttonFirst=(DefaultButton)jgui.getComponent("FirstPageButton");
		buttonPrev=(DefaultButton)jgui.getComponent("PrevPageButton");
		buttonNext=(DefaultButton)jgui.getComponent("NextPageButton");
		buttonLast=(DefaultButton)jgui.getComponent("LastPageButton");
		buttonBack=(DefaultButton)jgui.getComponent("Back");
		buttonForward=(DefaultButton)jgui.getComponent("Forward");
		buttonTable=(DefaultButton)jgui.getComponent("TOCButton");
		reload=(DefaultButton)jgui.getComponent("Reload");
		textPageNum=(TextEditor)jgui.getComponent("TextField");
		labelofPageNumber=(Label)jgui.getComponent("Label");
		defaultLabel=labelofPageNumber.getText();
		DefaultButton btnResume=(DefaultButton)jgui.getComponent("Resume");
		p.remove(btnResume);
		buttonFirst.addActionListener(this);
		buttonPrev.addActionListener(this);
		buttonNext.addActionListener(this);
		buttonLast.addActionListener(this);
		buttonBack.addActionListener(this);
		buttonForward.addActionListener(this);
		buttonTable.addActionListener(this);
		reload.addActionListener(this);
		textPageNum.addKeyListener(this);
		buttonBack.setEnabled(false);
		buttonForward.setEnabled(false);
		this.add("North",p);
	}
	/**
	 * Returns the horizontal and vertical offsets in that order.
	 */
	public int[] getScrollPosition(){
		return new int[]{hScrollbar.getValue(),vScrollbar.getValue()};
	}
	/**
	 * Only scrollbars whose value differs are touched; the view itself is not moved here.
	 */
	public void setScrollPosition(int x,int y){
		if (hScrollbar.getValue()!=x) hScrollbar.setValue(x);
		if (vScrollbar.getValue()!=y) vScrollbar.setValue(y);
	}

	public  static Communicator openRst(String strRstName) throws IOException{
		Communicator comm;

		// A location beginning with "http" in any case is read over the network; anything else is
		// opened as a local path.
		if (!strRstName.toLowerCase().startsWith("http")){	//ローカル
			FileInputStream fileInput=new FileInputStream(strRstName);
			// The first two bytes are compared with the ZIP signature. In the ZIP case the file is
			// reopened so the archive is read from byte 0, and only its first entry is used, with
			// the size taken from that entry's header.
			int firstByte=fileInput.read();
			int secondByte=fileInput.read();	//0x50 0x4b
			if (firstByte==0x50 && secondByte==0x4b){	//ZIPファイルの場合
				fileInput.close();
				fileInput=new FileInputStream(strRstName);
				ZipInputStream zIn=new ZipInputStream(new BufferedInputStream(fileInput));
				long size=zIn.getNextEntry().getSize();
				comm=new PJFCommunicator(new RAStreamInput(zIn,size));
			}else{
				// A plain result file is closed here and reopened by PJFCommunicator from its
				// path.
				fileInput.close();
				comm=new PJFCommunicator(strRstName);
			}
		}else comm=new PJFCommunicator(new RAHTTPInput(new URL(strRstName)).getRandomInputable());	//ネットワーク
		return comm;
	}

	public static void main(String[] args){
		// args[0] is the result location; "-v" is recognized only as the second argument. Without
		// it standard output goes to a stream that discards everything.
		if (args.length<1){
			System.out.println("usage of JReportRunner test application:");
			System.out.println("    java jet.thinviewer.JReportRunner <index report file URL on server end> -Option");
			System.out.println("    Option :  -v verbose debug infomation.");
			System.exit(1);
		}else{
			try{
				boolean bDebug=false;
				if (args.length>=2 && args[1].equals("-v")) bDebug=true ;
				if (!bDebug){
					PrintStream p=new PrintStream(new NullStream());	//禁止输出任何debug信息到屏幕
					System.setOut(p);
				}
				// Order matters: the communicator must be set before viewIt builds the viewer. Any
				// failure is only logged.
				Communicator comm=openRst(args[0]);
				JReportRunner jvf=new JReportRunner(false);
				jvf.strURL=args[0];
				jvf.setCommunicator(comm);
				jvf.show();
				jvf.viewIt();
			}catch(Exception ex){
				if (logger.isErrorEnabled())
					logger.error("",ex);
			}
		}
	} // end of main()
	public void actionPerformed(ActionEvent e){
		// update decides whether the page label is refreshed at the end. Contents, print, export,
		// Save As and a cancelled Open set it to false because the page does not change.
		boolean update=true;
		Object source=e.getSource();
		if(source instanceof DefaultButton){
			if (source==buttonFirst) viewerHolder.firstPage();
			else if (source==buttonPrev) viewerHolder.prevPage();
			else if (source==buttonNext) viewerHolder.nextPage();
			else if (source==buttonLast) viewerHolder.lastPage();
			else if (source==buttonBack) viewerHolder.back();
			else if (source==buttonForward) viewerHolder.forward();
			else if (source==reload) viewerHolder.reload();
			else if (source==buttonTable) {
				if (communicator!=null){
					if (tableContents==null){
						// The contents container is built once and then only re-shown; closing
						// disposes and clears it so the next click builds a fresh one.
						tableContents=new TopableContainer(this,new Rectangle(0,0,100,200),false,JViewResource.getDlgText("JReportTableContents","JReportTableContentsTitle"),new JReportTableContents("",communicator,this));
						tableContents.addContainerListener(this);
					}else{
						tableContents.setVisible(true);
					}
				}
				update=false;
			}
		}else if (source instanceof MenuItem){
			// Go menu items are matched by their localized labels, which are also their action
			// commands; File items use the fixed commands set in initMenu.
			String strCMD=e.getActionCommand();
			if (strCMD.equals(JViewResource.getMenuLabel("menufirstpage"))) viewerHolder.firstPage();
			else if (strCMD.equals(JViewResource.getMenuLabel("menuprevpage"))) viewerHolder.prevPage() ;
			else if (strCMD.equals(JViewResource.getMenuLabel("menunextpage"))) viewerHolder.nextPage();
			else if (strCMD.equals(JViewResource.getMenuLabel("menulastpage"))) viewerHolder.lastPage();
			else if (strCMD.equals("Print With JDK 1.1.x")){
				// The two print commands differ only in the last argument passed to
				// JReportPrinter.print.
				update=false;
				JReportPrinter.print(this,communicator,true,null,false,!subWindow,true);
			} else if (strCMD.equals("Print With JDK 1.2.x")){
				update=false;
				JReportPrinter.print(this,communicator,true,null,false,!subWindow,false);
			} else if (strCMD.equals("Open")){
				FileDialog fd=new FileDialog(this,JViewResource.getMessage("TV_OPENRESULTFILE"),FileDialog.LOAD);
				fd.setFile("*.rst");
				fd.show();
				String strFileName=fd.getFile();
				if (strFileName!=null){
					String strFullPath=fd.getDirectory()+File.separator+strFileName;
					// Fonts and cached data are released once the new file is open. If opening
					// fails, the previous report stays as it was.
					try {
						Communicator comm=openRst(strFullPath);
						clearMem();
						setCommunicator(comm);
						clearViewer();
						viewIt();
					} catch (IOException ex) {
						new MsgBox(this,JViewResource.getMessage("TV_ERROR"),JViewResource.getMessage("TV_OPENFILEERROR")+strFullPath+"!",MsgBox.OK);
					}
				}else update=false;
			} else if (strCMD.equals("Export")){
				update=false;
				ExportDialog exportDialog=new ExportDialog(this);
				if (exportDialog.isOk()) JReportSwingRunner.exportResult(this,communicator,exportDialog);
			} else if (strCMD.equals("Save As")){
				FileDialog fd=new FileDialog(this,JViewResource.getMessage("TV_OPENRESULTFILE"),FileDialog.SAVE);
				fd.setFile("*.rst");
				fd.show();
				String strFileName=fd.getFile();
				if (strFileName!=null){
					// Any extension is replaced with ".rst": "report.txt" becomes "report.rst",
					// "a.b.c" becomes "a.b.rst", and a name without a dot just gets ".rst"
					// appended.
					int nPosOfLastFlag=strFileName.lastIndexOf(".");
					if (nPosOfLastFlag!=-1) strFileName=strFileName.substring(0,nPosOfLastFlag);
					strFileName=strFileName+".rst";

					String strFullPath=fd.getDirectory()+strFileName;
					try {
						communicator.saveTo(strFullPath);
					} catch (IOException ex) {
						new MsgBox(this,JViewResource.getMessage("TV_ERROR"),JViewResource.getMessage("TV_SAVEFILEERROR")+strFullPath+"!",MsgBox.OK);
					}
				}
				update=false;
			} else if (strCMD.equals(JViewResource.getMenuLabel("menugotopage")))
				textPageNum.requestFocus();
		}else update =false;
		if(update){
			setPageNumberLabel(viewerHolder.getCurrentPageNumber(),viewerHolder.getTotalPageNumber());
		}
	}
	/**
	 * Disposes every cached drill-down frame, then empties both vectors together so their indexes
	 * stay aligned.
	 */
	public void removeAllDrillDownCard(){
		int nCount=drillDownKey.size();
		for(int i=0;i<nCount;i++){
			((Frame)drillDownValue.elementAt(i)).dispose();
		}
		drillDownKey.removeAllElements();
		drillDownValue.removeAllElements();
	}
	/**
	 * Only the maxima follow the new content size; current values and visible amounts stay.
	 */
	public void viewerSizeChanged(Dimension size){  //当viewer内容大小变化时
		hScrollbar.setMaximum(size.width);
		vScrollbar.setMaximum(size.height);
	}
	/**
	 * Releases fonts, communicator caches and viewer caches in that order; an exception from one
	 * step skips the later ones and is swallowed.
	 */
	public void clearMem(){
		try {
			FontSets.unloadAllFonts();
			if (communicator != null) communicator.clearMem();
			if (viewerHolder != null && viewerHolder.getViewer() != null) viewerHolder.getViewer().clearMem();
		} catch(Exception e) {
		}
	}
	/**
	 * Acts only once a sheet exists. It empties the viewer and holder, removes the sheet, and
	 * closes the contents window and drill-down frames, since they belong to the previous result.
	 */
	private void clearViewer(){
		if (sheet!=null){
			if (viewerHolder!=null){
				Container viewer=viewerHolder.getViewer();
				if (viewer!=null){
					viewer.removeAll();
					viewer=null;
				}
				viewerHolder.removeAll();
				viewerHolder=null;
			}
			sheet.removeAll();
			remove(sheet);
			if (tableContents!=null)closing(null);
			removeAllDrillDownCard();
		}
	}
	/**
	 * Back and Forward are enabled exactly when the undo or redo count is non-zero.
	 */
	public void afterDoAction(int undoCount,int redoCount){
		if (undoCount==0) buttonBack.setEnabled(false);
		else buttonBack.setEnabled(true);
		if (redoCount==0) buttonForward.setEnabled(false);
		else buttonForward.setEnabled(true);
	}
	/**
	 * Only the main window (default title) running alone ends the JVM; drill-down and contents
	 * frames carry other titles and are just disposed.
	 */
	protected void exit(){
		clearMem();
		if (getTitle().equals(JViewResource.getDlgText("JReportRunner","JReportRunnerTitle")) && alone)
			System.exit(0);
		else this.dispose();

	}
	public void adjustmentValueChanged(AdjustmentEvent ae){
		// Negated values move the holder: a horizontal value of 120 places the holder at x = -120
		// inside the sheet.
		scrolls(-hScrollbar.getValue(),-vScrollbar.getValue());
	}
	/**
	 * Adds menus and toolbar but no scrollbars, and does not enable component events, so
	 * processEvent never resizes scrollbars for this frame.
	 */
	public JReportRunner(){
		super(JViewResource.getDlgText("JReportRunner","JReportRunnerTitle"));
		subWindow=subWindow;
		this.setBounds(0,0,300,400);
		this.setBackground(Color.lightGray);
		initMenu();
		initToolbar();
		addNotify();
		this.addWindowListener(new JReportRunnerClosure(this));
		setEnableMenuBtn(false);		
		frameManager=new JReportRunnerFrameManager(this);
		this.addWindowListener(frameManager);
	}


	public void keyReleased(KeyEvent ke) {
		// Reacts only to keys released on the viewer holder. Ctrl with Left, Right, Home or End
		// changes pages; the plain keys scroll.
		if (ke.getSource()!=viewerHolder) return;
		int nKeyCode=ke.getKeyCode();
		boolean bChange=true;
		int	posX=0,
			posY=0;
		JReportViewer viewer=viewerHolder.getViewer();

		switch(nKeyCode){
			case KeyEvent.VK_LEFT:	//左
				if (ke.isControlDown()){
					viewer.prevPage();
					setPageNumberLabel(viewer.getCurrentPageNumber(),viewer.getTotalPageNumber());
				}else{
					posX=hScrollbar.getValue();
					int newPos=posX-hScrollbar.getBlockIncrement();
					// Clamps at zero: value 30 with a block step of 200 goes to 0 rather than
					// -170.
					newPos=(posX>hScrollbar.getBlockIncrement()) ?newPos:0;
					hScrollbar.setValue(newPos);
					bChange=true;
				}
				break;
			case KeyEvent.VK_RIGHT:	//右
				if (ke.isControlDown()){
					viewer.nextPage();
					setPageNumberLabel(viewer.getCurrentPageNumber(),viewer.getTotalPageNumber());
				}else{
					int newPos=hScrollbar.getValue()+hScrollbar.getBlockIncrement();
					// AWT's Scrollbar.setValue also clamps to maximum minus visible amount, so the
					// final position never passes the last full view.
					if (newPos>hScrollbar.getMaximum()) newPos=hScrollbar.getMaximum();
					hScrollbar.setValue(newPos);
					bChange=true;
				}
				break;
			case KeyEvent.VK_UP:	//上
				posY=vScrollbar.getValue();
				int newPos=posY-vScrollbar.getUnitIncrement();
				newPos=(posY>vScrollbar.getUnitIncrement()) ?newPos:0;
				// Scrollbar.setValue does not fire an AdjustmentEvent, so the scrolls call after
				// the switch is what actually moves the view.
				vScrollbar.setValue(newPos);
				bChange=true;
				break;
			case KeyEvent.VK_DOWN:	//下
				newPos=vScrollbar.getValue()+vScrollbar.getUnitIncrement();
				if (newPos>vScrollbar.getMaximum()) newPos=vScrollbar.getMaximum();
				vScrollbar.setValue(newPos);
				bChange=true;
				break;
			// bChange is still true from its initial value, so page-up and page-down also reach
			// the final scrolls call.
			case KeyEvent.VK_PAGE_UP:	//往上一页
				posY=vScrollbar.getValue();
				newPos=posY-vScrollbar.getBlockIncrement();
				newPos=(posY>vScrollbar.getBlockIncrement()) ?newPos:0;
				vScrollbar.setValue(newPos);
				break;
			case KeyEvent.VK_PAGE_DOWN:	//往下一页
				newPos=vScrollbar.getValue()+vScrollbar.getBlockIncrement();
				if (newPos>vScrollbar.getMaximum()) newPos=vScrollbar.getMaximum();
				vScrollbar.setValue(newPos);
				break;
			case KeyEvent.VK_HOME:	//回到开始页
				if (ke.isControlDown()){
					viewer.firstPage();
					setPageNumberLabel(viewer.getCurrentPageNumber(),viewer.getTotalPageNumber());
				}else{
					hScrollbar.setValue(0);
					vScrollbar.setValue(0);
					scrolls(0,0);
				}
				break;
			case KeyEvent.VK_END:	//跳到末页
				if (ke.isControlDown()){
					viewer.lastPage();
					setPageNumberLabel(viewer.getCurrentPageNumber(),viewer.getTotalPageNumber());
				}else{
					hScrollbar.setValue(hScrollbar.getMaximum());
					vScrollbar.setValue(vScrollbar.getMaximum());
					// These positive maxima are applied only briefly; the scrolls call after the
					// switch replaces them with the negated, clamped scrollbar values.
					scrolls(hScrollbar.getMaximum(),vScrollbar.getMaximum());
				}
				break;
			// With Ctrl the selection is copied; either way control falls through into default, so
			// no scrolling follows.
			case KeyEvent.VK_C:
				if (ke.isControlDown())	viewer.copySelection();
			default:
				bChange=false;
				break;
		}
		if(bChange){
			scrolls(-hScrollbar.getValue(),-vScrollbar.getValue());
		}
	}
	public void keyTyped(KeyEvent ke) {
	} 

	/**
	 * Builds nothing beyond the title: no menus, toolbar or scrollbars.
	 */
	public JReportRunner(String strTitle){
		super(strTitle);
		subWindow=subWindow;
	}

	/**
	 * Main-window constructor used by main. Menus and toolbar are built and the scrollbars wired
	 * to this frame, and the controls stay disabled until viewIt enables them.
	 */
	public JReportRunner(boolean subWindow){
		super(JViewResource.getDlgText("JReportRunner","JReportRunnerTitle"));
		this.subWindow=subWindow;
		this.setBounds(0,0,300,400);
		this.setBackground(Color.lightGray);
		initMenu();
		initToolbar();
		this.add("South",hScrollbar);
		this.add("East",vScrollbar);
		this.enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
		hScrollbar.addAdjustmentListener(this);
		vScrollbar.addAdjustmentListener(this);
		addNotify();
		this.addWindowListener(new JReportRunnerClosure2(this));
		setEnableMenuBtn(false);		
		frameManager=new JReportRunnerFrameManager(this);
		this.addWindowListener(frameManager);
	}
	/**
	 * Constructor for drill-down and contents frames: no menu bar or toolbar, only scrollbars and
	 * a 992-pixel-wide initial size.
	 */
	public JReportRunner(String strTitle,boolean subWindow){
		super(strTitle);
		this.subWindow=subWindow;
		this.setBounds(0,0,992,400);
		this.setBackground(Color.lightGray);
		this.enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
		hScrollbar.addAdjustmentListener(this);
		vScrollbar.addAdjustmentListener(this);
		this.add("South",hScrollbar);
		this.add("East",vScrollbar);
		this.addWindowListener(new JReportRunnerClosure3(this));
	}
	protected void initMenu(){
		// Shortcut keys are O for Open, F12 for Save As and E for Export. setEnableMenuBtn finds
		// Save As through its F12 shortcut and the Go menu by its index 1, so the key and the menu
		// order must stay in step.
		MenuBar menuBar=new MenuBar();
		Menu	menuFile=new Menu(JViewResource.getMenuLabel("menufile"));
		MenuItem itemOpen=new MenuItem(JViewResource.getMenuLabel("menuopenrst"),new MenuShortcut(KeyEvent.VK_O));
		itemOpen.setActionCommand("Open");
		MenuItem itemSaveAs=new MenuItem(JViewResource.getMenuLabel("menusaveas"),new MenuShortcut(KeyEvent.VK_F12));
		itemSaveAs.setActionCommand("Save As");
		Menu menuPrinter=new Menu(JViewResource.getMenuLabel("menuprint"));
		MenuItem itemPrint11=new MenuItem(JViewResource.getMenuLabel("menuprintjdk11"));
		itemPrint11.setActionCommand("Print With JDK 1.1.x");
		itemPrint11.addActionListener(this);
		MenuItem itemPrint12=new MenuItem(JViewResource.getMenuLabel("menuprintjdk12"));
		itemPrint12.setActionCommand("Print With JDK 1.2.x");
		itemPrint12.addActionListener(this);
		menuPrinter.add(itemPrint11);
		menuPrinter.add(itemPrint12);
		MenuItem itemExport=new MenuItem(JViewResource.getMenuLabel("menuexport"),new MenuShortcut(KeyEvent.VK_E));
		itemExport.setActionCommand("Export");
		menuFile.add(itemOpen);
		menuFile.add(itemSaveAs);
		menuFile.addSeparator();
		menuFile.add(menuPrinter);
		menuFile.add(itemExport);

		Menu menuGo=new Menu(JViewResource.getMenuLabel("menugo"));
		MenuItem itemFirstPage=new MenuItem(JViewResource.getMenuLabel("menufirstpage"));
		MenuItem itemPrevPage=new MenuItem(JViewResource.getMenuLabel("menuprevpage"));
		MenuItem itemNextPage=new MenuItem(JViewResource.getMenuLabel("menunextpage"));
		MenuItem itemLastPage=new MenuItem(JViewResource.getMenuLabel("menulastpage"));
		MenuItem itemGoTo=new MenuItem(JViewResource.getMenuLabel("menugotopage"));
		menuGo.add(itemFirstPage);
		menuGo.add(itemPrevPage);
		menuGo.add(itemNextPage);
		menuGo.add(itemLastPage);
		menuGo.add(itemGoTo);
		menuBar.add(menuFile);
		menuBar.add(menuGo);
		this.setMenuBar(menuBar);
		itemOpen.addActionListener(this);
		itemSaveAs.addActionListener(this);
		itemExport.addActionListener(this);
		itemFirstPage.addActionListener(this);
		itemPrevPage.addActionListener(this);
		itemNextPage.addActionListener(this);
		itemLastPage.addActionListener(this);
      	itemGoTo.addActionListener(this);
	}

	/**
	 * Moves the contents container onto the given frame when one is open.
	 */
	public void activeFrame(Frame f){
		if(tableContents!=null)tableContents.setParent(f);
	}

	public void setAlone(boolean alone){
		this.alone=alone;
	}
	public void alwaysOnTopChanged(TopableContainer source,boolean alwaysOnTop){
	}

	/**
	 * Drops the previous view and disables controls; viewIt must follow to show the new result.
	 */
	public void setCommunicator(Communicator comm){
		communicator=comm;
		clearViewer();
		setEnableMenuBtn(false);
	}
	public void viewIt(){
		// Builds the view for data stream 0 under a wait cursor. The frame width is set to the
		// page width in pixels while the height is kept. doLayout runs before firstViewReport so
		// the sheet has a size. The scrollbar ranges are set after show, once the sheet size is
		// known.
		Cursor oldCur=this.getCursor();
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		DataStream ds = (DataStream) communicator.getDataStream(0);
		JReportViewer viewer = new JReportViewer(ds);
		viewer.setShowPageNumberImplement(this);
		viewer.setDrillDownImplement(this);
		viewer.setSizeChangedListener(this);
		viewer.setUndoRedoListener(this);

		int resolution=communicator.getResolution();
		viewer.setResolution(resolution);
		Rectangle rectPage=ds.getPageArea();
		rectPage.x=Unit.convertUnitToPixel(rectPage.x,resolution);
		rectPage.y=Unit.convertUnitToPixel(rectPage.y,resolution);
		rectPage.width=Unit.convertUnitToPixel(rectPage.width,resolution);
		rectPage.height=Unit.convertUnitToPixel(rectPage.height,resolution);
		Dimension runnerSize=this.getSize();
		this.setSize(rectPage.width,runnerSize.height);

		viewerHolder=new JReportRunnerViewerHolder();
		viewerHolder.addKeyListener(this);

		viewerHolder.setBounds(0,0,rectPage.width,rectPage.height);
		viewerHolder.addViewer(viewer);

 		sheet = new Panel();
		sheet.setLayout(null);
		sheet.add(viewerHolder);
		this.add("Center",sheet);

		// The header background of stream 0 colors both sheet and holder when present; otherwise
		// the default colors stay.
		Color bgColor=communicator.getHeaderInfo(0).background;
		if(bgColor!=null){
			sheet.setBackground(bgColor);
			viewerHolder.setBackground(bgColor);
		}

		this.doLayout();
		viewer.firstViewReport(0,0,rectPage.width,rectPage.height); 
		setEnableMenuBtn(true);
		setPageNumberLabel(viewer.getCurrentPageNumber(),viewer.getTotalPageNumber());
		this.show();
		Dimension d=sheet.getSize();
		hScrollbar.setBlockIncrement(d.width);
		vScrollbar.setBlockIncrement(d.height);
		hScrollbar.setValues(0,d.width, 0, rectPage.width);
		vScrollbar.setValues(0,d.height,0, rectPage.height);
		hScrollbar.setUnitIncrement(d.width/10);
		vScrollbar.setUnitIncrement(d.height/10);
		textPageNum.requestFocus();
		this.setCursor(oldCur);
	} // end of viewIt()

	public void connect(){
		
	}
	/**
	 * Recomputes the scrollbar maxima from the current viewer's page area in pixels; requires a
	 * viewer holder to exist.
	 */
	public void changeContentsSize(){
		JReportViewer viewer=viewerHolder.getViewer();
		int resolution=viewer.getCommunicator().getResolution();
		Rectangle psize=viewer.getDataStream().getPageArea();
		psize.width=Unit.convertUnitToPixel(psize.width,resolution);
		psize.height=Unit.convertUnitToPixel(psize.height,resolution);
		hScrollbar.setMaximum(psize.width);
		vScrollbar.setMaximum(psize.height);
	}

	/**
	 * Requires a prior viewIt, because it uses the existing holder and sheet. It re-applies the
	 * resolution, resizes the viewer to the page, resets both scrollbars to 0, then reloads the
	 * holder and sets its bounds.
	 */
	public void refresh(){
		int resolution=communicator.getResolution();
		DataStream ds = (DataStream) communicator.getDataStream(0);

		JReportViewer viewer=viewerHolder.viewer;
		viewer.setResolution(resolution);
		Rectangle rectPage=ds.getPageArea();
		rectPage.x=Unit.convertUnitToPixel(rectPage.x,resolution);
		rectPage.y=Unit.convertUnitToPixel(rectPage.y,resolution);
		rectPage.width=Unit.convertUnitToPixel(rectPage.width,resolution);
		rectPage.height=Unit.convertUnitToPixel(rectPage.height,resolution);
		viewer.setSize(rectPage.width,rectPage.height);

		Dimension d=sheet.getSize();
		hScrollbar.setBlockIncrement(d.width);
		vScrollbar.setBlockIncrement(d.height);
		hScrollbar.setValues(0,d.width, 0, rectPage.width);
		vScrollbar.setValues(0,d.height,0, rectPage.height);
		hScrollbar.setUnitIncrement(d.width/10);
		vScrollbar.setUnitIncrement(d.height/10);

		viewerHolder.reload();
		viewerHolder.setBounds(0,0,rectPage.width,rectPage.height);
	}
}
