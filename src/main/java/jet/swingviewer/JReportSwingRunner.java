/*
 * Opens a report result (from a URL, a zipped local file or a plain local file), wraps it in a
 * Communicator and shows its pages in a DesignerViewerPane tracked by a ViewerHolder. Toolbar
 * buttons, menu items and the page-number field all lead into actionPerformed or the key handlers.
 * Those move the holder and then refresh the "of N" label and button states through
 * setCurrentPageNumber. Drill-down and table-of-contents requests come back from the viewer as
 * JetRptDrillDown callbacks and open separate DrillDownView windows. Loading always runs
 * setCommunicator first, which clears the old pane and disables controls, then viewIt, which
 * builds the new pane and re-enables them.
 */
package jet.swingviewer;

import guitools.MsgBox;
import guitools.TopableContainer;
import guitools.TopableContainerListener;
import guitools.toolkit.JDebug;
import guitools.toolkit.Unit;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.util.Vector;
import java.util.zip.ZipInputStream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;

import jet.Env;
import jet.JViewResource;
import jet.bean.JRResultViewer;
import jet.client.ui.JRFileFilter;
import jet.controls.editor.UndoRedoListener;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.ie.PJFCommunicator;
import jet.ie.io.RAHTTPInput;
import jet.ie.io.RAStreamInput;
import jet.swingviewer.print.NoSuchPrintAttributeException;
import jet.thinviewer.JReportDrillDownViewer;
import jet.thinviewer.JReportRunnerViewerHolder;
import jet.thinviewer.JReportViewer;
import jet.thinviewer.JetRptDrillDown;
import jet.thinviewer.JetRptShowPageLabel;
import jet.util.FontSets;
import jet.util.NullStream;
import jet.util.TempFile;

/**
 * The no-arg and boolean constructors build the menu and toolbar, install close listeners that
 * call exit, and start with controls disabled. The String constructor builds the menu and toolbar
 * but installs no listener. The String-and-boolean constructor builds neither, so methods that
 * touch buttons or the menu bar expect one of the other constructors.
 */
public class JReportSwingRunner extends JFrame
	implements ActionListener,JetRptDrillDown, KeyListener,TopableContainerListener,JetRptShowPageLabel, UndoRedoListener {

	/**
	 * The four paging buttons are enabled and disabled as a group by setCurrentPageNumber,
	 * according to the current page and whether the total is known yet.
	 */
	protected JButton buttonFirst = null;
	protected JButton buttonPrev  = null;
	protected JButton buttonTable = null;
	protected JButton buttonNext  = null;

	protected JButton buttonLast  = null;

	protected JButton reload	  = null;

	/**
	 * Back and Forward are switched only by afterDoAction from the viewer's history counts;
	 * setEnableMenuBtn leaves them alone.
	 */
	protected JButton buttonBack  = null;
	protected JButton buttonForward  = null;

	/**
	 * Holds the page number the user types; Enter in keyPressed or the Go-to menu item jumps to
	 * it.
	 */
	protected JTextField textPageNum = null;

	protected JLabel labelofPageNumber = null;

	/**
	 * Copied from the label's initial "of " text in initToolbar, so the label can be rebuilt as,
	 * for example, "of 12" or "of 12+".
	 */
	protected String defaultLabel = "";

	protected JPanel toolbarPanel ;
	protected JScrollBar hScrollbar;
    protected JScrollBar vScrollbar;
	protected JPanel sheet;
	/**
	 * The currently open result; replaced only through setCommunicator, and read by save, export,
	 * print and refresh.
	 */
	protected Communicator communicator;

	/**
	 * Built lazily on the first TOC press and set back to null by closing and after Open, so the
	 * next press builds one for the current report.
	 */
	protected TableContentsDesigner tableOfContents = null;

	/**
	 * Stays null until viewIt runs and is reset to null by clearViewPane, so navigation handlers
	 * must not run between those two calls.
	 */
	protected ViewerHolder viewerHolder;
	/**
	 * A single window reused for table-of-contents targets; it is kept apart from the cached
	 * drill-down windows in the two vectors below.
	 */
	protected DrillDownView drillDownViewerPane;
	protected DesignerViewerPane viewPane;
	protected Rectangle rectangle;
	protected String strURL;
	/**
	 * Passed into every DrillDownView this frame creates.
	 */
	private boolean modal = false;
	/**
	 * Read only by the close listener of the String-and-boolean constructor; false keeps that
	 * frame from disposing itself.
	 */
	private boolean alone = true;
	/**
	 * Parallel vectors: the key at index i is the first DSSection of a drilled page, and the value
	 * at i is the window showing it. They must always be grown and cleared together.
	 */
	protected Vector drillDownKey;
	protected Vector drillDownValue;
	protected JReportRunnerViewerHolder jviewerHolder;

	/**
	 * Static, so one instance is shared by every runner frame in the process.
	 */
	private static TempFile _VTempFile = new TempFile(Env.temporaryPath, "client");
	/**
	 * Set by main through setResultFile, and by Open only once the new file has loaded.
	 */
	private String _VResultFileName;

	/**
	 * When the report has ended the total is final: on page 1 of 1 all four paging buttons are
	 * off, on 3 of 5 all are on, and on 5 of 5 only First and Prev are on. Before the end the
	 * label gets a "+" (for example "of 12+"), and Next and Last stay on because more pages may
	 * still arrive.
	 */
	public void setCurrentPageNumber(int currentpage, int totalPage,boolean paint)
	{
		// Focusing and selecting the field lets the next typed number replace the shown one.
		textPageNum.setText(currentpage+"");
		textPageNum.requestFocus();
		textPageNum.selectAll();
		if(viewerHolder.reportEnd())
		{
			labelofPageNumber.setText(defaultLabel+" "+totalPage);
			if(currentpage==1)
			{
				buttonFirst.setEnabled(false);
				buttonPrev.setEnabled(false);
				if(totalPage==1)
				{
					buttonNext.setEnabled(false);
					buttonLast.setEnabled(false);
				}
				else
				{
					buttonNext.setEnabled(true);
					buttonLast.setEnabled(true);
				}

			}
			else if(currentpage == totalPage)
			{
				buttonFirst.setEnabled(true);
				buttonPrev.setEnabled(true);
				buttonNext.setEnabled(false);
				buttonLast.setEnabled(false);
			}
			else
			{
				buttonFirst.setEnabled(true);
				buttonPrev.setEnabled(true);
				buttonNext.setEnabled(true);
				buttonLast.setEnabled(true);
			}
		}
		else
		{
			// While the engine is still running, totalPage is only the count produced so far.
			labelofPageNumber.setText(defaultLabel+" "+totalPage+"+");
			if(currentpage==1)
			{
				buttonFirst.setEnabled(false);
				buttonPrev.setEnabled(false);
			}
			else
			{
				buttonFirst.setEnabled(true);
				buttonPrev.setEnabled(true);
			}

			buttonNext.setEnabled(true);
			buttonLast.setEnabled(true);
		}
	}
	/* (non-Javadoc)
	 * @see jet.thinviewer.JetRptDrillDown#viewDrillDown(jet.datastream.DSPage, java.lang.String, jet.datastream.DataStream)
	 */
	public void viewDrillDown(DSPage page, String subTitle, DataStream ds) {
		// Reuses the viewer inside the single drillDownViewerPane, so addTableContentsCard must
		// have created that pane first. The page area comes in report units and is converted to
		// pixels at the communicator's resolution before the viewer is sized; then the viewer's
		// thread starts filling it.
		JReportDrillDownViewer jviwer=null;
		jviwer = drillDownViewerPane.getDrillDownViwer();

		jviwer.setCurPage(page);

		jviwer.setShowPageNumberImplement(this);

		jviwer.setDrillDownImplement(this);

		Rectangle pageArea=ds.getPageArea();
		int res=ds.getCommunicator().getResolution();
		pageArea.x = Unit.convertUnitToPixel(pageArea.x, res);
		pageArea.y = Unit.convertUnitToPixel(pageArea.y, res);
		pageArea.width = Unit.convertUnitToPixel(pageArea.width, res);
		pageArea.height = Unit.convertUnitToPixel(pageArea.height, res);
		jviwer.setBounds(0,0,pageArea.width, pageArea.height);

		jviwer.runThread();
		show();
	}

	/**
	 * The one path through which every navigation action refreshes the label and the buttons.
	 */
	protected void setPageNumberLabel(int currentpage,int totalPage){
		setCurrentPageNumber(currentpage,totalPage,true);
	}
	/**
	 * Does nothing while jviewerHolder is null.
	 */
	public void scrolls(int x, int y){
		if (jviewerHolder != null){
			jviewerHolder.scrolls(x,y);
		}
	}

 	/**
 	 * File menu indexes follow initMenu's order: 0 Open, 1 Save As, 2 separator, 3 Print submenu,
 	 * 4 Export. Items 1, 3 and 4 are therefore switched and Open always stays available. Menu 1 is
 	 * the whole Go menu. Back and Forward are not touched here.
 	 */
 	protected void setEnableMenuBtn( boolean b)
 	{
		buttonFirst.setEnabled(b);
		buttonPrev.setEnabled(b);
		buttonTable.setEnabled(b);
		buttonNext.setEnabled(b);
		buttonLast.setEnabled(b);
		reload.setEnabled(b);
		textPageNum.setEnabled(b);

		JMenuBar menuBar=new JMenuBar();
		// The menu bar that initMenu installed replaces the freshly created one, so initMenu must
		// run before this method.
		menuBar=getJMenuBar();
		menuBar.getMenu(0).getItem(1).setEnabled(b);
		menuBar.getMenu(0).getItem(3).setEnabled(b);
		menuBar.getMenu(0).getItem(4).setEnabled(b);
		menuBar.getMenu(1).setEnabled(b); // goto
	}

	public void keyPressed(KeyEvent e) {
		int totalPage, currentPage;
		// Key codes below 32 are treated as control keys, and only Enter acts among them.
		if(e.getKeyCode() < 32) //keyCode presented non- char(ASCII) key
		{
  		if(e.getKeyCode() == KeyEvent.VK_ENTER)
  		{
			  // The total is read before parsing, so the clamp below uses the page count known at
			  // the moment of the key press.
			  totalPage = viewerHolder.getTotalPageNumber();
  		  currentPage = 1;
			try {
				// Text that is not a number shows a message and leaves currentPage at its default
				// of 1, so the viewer jumps to the first page.
				currentPage = Integer.parseInt(textPageNum.getText());
			}
			catch (NumberFormatException e1) {
				JOptionPane.showMessageDialog(this,
					"The page number you put in are not correct!",
					JViewResource.getMessage("TV_ERROR"),
					JOptionPane.INFORMATION_MESSAGE);
			}

			// A number past the end is clamped after a notice: typing 9 in a 5-page report goes to
			// page 5.
			if(currentPage>totalPage)
			{
			 JOptionPane.showMessageDialog(this,JViewResource.getMessage("TV_TOTALPAGE")+totalPage);
			 currentPage = totalPage;
			}
			viewerHolder.toPage(currentPage);
			setPageNumberLabel(viewerHolder.getCurrentPageNumber(),
			viewerHolder.getTotalPageNumber());
  		}
  			else
			return;
		}
		else
		{
			if(e.getKeyChar() >= '0')
			{
			  char pageNum = e.getKeyChar();
					}
			else
			return;
		}

	}
	/**
	 * Scans the page's objects from index 0 until the first DSSection. That section is the cache
	 * key, so drilling into the same section again brings back the existing window instead of
	 * building another. The loop expects the page to hold at least one DSSection.
	 */
	public void addDrillDownCard(DSPage page, String title, String path,
			DataStream ds) {

		int count=0;
		JRObjectResult jorb=null;
		do{
			jorb=page.getObject(count);
			count++;
		}while(!(jorb instanceof DSSection));// find the first section of the page

		// Vector.indexOf compares with equals, so any key equal to jorb counts as already open.
		int index=drillDownKey.indexOf(jorb);
		if (index == -1){
			// The window title joins the drill title and path with a colon, for example
			// "Orders:Region/East".
			DrillDownView view = new DrillDownView(communicator, ds, page,
					 title+":"+path, modal);
			view.initViewer(page, title,ds);

			view.drillDownViewer.setDrillDownImplement(this);
			view.drillDownViewer.setShowPageNumberImplement(this);
			if (getIconImage() != null){
				view.setIconImage(getIconImage());
			}
			// The key and the window are appended together so their indexes stay aligned for
			// lookup and for removeAllDrillDownCard.
			drillDownKey.addElement(jorb);
			drillDownValue.addElement(view);
		}
		else
		{
			DrillDownView jview=null;
			jview=(DrillDownView)drillDownValue.elementAt(index);
			jview.show();
		}

	}

	/**
	 * Keeps only one table-of-contents target window: an existing one is emptied and disposed
	 * before its replacement is built. This window is not stored in the drill-down vectors, so
	 * reload and dispose close it on their own.
	 */
	public void addTableContentsCard(DSPage page, String title, String path,
			DataStream ds) {

		if (drillDownViewerPane != null)
		{
			drillDownViewerPane.removeAll();
			drillDownViewerPane.dispose();

			drillDownViewerPane = new DrillDownView(communicator, ds, page,
					 title+":"+path, modal);
			drillDownViewerPane.initViewer(page, title,ds);
			drillDownViewerPane.drillDownViewer.setDrillDownImplement(this);
			drillDownViewerPane.drillDownViewer.setShowPageNumberImplement(this);
			if (getIconImage() != null){
				drillDownViewerPane.setIconImage(getIconImage());
			}
		}
		else
		{
			drillDownViewerPane = new DrillDownView(communicator, ds, page,
					 title+":"+path, modal);
			drillDownViewerPane.initViewer(page, title,ds);
			drillDownViewerPane.drillDownViewer.setDrillDownImplement(this);
			drillDownViewerPane.drillDownViewer.setShowPageNumberImplement(this);
			if (getIconImage() != null){
				drillDownViewerPane.setIconImage(getIconImage());
			}
		}

	}


	/**
	 * The argument is not read; clearViewPane calls this with null. tableOfContents must be
	 * non-null on entry, and nulling it makes the next TOC press build a fresh designer.
	 */
	public void closing(TopableContainer topable) {

		tableOfContents.dispose();
		tableOfContents=null;
	}

	/**
	 * Adds the controls in toolbar order, registers this frame as the action listener of every
	 * button and as the key listener of the page field, and leaves Back and Forward disabled until
	 * afterDoAction reports history.
	 */
	protected void initToolbar()
	{
			toolbarPanel = new JPanel();
			toolbarPanel.setLayout(new FlowLayout());

   		buttonFirst = new JButton("|<");
   		buttonFirst.setToolTipText("to first page");
   		buttonPrev = new JButton("<");
   		buttonPrev.setToolTipText("to previous page");
   		buttonNext = new JButton(">");
   		buttonNext.setToolTipText("to next page");
   		buttonLast = new JButton(">|");
   		buttonLast.setToolTipText("to last page");
   		buttonBack = new JButton("Back");
   		buttonBack.setToolTipText("go back");
   		buttonForward = new JButton("Forward");
   		buttonForward.setToolTipText("forward");
   		buttonTable = new JButton("TOC");
   		buttonTable.setToolTipText("Table of Contents");
   		reload = new JButton("Reload");
   		reload.setToolTipText("Reload");

   		textPageNum = new JTextField(" ");
   		textPageNum.setPreferredSize(new Dimension(45,25));

   		labelofPageNumber = new JLabel("of ");
		// Captures "of " so setCurrentPageNumber can append the total to it.
		defaultLabel = labelofPageNumber.getText();

			toolbarPanel.add(buttonFirst);

			toolbarPanel.setVisible(true);
			toolbarPanel.add(buttonPrev);
			toolbarPanel.add(buttonNext);

			toolbarPanel.add(buttonLast);
			toolbarPanel.add(buttonBack);
			toolbarPanel.add(buttonForward);
			toolbarPanel.add(buttonTable);
			toolbarPanel.add(textPageNum);
			toolbarPanel.add(labelofPageNumber);
			toolbarPanel.add(reload);

			getContentPane().add(toolbarPanel, BorderLayout.NORTH);

 		//listeners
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
   		toolbarPanel.setVisible(true);
	}
	/**
	 * A scrollbar is moved only when its value differs, and it lands 25 pixels short of the
	 * target: x = 100 sets the horizontal value to 75, leaving a margin before the point.
	 */
	public void setScrollPosition(int x, int y)
	{
		if (hScrollbar.getValue() != x){
		   hScrollbar.setValue(x - 25);
		}
		if (vScrollbar.getValue() != y){
		   vScrollbar.setValue(y - 25);
		}
	}
	public int[] getScrollPosition(){
		return new int[0];
	}
	/**
	 * Picks one of three readers. A name starting with "http" in any case is read through
	 * RAHTTPInput as random-access input. A local file whose first two bytes are the zip signature
	 * is read from its first zip entry using the size stored in that entry. Any other file is
	 * opened by name.
	 */
	public static Communicator  openRst(String filename) throws IOException{
		Communicator result;
		if (filename.toLowerCase().startsWith("http")){
			URL iface=new URL(filename);
			String method=iface.getProtocol();
			RAHTTPInput in = new RAHTTPInput(iface);
			result=new PJFCommunicator(in.getRandomInputable());
		}else{
			FileInputStream temp = new FileInputStream(filename);
			// These two reads consume the first bytes, so both branches below close this stream
			// before the file is read for real.
			int c1=temp.read();
			int c2=temp.read();

			// "PK": the result file is zipped
			if (c1==80 && c2 == 75){
				temp.close();
					// Reopened so the ZipInputStream sees the archive from its first byte.
					temp = new FileInputStream(filename);
					ZipInputStream strIn=new ZipInputStream(new BufferedInputStream(temp));
					// getNextEntry returns null for an archive with no entries; the resulting
					// NullPointerException is caught by the Open handler. Only the first entry is
					// read.
					long size = strIn.getNextEntry().getSize();
					RAStreamInput in=new RAStreamInput(strIn,size);
					result=new PJFCommunicator(in);

			}else{
				temp.close();

				result=new PJFCommunicator(filename);
			}


		}
		return result;
	}

    public static void main(String [] args) {

        // args[0] is the result location; an optional second argument "-v" keeps console output.
        if(args.length < 1)
        {
        	System.out.println( "usage of JReportRunner test application:");
            System.out.println( "    java jet.thinviewer.JReportRunner <index report file URL on server end> -Option");
            System.out.println( "    Option :  -v verbose debug infomation.");
            System.exit(1);
            return;
        }
        try
        {
			// Without -v, standard output goes to a NullStream, which hides the System.out
			// messages this frame prints, such as the one on export.
			if (args.length<2 || !args[1].equals("-v"))
				System.setOut(new PrintStream(new NullStream()));
			// The result is opened before the frame is built, so a bad location fails before any
			// window appears. setCommunicator then clears and disables, and viewIt builds the
			// view.
			Communicator comm = JReportSwingRunner.openRst(args[0]);
			JReportSwingRunner fr = new JReportSwingRunner(false);
			fr.strURL = args[0];
			fr.setResultFile(args[0]);
			fr.setCommunicator(comm);
			fr.show();
			fr.viewIt();
        }catch(Exception ex){
        	JDebug.WARNING(ex);

        }
    }
	/**
	 * Buttons are matched by identity and menu items by action command. The Go items carry no
	 * explicit command, so their command is their localized label, which is why those branches
	 * compare against JViewResource labels. updatePageNumLabel decides at the end whether the
	 * label and buttons are refreshed.
	 */
	public void actionPerformed(ActionEvent e) {
		boolean updatePageNumLabel = true;
		Object sousrce = e.getSource();
		if(sousrce instanceof JButton) {
   		if(sousrce == buttonFirst)
   			viewerHolder.firstPage();
   		else if(sousrce == buttonPrev)
   			viewerHolder.prevPage();
   		else if(sousrce == buttonNext)
   			viewerHolder.nextPage();
   		else if(sousrce == buttonLast)
   			viewerHolder.lastPage();
   		else if(sousrce == buttonBack)
   		  viewerHolder.back();
   		else if(sousrce == buttonForward)
   		  viewerHolder.forward();
   		else if(sousrce == reload)
   	  {
			// After reload the old drill-down and table-of-contents windows refer to the previous
			// run, so the open TOC, the TOC target pane and every cached drill window are closed.
			this.viewerHolder.reload();
			if(tableOfContents != null && this.tableOfContents.isContentsOn())
			{
				this.tableOfContents.dispose();
			}
			if(drillDownViewerPane != null)
			{
				this.drillDownViewerPane.dispose();
			}
			this.removeAllDrillDownCard();
   	  }
  	else if(sousrce == buttonTable )
  	{
  		// The page does not change here, so the label is left as it is. The designer is built on
  		// the first press and later only shown again, unless isbNull reports it empty.
  		updatePageNumLabel = false;
  		if(this.communicator != null)
  		{
  			if(this.tableOfContents == null)
  			{
					tableOfContents = new TableContentsDesigner(this,this.communicator, this,this.getIconImage());
  			}else if (!this.tableOfContents.isbNull())
					this.tableOfContents.setVisible(true);
  		}

		}
	    }
   		else if(sousrce instanceof JMenuItem) {
   		String cmdText =e.getActionCommand();
   			if(cmdText.equals( JViewResource.getMenuLabel("menufirstpage")))
   				viewerHolder.firstPage();
	   		else  if(cmdText.equals( JViewResource.getMenuLabel("menuprevpage")))
   			viewerHolder.prevPage();
   		else  if(cmdText.equals(JViewResource.getMenuLabel("menunextpage")))
   			viewerHolder.nextPage();
   		else  if(cmdText.equals(JViewResource.getMenuLabel("menulastpage")))
   			viewerHolder.lastPage();
   			else if(cmdText.equals("Export")) {
   				// Visible only when main was started with -v.
   				System.out.println("export to...");
	   		  this.exportResult();
	   		}
	   		else if(cmdText.equals("Print With JDK 1.1.x")) {
	   			updatePageNumLabel = false;

	   			int pageNum=-1;
				if (communicator.isEngineFinished())
					pageNum = communicator.getPhysicalTotalPageNum();

				// 0, 1 and 2 select the printing path for the matching menu command inside print.
				this.print(0);
	   		}
			else if(cmdText.equals("Print With JDK 1.2.x")) {
				updatePageNumLabel = false;
				this.print(1);
			}
			else if(cmdText.equals("Print With JDK 1.4.x")) {
				updatePageNumLabel = false;
				this.print(2);
			}
			else if( cmdText.equals("Open")){
				  // The string argument is taken as the chooser's starting directory path; the
				  // filter limits the list to .rst files.
				  JFileChooser chooser=new JFileChooser("openLocal");

				  JRFileFilter filter=new JRFileFilter();
				  filter.addExtension("rst");
				  chooser.setFileFilter(filter);
				  int state = chooser.showOpenDialog(this);
				  // Only Cancel returns at once; any other result goes on, and a missing selection
				  // leaves fileName null so nothing is loaded.
				  if (state == JFileChooser.CANCEL_OPTION) {
				  		return;

				  }else{
				  	String fileName=null;
						if (chooser.getSelectedFile()!=null && chooser.getSelectedFile().getPath() != null){
							fileName = chooser.getSelectedFile().getPath();
						}

						if (fileName != null)
				  	{
				  		// Frees fonts and the old report's memory before the new file is opened.
				  		clearMem();
							try{
						  		// Order matters: setCommunicator clears the old pane,
						  		// clearViewPane runs again on the now-stale viewPane, and viewIt
						  		// builds the new one.
						  		setCommunicator(this.openRst(fileName));
						  		clearViewPane();
						  		viewIt();
						  		// The name is recorded only after a successful open.
						  		_VResultFileName=fileName;
					  	}catch(IOException iex){
					  		  JOptionPane.showMessageDialog(this,
									  JViewResource.getMessage("TV_OPENFILEERROR")+fileName+"!" +
									  "\nPlease check the opened file name," +
									  "and sure that is not more than one doc!",
								  JViewResource.getMessage("TV_ERROR"),
								  JOptionPane.ERROR_MESSAGE);
						  		iex.printStackTrace();
					  }catch(NullPointerException npe){
					  		  JOptionPane.showMessageDialog(this,
									  JViewResource.getMessage("TV_OPENFILEERROR")+fileName+"!" +
									  "\nPlease check the opened file name," +
									  "and sure that is not more than one doc!",
								  JViewResource.getMessage("TV_ERROR"),
								  JOptionPane.ERROR_MESSAGE);
						  		npe.printStackTrace();
					  }

				  	}else{
				  		updatePageNumLabel = false;
				  	}
					  // Runs after both success and failure, so the TOC is always rebuilt for
					  // whatever report is now open.
					  tableOfContents=null;
				  }
			}else if( cmdText.equals("Save As")){
				  saveAs();
				  updatePageNumLabel = false;
			}
			else if(cmdText.equals(JViewResource.getMenuLabel("menugotopage"))) {
   			// Jumps only for 1 through the total page count; the focus call below runs either way.
   			int i=Integer.parseInt(textPageNum.getText());
   			if(i <= viewerHolder.getTotalPageNumber() && i > 0)
   				viewerHolder.toPage(i);
						textPageNum.requestFocus();
   		}
	  }else{
	  	// Events from any other source change no page, so the label is left alone.
	  	updatePageNumLabel = false;
	  }


		if (updatePageNumLabel){
			// Skipped when no report has been viewed yet.
			if (viewerHolder != null){
				setPageNumberLabel(viewerHolder.getCurrentPageNumber(),
						viewerHolder.getTotalPageNumber());
			}
		}

	}
	/**
	 * The loop counts with the key vector, which is valid because both vectors always have the
	 * same size. Each cached window is disposed, then both vectors are emptied.
	 */
	public void removeAllDrillDownCard() {
		int keyNumber=drillDownKey.size();
		for(int i=0;i<keyNumber;i++)
		{
			DrillDownView DDVi = (DrillDownView)drillDownValue.elementAt(i);
			DDVi.dispose();
		}
		drillDownKey.removeAllElements();
		drillDownValue.removeAllElements();
	}

	/**
	 * Returns whether an icon was set; null leaves the current icon unchanged, which is what
	 * initMenu passes.
	 */
	public boolean setTitleImage(ImageIcon image){
		if (image != null){
			this.setIconImage(image.getImage());
			return true;
		}
		return false;
	}

	/**
	 * Scroll ranges follow the viewer's size: a 900 by 1200 pixel viewer gives maximums of 900 and
	 * 1200.
	 */
	public void viewerSizeChanged(Dimension d) {
		  hScrollbar.setMaximum(d.width);
		  vScrollbar.setMaximum(d.height);
	}
	/**
	 * Any exception is swallowed so that exit and Open go on to dispose or load even if freeing
	 * memory fails.
	 */
	public void clearMem() {
		try{
			FontSets.unloadAllFonts();
			if (communicator != null){
				communicator.clearMem();
			}
			if (viewerHolder != null){
				if (viewerHolder.getViewer() != null){
					viewerHolder.getViewer().clearMem();
				}
			}
		}catch (Exception ex){
		}
	}

	public void setResultFile(String resultName)
	{
		this._VResultFileName = resultName;
	}

	/**
	 * Acts only once a pane exists. It empties the viewer container, drops the holder, takes the
	 * pane out of the frame, closes the TOC and disposes the drill windows. The viewPane field
	 * still points at the old pane until viewIt replaces it.
	 */
	private void clearViewPane()
	{
			if (viewPane != null)
			{
				if (viewerHolder != null)
				{
					Container container = viewerHolder.getViewer();
					if (container != null)
					{
						container.removeAll();
						container = null;
					}
					viewerHolder = null;
				}
				viewPane.removeAll();
				remove(viewPane);
				if (this.tableOfContents != null)
					closing(null);
				removeAllDrillDownCard();
			}
	}
	/**
	 * The chosen name always ends in ".rst": "report.old.txt" becomes "report.old.rst" and
	 * "report" becomes "report.rst". A cancelled dialog returns null and nothing is saved. Write
	 * failures show a message box.
	 */
	public void saveAs()
	{
		FileDialog dialog = new FileDialog(this, JViewResource.getMessage("TV_OPENRESULTFILE"),FileDialog.SAVE);
		dialog.setFile("*.rst");
		dialog.show();

		String file = dialog.getFile();
		if(file != null)
		{
			int point = file.lastIndexOf(".");
			if(point != -1)
			{
				file = file.substring(0,point);
			}
			file = file + ".rst";
			String absFile = dialog.getDirectory() + file;

			try
			{
				communicator.saveTo(absFile);
			}
			catch (IOException ex)
			{
				new MsgBox(this, JViewResource.getMessage("TV_ERROR"), JViewResource.getMessage("TV_SAVEFILEERROR")
						+ absFile + "!",MsgBox.OK);
			}
		}
	}
 	/**
 	 * Called by the viewer with its history counts: backCount 2 and forwardCount 0 enable Back and
 	 * disable Forward.
 	 */
 	public void afterDoAction(int backCount,int forwardCount) {

   		if(backCount==0)
   			buttonBack.setEnabled(false);
   		else
   			buttonBack.setEnabled(true);

   		if(forwardCount==0)
   			buttonForward.setEnabled(false);
   		else
   			buttonForward.setEnabled(true);

	}


//close window
	protected void exit(){
		// Memory is freed before dispose closes the child windows and the frame. Both the closing
		// and the closed events of the window listeners lead here.
		clearMem();
		dispose();
	}

	/**
	 * initMenu and initToolbar must both run before setEnableMenuBtn(false) at the end, which
	 * reaches into the menu bar and the buttons. addNotify creates the native peer before the
	 * window is shown.
	 */
	public JReportSwingRunner() {
		super("Report Viewer");

		buttonFirst = null;
		buttonPrev  = null;
		buttonTable = null;
		buttonNext  = null;
		buttonLast  = null;
		reload	  = null;
		buttonBack  = null;
		buttonForward  = null;
		textPageNum = null;
		labelofPageNumber = null;
		defaultLabel = "";

		getContentPane().setLayout(new BorderLayout());

		getContentPane().setBackground(Color.gray);

		viewerHolder = null;
		communicator = null;
		tableOfContents = null;
  		modal = false;
    	alone = true;

    	drillDownKey = new Vector(5);
    	drillDownValue = new Vector(5);
    	drillDownViewerPane = null;

    	setBounds(0, 0, 800, 500);
      setBackground(Color.gray);
      initMenu();
  	initToolbar();
      addNotify();
      addWindowListener(new WindowAdapter(){
			public void windowClosed(WindowEvent e) {
		      	exit();
			}
			public void windowClosing(WindowEvent e) {
		      	exit();
			}
		});
	  	setEnableMenuBtn(false);
	}

	public void keyTyped(KeyEvent e) {

	}

	/**
	 * Installs no close listener, sets no bounds and does not call setEnableMenuBtn, so the
	 * controls start enabled.
	 */
	public JReportSwingRunner(String title) {
		super(title);
		buttonFirst = null;
		buttonPrev  = null;
		buttonTable = null;
		buttonNext  = null;
		buttonLast  = null;
		reload	  = null;
		buttonBack  = null;
		buttonForward  = null;
		textPageNum = null;
		labelofPageNumber = null;
		defaultLabel = "";

      initMenu();
  		initToolbar();
  		getContentPane().setLayout(new BorderLayout());
  		// initToolbar has already added toolbarPanel to NORTH; adding it again keeps it in the same
  		// place.
  		getContentPane().add(toolbarPanel,BorderLayout.NORTH);
  	toolbarPanel.setVisible(true);
	viewerHolder = null;
		communicator = null;
		tableOfContents = null;
  		modal = false;
    	alone = true;
    	drillDownKey = new Vector(5);
    	drillDownValue = new Vector(5);

    	drillDownViewerPane = null;
	}

	/**
	 * modal is reset to false with the other defaults and only then set to modal1. Enabling
	 * component events lets component events reach processComponentEvent without a registered
	 * listener.
	 */
	public JReportSwingRunner ( boolean modal1) {
		super("Report Viewer");

		 buttonFirst = null;
		buttonPrev  = null;
		buttonTable = null;
		buttonNext  = null;
		buttonLast  = null;
		reload	  = null;
		buttonBack  = null;
		buttonForward  = null;
		textPageNum = null;
		labelofPageNumber = null;
		defaultLabel = "";

		viewerHolder = null;
		communicator = null;
		tableOfContents = null;
  		modal = false;
    	alone = true;
    	drillDownKey = new Vector(5);
    	drillDownValue = new Vector(5);

    	drillDownViewerPane = null;
    	modal = modal1;

      getContentPane().setLayout(new BorderLayout());
     setBounds(0, 0, 800, 500);
      setBackground(Color.gray);
      initMenu();
  	initToolbar();
  		getContentPane().setLayout(new BorderLayout());
  			getContentPane().add(toolbarPanel,BorderLayout.NORTH);
  	toolbarPanel.setVisible(true);
      enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
       addNotify();
      addWindowListener(new WindowAdapter(){
			public void windowClosed(WindowEvent e) {
		      	exit();
			}
			public void windowClosing(WindowEvent e) {
		      	exit();
			}
		});
	  	setEnableMenuBtn(false);
	}
	/**
	 * Builds no menu or toolbar. Closing disposes the frame only when it has no owner and alone is
	 * still true; setAlone(false) keeps it open.
	 */
	public JReportSwingRunner(String title, boolean modal1) {
		super(title);

		 buttonFirst = null;
		buttonPrev  = null;
		buttonTable = null;
		buttonNext  = null;
		buttonLast  = null;
		reload	  = null;
		buttonBack  = null;
		buttonForward  = null;
		textPageNum = null;
		labelofPageNumber = null;
		defaultLabel = "";

		viewerHolder = null;
		communicator = null;
		tableOfContents = null;
  			modal = false;
    	alone = true;
    	drillDownKey = new Vector(5);
    	drillDownValue = new Vector(5);

    	drillDownViewerPane = null;
    	modal = modal1;

	  setBounds(0, 0, 800, 400);
     enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
      addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e) {
			  if (getOwner() == null && alone == true) {
			  	dispose();
			  }
			}
		});

	  }
  /**
   * The File menu order (Open, Save As, separator, Print, Export) is relied on by
   * setEnableMenuBtn's indexes. File items get fixed English commands that actionPerformed
   * matches, while the Go items keep their labels as commands.
   */
  protected void initMenu() {
    setTitleImage(null);

    JMenuBar mbar = new JMenuBar();
    JMenu file = new JMenu(JViewResource.getMenuLabel("menufile"));
    JMenuItem open = new JMenuItem(JViewResource.getMenuLabel("menuopenrst"));
    open.setActionCommand("Open");
    JMenuItem saveAs = new JMenuItem(JViewResource.getMenuLabel("menusaveas"));
    saveAs.setActionCommand("Save As");
	    JMenu printMenu = new JMenu(JViewResource.getMenuLabel("menuprint"));
	  JMenuItem print = new JMenuItem(JViewResource.getMenuLabel("menuprintjdk11"));
	  print.setActionCommand("Print With JDK 1.1.x");
	  print.addActionListener(this);

	  JMenuItem print_12 = new JMenuItem(JViewResource.getMenuLabel("menuprintjdk12"));
	  print_12.setActionCommand("Print With JDK 1.2.x");
	  print_12.addActionListener(this);

      printMenu.add(print);
	  printMenu.add(print_12);

	  // Any text from the word "version" onward is kept, and the value is then compared as a
	  // string, character by character: "1.6.0_45" and "11.0.2" both rank at or above "1.4.0", so
	  // the third print item is added, while "1.3.1" does not.
	  String str_V=System.getProperty("java.version");
	  int iSt=str_V.indexOf("version");
	  if (iSt!=-1){
		str_V=str_V.substring(iSt);
	  }

	  if (str_V.compareTo("1.4.0") >= 0){
		JMenuItem print_14 = new JMenuItem(JViewResource.getMenuLabel("menuprintjdk14"));
		print_14.setActionCommand("Print With JDK 1.4.x");
		print_14.addActionListener(this);
		printMenu.add(print_14);
        }

	JMenuItem export = new JMenuItem(JViewResource.getMenuLabel("menuexport"));
	export.setActionCommand("Export");
	file.add(open);
	file.add(saveAs);
	file.addSeparator();
	file.add(printMenu);


	file.add(export);

    JMenu view = new JMenu(JViewResource.getMenuLabel("menugo"));
    JMenuItem firstPage =  new JMenuItem(JViewResource.getMenuLabel("menufirstpage"));
    JMenuItem prePage = new JMenuItem(JViewResource.getMenuLabel("menuprevpage"));
    JMenuItem nextPage =  new JMenuItem(JViewResource.getMenuLabel("menunextpage"));
    JMenuItem lastPage = new JMenuItem(JViewResource.getMenuLabel("menulastpage"));
   JMenuItem gotoPage =  new JMenuItem(JViewResource.getMenuLabel("menugotopage"));
   view.add(firstPage);
   view.add(prePage);
   view.add(nextPage);
   view.add(lastPage);
   view.add(gotoPage);



    mbar.add(file);
    mbar.add(view);

    setJMenuBar(mbar);
    open.addActionListener(this);
    saveAs.addActionListener(this);
    export.addActionListener(this);
    firstPage.addActionListener(this);
    prePage.addActionListener(this);
    nextPage.addActionListener(this);
    lastPage.addActionListener(this);
   gotoPage.addActionListener(this);
  }

  public void setAlone(boolean a) {
    alone = a;
  }

    /**
     * Acts only when the event source is the holder itself, and only with Ctrl held. Ctrl+C copies
     * the selection, and Ctrl with Right, Left, Home or End moves the viewer directly, after which
     * the label is refreshed from the viewer's own page numbers.
     */
    public void keyReleased(KeyEvent e) {
	   if(e.getSource() != viewerHolder)
	   		return;

	   JReportViewer rv = viewerHolder.getViewer();
	   switch(e.getKeyCode()) {
	   case KeyEvent.VK_C :
	   	if(e.isControlDown() == true)
	   		rv.copySelection();
	   	break;
	   case KeyEvent.VK_RIGHT :
	   	if(e.isControlDown() == true)
	   	{
	   		rv.nextPage();
	   		setPageNumberLabel(rv.getCurrentPageNumber(),
								    rv.getTotalPageNumber());
	   	}
	   	break;
	   case KeyEvent.VK_LEFT :
	   	if(e.isControlDown() == true)
	   	{
	   		rv.prevPage();
	   		setPageNumberLabel(rv.getCurrentPageNumber(),
								    rv.getTotalPageNumber());
	   	}
	   	break;
	   case KeyEvent.VK_HOME :
	   	if(e.isControlDown() == true)
	   	{
	   		rv.firstPage();
	   		setPageNumberLabel(rv.getCurrentPageNumber(),
								    rv.getTotalPageNumber());
	   	}
	   	break;
	   case KeyEvent.VK_END :
	   	if(e.isControlDown() == true)
	   	{
	   		rv.lastPage();
	   		setPageNumberLabel(rv.getCurrentPageNumber(),
								    rv.getTotalPageNumber());
	   	}
	   	break;
	   default :
	   		return;
	   }

	}

	public void alwaysOnTopChanged(TopableContainer topable,
			boolean isAlwaysTop) {

	}

  /**
   * Stores the new result, removes the old view, and keeps the controls disabled until viewIt
   * builds the new view.
   */
  public void setCommunicator(Communicator commu) {
	communicator = commu;
	this.clearViewPane();
	setEnableMenuBtn(false);
  }

  /**
   * Needs a communicator set beforehand. It shows a wait cursor, builds the pane for the
   * communicator and adds it in the center, then wraps the pane's viewer in a new holder. It
   * registers this frame for drill-down, history and page-number callbacks, refreshes the label,
   * and finally restores the cursor and enables the controls.
   */
  public void viewIt() {

	setCursor(new Cursor(Cursor.WAIT_CURSOR));
  	viewPane=new DesignerViewerPane(communicator);
  	getContentPane().add(viewPane,BorderLayout.CENTER);

  	setVisible(true);

  	viewerHolder = new ViewerHolder();
	viewerHolder.addViewer(viewPane.viewer);

	viewPane.viewer.setDrillDownImplement(this);
	viewPane.viewer.setUndoRedoListener(this);
	viewPane.viewer.setShowPageNumberImplement(this);

  	setPageNumberLabel(viewPane.viewer.getCurrentPageNumber(),
	    viewPane.viewer.getTotalPageNumber());

	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	setEnableMenuBtn(true);
  }

  /**
   * Converts the current page area's width and height from report units to pixels at the viewer's
   * resolution.
   */
  public void changeContentsSize() {
	JReportViewer viewPane=viewerHolder.getViewer();
	int res=viewPane.getCommunicator().getResolution();
	DataStream ds=viewPane.getDataStream();
	Rectangle rect=ds.getPageArea();
	rect.width=Unit.convertUnitToPixel(rect.width,res);
	rect.height=Unit.convertUnitToPixel(rect.height,res);
  }

	/**
	 * Returns without exporting when the dialog is not confirmed; otherwise it exports and then
	 * resizes and reloads the viewer through refresh.
	 */
	private void exportResult() {

		SwingExportDialog exportDialog = new SwingExportDialog(this);
		if(!exportDialog.isOk())
		{
			return;
		}
		exportResult(this, communicator, exportDialog);
		this.refresh();
	}

	/**
	 * Each format whose file name the dialog returns is exported, so one pass can write several
	 * formats. All exports read the report of the given communicator, the one the viewer has open.
	 */
	public static void exportResult(Container owner, Communicator communicator, ExportChoices exportDialog) {
		try
		{
			// The wait cursor stays until the finally block below, even if an export throws.
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			JRResultViewer resultViewer = new JRResultViewer();
			resultViewer.setCommunicator(communicator);
			// Setting "yes" before any export call makes the export viewer work from the report
			// the communicator holds.
			resultViewer.setLoadReport("yes");

			if(exportDialog.getHtmlFileName() != null)
			{
				// The DHTML and plain HTML paths share one file name and the same options; the
				// multi-file flag is the opposite of isSingleFile.
				if(exportDialog.isDhtml())
				{
					resultViewer.exportToDhtml(exportDialog.getHtmlFileName(),
										      exportDialog.isChartApplet(),
										      !exportDialog.isSingleFile(),
										      false,
										      exportDialog.isShowHyperlink(),
										      exportDialog.isShowPageNumber(),
										      exportDialog.getAbsolute(),
										      exportDialog.getBrowser(),
										      exportDialog.isDrilldown(),
										      exportDialog.isHtmlNoMargin(),
										      exportDialog.getHtmlResolution());
				}
				else
				{
					resultViewer.exportToHtml(communicator, exportDialog.getHtmlFileName(),
										      exportDialog.isChartApplet(),
										      !exportDialog.isSingleFile(),
										      false,
										      exportDialog.isShowHyperlink(),
										      exportDialog.isShowPageNumber(),
										      exportDialog.getAbsolute(),
										      exportDialog.getBrowser(),
										      exportDialog.isDrilldown(),
										      exportDialog.isHtmlNoMargin(),
										      exportDialog.getHtmlResolution());
				}
			}

			if(exportDialog.getPdfFileName() != null)
			{
				resultViewer.exportToPdf(exportDialog.getPdfFileName(),
									 exportDialog.isPdfNoMargin(),
									 exportDialog.isPdfSimPrintMode(),
									 exportDialog.isPdfCompressImage(),
									 exportDialog.isGifTrans(),
									 exportDialog.isTocPdf(),
									 exportDialog.isDrilldownPdf(),
									 exportDialog.getPdfPassword()
									 );
			}

			if(exportDialog.getTextFileName() != null)
			{
				resultViewer.exportToText(exportDialog.getTextFileName(),
									  exportDialog.isNormalText(),
									  exportDialog.doRepeat(),
									  exportDialog.getDelimiter(),
									  exportDialog.getCharWidth(),
									  exportDialog.getCharHeight(),
									  exportDialog.bTxtCompress(),
									  -1,
									  exportDialog.isQuoteMark(),
									  exportDialog.hasHeadFoot(),
									  exportDialog.forWindows());
			}

			if(exportDialog.getXlsFileName() != null)
			{
				resultViewer.exportToXls(exportDialog.getXlsFileName(),
									 exportDialog.isXlsWordWrap(),exportDialog.isExcel2000());
			}

			if(exportDialog.getPsFileName() != null)
			{
				resultViewer.exportToPS(exportDialog.getPsFileName(),
									exportDialog.isPsNoMargin());
			}

			if(exportDialog.getRtfFileName() != null)
			{
				resultViewer.exportToRtf(exportDialog.getRtfFileName(),
									 exportDialog.isRtfNoMargin());
			}

			if(exportDialog.getXMLFileName() != null)
			{
				// An XS file name is used only when it contains something besides whitespace, so "
				// " falls back to the call without one.
				if( exportDialog.getXSFileName() != null && exportDialog.getXSFileName().trim().length() != 0)
				{
					resultViewer.exportToXML(exportDialog.getXMLFileName(),
									     exportDialog.isDataOnly(),
									     exportDialog.getXSFileName());
				}
				else
				{
					resultViewer.exportToXML(exportDialog.getXMLFileName(),
								exportDialog.isDataOnly());
				}
			}
		}
		finally
		{
			// Runs whether or not an export fails. The export viewer is not closed, as closing it
			// would clear the communicator that the owner still shows.
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Closes the TOC only while it is showing, then the TOC target pane and every cached drill
	 * window, and only then the frame, so no child window outlives it.
	 */
	public void dispose()
	{
		if(this.tableOfContents != null && this.tableOfContents.isContentsOn())
		{
			this.tableOfContents.dispose();
		}
		if(this.drillDownViewerPane != null)
		{
			this.drillDownViewerPane.dispose();
		}
		this.removeAllDrillDownCard();
		super.dispose();
	}

	/**
	 * Requires viewIt to have run, since it reads the holder's viewer. It takes the resolution and
	 * data stream 0 from the communicator, converts the page area to pixels, resizes the viewer to
	 * that area, and reloads.
	 */
	public void refresh()
	{
		JReportViewer rv;
		int resolution=communicator.getResolution();
		DataStream ds=(DataStream) communicator.getDataStream(0);
		rv=viewerHolder.getViewer();
		rv.setResolution(resolution);
		Rectangle pageArea=ds.getPageArea();
		pageArea.x = Unit.convertUnitToPixel(pageArea.x, resolution);
		pageArea.y = Unit.convertUnitToPixel(pageArea.y, resolution);
		pageArea.width = Unit.convertUnitToPixel(pageArea.width, resolution);
		pageArea.height = Unit.convertUnitToPixel(pageArea.height, resolution);
		rv.setSize(pageArea.width, pageArea.height);
		viewerHolder.reload();
	}

	/**
	 * jdk is 0, 1 or 2 from the three print commands and is passed on to choose the printing path.
	 * A missing print attribute is reported in a dialog; any other exception propagates to the
	 * caller.
	 */
	private void print(int jdk){
		try
		{

			jet.swingviewer.JReportSwingPrinter.printInSameProcess(this,
				this.communicator,
				null,
				true,
				null,
				true,
				null,
				jdk,
				false,
				false,
				JViewResource.getMessage("TV_PRINT_TITLE"),
				null,
				null);
		}
		catch(NoSuchPrintAttributeException nex)
		{
			JOptionPane.showMessageDialog(
					this,
					JViewResource.getMessage("TV_PRINTERATTRIBUTEERROR") + nex.getMessage(),
					JViewResource.getMessage("TV_ERROR"),
					JOptionPane.ERROR_MESSAGE);
			nex.printStackTrace();
		}
	}

 }
