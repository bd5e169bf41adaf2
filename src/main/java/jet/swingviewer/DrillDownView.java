/*
 * Frame that shows a drill-down report viewer on a gray TPaintBoard with a vertical and a
 * horizontal scroll bar, all held in one JPanel laid out by ViewerLayout. The constructor only
 * stores the communicator, data stream, page and group-by; getDrillDownViwer then calls
 * initViewer, which builds the BorderedViewer, hooks a Scroller to both bars, shows the frame and
 * starts a one-second timer for ReloadAction. Scroller, ReloadAction and ViewerLayout read and
 * write this class's package-private fields directly, so contentSize, isFinished, the margins and
 * the bars are state shared among them.
 */
package jet.swingviewer;

import guitools.toolkit.TPaintBoard;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.Timer;

import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.DataStream;
import jet.thinviewer.JReportDrillDownViewer;
import jet.thinviewer.viewerSizeChangedListener;

public class DrillDownView extends JFrame implements viewerSizeChangedListener {
    /**
     * Pixel gap kept around the viewer; the layout, Scroller and ReloadAction add twice this value
     * to the content size when setting scroll ranges.
     */
    int horizontalMargin = 5;
    int verticalMargin = 5;
    protected ImageIcon titleImage = null;
    Communicator communicator;
    private DataStream dataStream;
    private String groupBy;
    
    /**
     * Cleared by ReloadAction after its first tick, so null means the first reload has already
     * run.
     */
    Timer refreshTimer = null;
    JPanel sheet;
    JScrollBar verticalScrollBar = new JScrollBar(JScrollBar.VERTICAL);
    JScrollBar horizontalScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
    DSPage page;
    protected JReportDrillDownViewer drillDownViewer;
    TPaintBoard paintBoard = new TPaintBoard();
    
    boolean directShow;
    /**
     * Set by ReloadAction from the engine's finished flag and forced to true by each layout pass;
     * the layout refreshes contentSize from the viewer only while it is true.
     */
    boolean isFinished = false;
    
    /**
     * Creates drillDownViewer and scroller, which the layout and listeners dereference, so it must
     * run before the frame is used. contentSize starts at a tenth of the page area, e.g.
     * 8500x11000 gives 850x1100, until the viewer's real size replaces it.
     */
    public void initViewer(DSPage page, String groupBy, DataStream dataStream) {
        drillDownViewer = new BorderedViewer(this, dataStream, groupBy);
        drillDownViewer.setCurPage(page);
        Rectangle pageArea = dataStream.getPageArea();
        drillDownViewer.setBounds(0, 0, pageArea.width, pageArea.height);
        contentSize = new Dimension(pageArea.width / 10, pageArea.height / 10);
        paintBoard.add(drillDownViewer);
        paintBoard.setBackground(Color.gray);
        scroller = new Scroller(this);
        
        horizontalScrollBar.addAdjustmentListener(scroller);
        verticalScrollBar.addAdjustmentListener(scroller);
        sheet = new JPanel();
        sheet.add(paintBoard, "Center");
        sheet.add(verticalScrollBar, "East");
        sheet.add(horizontalScrollBar, "South");
        sheet.setBackground(Color.gray);

        Rectangle viewerArea = drillDownViewer.getViewerArea();
    
        paintBoard.add(drillDownViewer);
        paintBoard.setBackground(Color.gray);

        getContentPane().add(sheet);
        drillDownViewer.runThread();
        sheet.setBounds(5,5,viewerArea.width,viewerArea.height);                    
        // ViewerLayout ignores the constraint strings given above and places the board and both
        // bars itself.
        sheet.setLayout(new ViewerLayout(this));
        sheet.setBounds(15,15,viewerArea.width,viewerArea.height);                    
        show();
        // The timer's first tick, about a second later, sizes the scroll bars and performs the
        // first reload.
        startRefreshTimer();
    }
    

    Scroller scroller;

    /**
     * A changed bar value fires Scroller, which shifts the board; the bars' maximum sizes are then
     * reset from the viewer.
     */
    public void scrolls(int x, int y) {
        horizontalScrollBar.setValue(x);
        verticalScrollBar.setValue(y);
        changeContentsSize();
    }

    Dimension contentSize;

    /**
     * Only stores its arguments and places the frame at (20,20) with size 800x400.
     */
    public DrillDownView(Communicator gc, DataStream dataStream, DSPage page, String groupBy, boolean directShow) {
        super(groupBy);
        this.communicator = gc;
        this.dataStream = dataStream;
        this.page = page;
        this.groupBy = groupBy;
        this.directShow = directShow;
        setBounds(20, 20, 800, 400);
        getContentPane().setLayout(new java.awt.BorderLayout());
    }
    

    // One-shot timer that sizes the scroll bars to the viewer and reloads it.
    private synchronized void startRefreshTimer(){
        refreshTimer = new Timer(1000, new ReloadAction(this));
        refreshTimer.start();
    }

    public void setViewer(JReportDrillDownViewer drillDownViewer) {
        this.drillDownViewer = drillDownViewer;
        drillDownViewer.setLocation(horizontalMargin, verticalMargin);
    }

    /**
     * Returns the horizontal value first and the vertical value second, the same order
     * setScrollPosition takes.
     */
    public int[] getScrollPosition() {
        int[] result = new int[2];
        result[0] = horizontalScrollBar.getValue();
        result[1] = verticalScrollBar.getValue();

        return result;
    }

    public void setScrollPosition(int x, int y) {
        horizontalScrollBar.setValue(x);
        verticalScrollBar.setValue(y);
    }

    /**
     * get the communicator
     */
    public Communicator getCommunicator() {
        return communicator;
    }


    /**
     * set the communicator
     * @param communicator The communicator to use.
     */
    public void setCommunicator(Communicator communicator) {
        this.communicator = communicator;
    }

    /**
     * set the datastream to take data
     * @param dataStream The datastream used by the drilldown report
     */
    public void setDataStream(DataStream dataStream) {
        this.dataStream = dataStream;
    }

    
    /**
     * set the group-by string passed to the viewer.
     * @param groupBy The group-by string
     */
    public void setGroupBy(String groupBy) {
        this.groupBy = groupBy;
    }

    /**
     * set the maximum sizes of the scroll bars from the viewer size
     *
     */
    public void changeContentsSize() {
        horizontalScrollBar.setMaximumSize(new Dimension((int)drillDownViewer.getSize().getWidth(), 25));
        verticalScrollBar.setMaximumSize(new Dimension(25, (int)drillDownViewer.getSize().getHeight())); 
    }

    /**
     * Sets the frame's icon image.
     * @param titleImage the icon image
     * @return false if the image is null
     */
    public boolean setTitleImage(ImageIcon titleImage) {
        if(titleImage != null) {
            this.titleImage = titleImage;
            setIconImage(titleImage.getImage());
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * initialize and get <code>JReportDrillDownViewer</code>.
     */
    public JReportDrillDownViewer getDrillDownViwer() {
        // Each call runs initViewer again, creating a new viewer and starting another refresh
        // timer.
        initViewer(page, groupBy, dataStream);
        return drillDownViewer;
    }

    public void refresh() {
        // Converts each coordinate of the first data stream's page area from units to pixels at
        // the communicator's resolution.
        int resolution = communicator.getResolution();
        Rectangle pageArea = ((DataStream)communicator.getDataStream(0)).getPageArea();
        pageArea.x = Unit.convertUnitToPixel(pageArea.x, resolution);
        pageArea.y = Unit.convertUnitToPixel(pageArea.y, resolution);
        pageArea.width = Unit.convertUnitToPixel(pageArea.width, resolution);
        pageArea.height = Unit.convertUnitToPixel(pageArea.height, resolution);
    }

    public void viewerSizeChanged(Dimension size) {
        // Marks the frame invalid and validates it at once so containers needing layout are laid
        // out again.
        invalidate();
        validate();
    }
}
