/*
 * Shows one page of a report as AWT components and lets the user move through the pages. A global
 * page number is mapped onto a tree of communicators, starting from mainComm, to find the
 * communicator and local page to show. setPageAndCommunicator records an undo snapshot and
 * switches curComm and curPageNumber. The private gotoPage then stops any running builder, clears
 * viewerClient and calls runThread. run(), either on a new thread or inline, sizes the client area
 * and calls addChild, which creates a render for each page object. paint draws the background,
 * margins, tables, fills and outlines in a fixed order, while the mouse and key handlers follow
 * links, rubber-band select fields and copy them with Ctrl+C.
 */
package jet.thinviewer;

import guitools.Painter;
import guitools.toolkit.EvaluationTool;
import guitools.toolkit.FigurePeer;
import guitools.toolkit.TComponent;
import guitools.toolkit.TContainer;
import guitools.toolkit.TransparentPeer;
import guitools.toolkit.Unit;

import html.HelpFrame;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Stack;
import java.util.Vector;

import jet.JViewResource;
import jet.connect.DbChar;
import jet.connect.Record;
import jet.controls.editor.UndoRedoListener;
import jet.datastream.CommNode;
import jet.datastream.Communicator;
import jet.datastream.DSColumn;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSTable;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.swingviewer.ClickActionListener;
import jet.ie.PJFCommunicator;
import jet.log.JRLogger;
import jet.log.JRLoggingUtil;
import jet.udo.JRObjectLinkRender;
import jet.udo.JRObjectRender;
import jet.udos.IEExecuter;
import jet.util.DynamicClassManager;
import jet.util.FontSets;
import jet.util.Propertiable;
import jet.util.PropertySetable;
import jet.util.SystemTools;
import jet.util.TempFile;
import jet.util.TreeIterater;

/**
 * This is a Report Rendering Panel used to render a report. In most
 * cases it could be embedded into some Container.
 */
public class JReportViewer
    extends TContainer implements Runnable, ChartDrillDownImplementor {

  /**
   * Colour of the dashed margin lines that paint draws while showMargin is true.
   */
  private Color marginColor = Color.blue;
  /**
   * Values returned by getStatus: runThread sets RUNNING, addChildNotify sets OK unless a kill was
   * requested, a missing page or failed section render sets ERROR, and killThread sets STOP.
   */
  public static final int
      STATUS_ERROR = -1,
      STATUS_PENDING = 0,
      STATUS_RUNNING = 1,
      STATUS_STOP = 2,
      STATUS_OK = 4;

  protected int status = STATUS_PENDING;
  protected DataStream dataStream = null;
  /**
   * Communicator whose page is shown; it differs from mainComm after following a link or paging
   * into a linked communicator, and paint and page building read from it.
   */
  protected Communicator curComm = null;
  protected Communicator mainComm = null;
  /**
   * One-based page number local to curComm, not to the whole report; addChildWithoutNotify sets it
   * to -1 when the page cannot be fetched, which stops run() from repainting.
   */
  protected int curPageNumber = 1;
  /**
   * Holds the render components of the current page; run() places it on the printable area, and
   * child bounds are relative to it, which is why paint adds its x and y to every child rectangle.
   */
  protected TContainer viewerClient = new TContainer();
  /**
   * Builder thread started by runThread; killThread joins it and clears the reference.
   */
  protected Thread thread = null;
  protected JetRptDrillDown drillDownImplement = null;
  protected JetRptShowPageLabel showPageNumberImplement = null;
  protected viewerSizeChangedListener sizeChangedListener = null;
  private Vector clickListeners = null;
  protected UndoRedoListener undoRedoListener;
  /**
   * Read between page objects in addChildWithoutNotify so a join in killThread ends soon, and
   * stops addChildNotify from reporting STATUS_OK for a cancelled build.
   */
  private boolean killRequested = false;
  private boolean showMargin;
  /**
   * Width of the last visible JReportTable that paint found; it keeps its value between paints and
   * is passed as the forced width to sections painted later, with -1 meaning no table seen yet.
   */
  private int tableWidth = -1;
  static Class dataToolClass;

  // cached render classes
  private static Class barcodeClass;
  private static Class fieldClass;
  private static Class tableClass;
  private static Class columnClass;
  private static Class gtBoxClass;
  private static Class lineClass;
  private static Class roundBoxShapeClass;
  private static Class arcShapeClass;
  private static Class ovalShapeClass;
  private static Class crossTabClass;
  private static Class subReportClass;
  private static Class textObjectClass;
  private static Class chartPlatformClass;
  private static Class chartCoordinatepaperClass;
  private static Class chart2DCoordinatepaperClass;
  private static Class chartLegendClass;
  private static Class chartLabelClass;
  private static Class mapClass;
  private static Class areaClass;
  private static Class mediaFieldClass;
  private static Class pictureClass;
  private static Class sectionClass;
  private static Class containerClass;
  private static Class viewerClass;
  private static Class chartDataToolClass;

  static {
    // Any Throwable is swallowed here, including the NoClassDefFoundError that loadClass throws,
    // so a missing class only leaves dataToolClass null.
    try {
      dataToolClass = (chartDataToolClass != null) ? chartDataToolClass :
          (chartDataToolClass = loadClass("jet.datastream.ChartDataTool"));
    }
    catch (Throwable t) {
    }
  }

  /**
   * 设置大小改变监听器
   * @param viewerSizeChangedListener viewerSizeChangedListener
   */
  public void setSizeChangedListener(viewerSizeChangedListener
                                     viewerSizeChangedListener) {
    sizeChangedListener = viewerSizeChangedListener;
  }

  /**
   * 添加点击动作监听器
   * @param listener ClickActionListener
   */
  public void addClickActionListener(ClickActionListener listener) {
    // The list is created on the first add; duplicates are not filtered, so a listener added twice
    // is called twice by clickOnField.
    if (clickListeners == null) {
      clickListeners = new Vector(3);
    }
    clickListeners.addElement(listener);
  }

  /**
   * 停止线程, 状态置为 STATUS_STOP
   * @see JReportViewer#getStatus()
   */

  public synchronized void killThread() {
    // Sets killRequested so the build loop breaks, then blocks the caller in join until the
    // builder finishes. The status becomes STOP even when no thread was running.
    if (thread != null) {
      killRequested = true;
      try {
        thread.join();
      }
      catch (InterruptedException je) {
        // An interrupted join is only logged; the thread reference and flag are cleared either
        // way.
        if (logger.isErrorEnabled())
          logger.error("", je);
      }
      thread = null;
      killRequested = false;
    }
    status = STATUS_STOP;
  }

  /**
   * 返回section组值的文本内容, DbChar按communicator的编码解码
   */
  public String getDSSectionName(DSSection section) {
    // A null group value yields the literal "Report".
    if (section.groupValue == null) {
      return "Report";
    }
    else if (section.groupValue instanceof DbChar && curComm.getEncoding() != null) {
      if (section.groupValue != null && section.groupValue.getColDesc() != null && section.
          groupValue.getColDesc().getColIndex() == -1) {
        return section.groupValue.toString();
      }
      try {
        return new String( ( (DbChar) (section.groupValue)).getRaw(),
                          curComm.getEncoding());
      }
      catch (UnsupportedEncodingException uee) {
        return section.groupValue.toString();
      }
    }
    else {
      return section.groupValue.toString();
    }
  }

  /**
   * 将当前页转到第 pageNumber 页, 超出范围时取首页或末页
   *
   * @param pageNumber int
   * @see JReportViewer#getStatus()
   *
   * @return int
   */
  public int toPage(int pageNumber) {
    // Takes no action and returns the request when it already equals the current global page.
    // Otherwise the request is clamped before navigation: with 10 pages, 15 becomes 10 and 0
    // becomes 1. The clamped value is returned.
    if (getCurrentPageNumber() == pageNumber) {
    }
    else {
      if (pageNumber > getTotalPageNumber()) {
        pageNumber = getTotalPageNumber();
      }
      else if (pageNumber < 1) {
        pageNumber = 1;
      }
      gotoPage(pageNumber);
    }
    return pageNumber;
  }

  /**
   * 转到报表第 pageNumber页
   *
   * @param pageNumber int
   * @see JReportViewer#getStatus()
   *
   * @return String
   */
  public String gotoPage(int pageNumber) {
    return gotoPage(pageNumber, true);
  }

  public String gotoPage(int pageNumber, boolean refresh) {
    // Maps a global page number to a communicator by walking the tree from mainComm and
    // subtracting page counts. Example: main has 3 pages and the next linked communicator has 5; a
    // request for 6 leaves 3, which fits the linked one as its local page 3. Returns the TV_OK
    // message on success, otherwise TV_NOMOREPAGE.
    String returnStateMsg = JViewResource.getMessage("TV_NOMOREPAGE");
    if (pageNumber < 1) {
      return returnStateMsg;
    }
    try {
      TreeIterater iter = new TreeIterater(new CommNode(mainComm), false);
      Object returnComm, returnPage;
      CommNode cn;
      while ( (cn = (CommNode) iter.next()) != null) {
        Communicator comm = cn.getComm();
        if (comm == null) {
          return returnStateMsg;
        }
        int totalPageNum = comm.getPageNum();
        if (pageNumber <= totalPageNum) {
          setPageAndCommunicator(pageNumber, comm);
          // With refresh false only curComm, dataStream and curPageNumber change and nothing is
          // rebuilt or repainted.
          if (refresh) {
            gotoPage();
          }
          returnStateMsg = JViewResource.getMessage("TV_OK");
          break;
        }
        else {
          // The request did not fit this communicator, so its pages are skipped and the search
          // continues in the next one.
          pageNumber -= totalPageNum;
        }
      }
    }
    catch (ArrayIndexOutOfBoundsException arrayOutOfBoundsException) {
      if (logger.isErrorEnabled())
        logger.error("", arrayOutOfBoundsException);
    }
    return returnStateMsg;
  }

  /**
   * killThread runs first so no builder is still adding to viewerClient while clear empties it.
   * With threading on, runThread returns before the new page is built. The scroll is reset only
   * when doSaveUndoRedoInfo is true, so undo and redo can restore their own scroll positions
   * afterwards.
   */
  private void gotoPage() {
    killThread();
    clear();
    runThread();

    if (doSaveUndoRedoInfo && sizeChangedListener != null) {
      sizeChangedListener.scrolls(0, 0);
      sizeChangedListener.setScrollPosition(0, 0);
    }
    if (showPageNumberImplement != null) {
      // The page label gets the global current and total pages and whether the engine has
      // finished.
      showPageNumberImplement.setCurrentPageNumber(getCurrentPageNumber(),
          getTotalPageNumber(), reportEnd());
    }
  }

  /**
   * Hands every current page component, with its subtree, to the recycler.
   */
  public void freeViewerObject() {
    for (int i = 0; i < viewerClient.getComponentCount(); i++) {
      freeViewerObject(viewerClient.getComponent(i));
    }
  }

  /**
   * Depth first, so children are recycled before their container. A JReportChartPlatform and
   * everything under it are skipped entirely.
   */
  static void freeViewerObject(Component component) {
    if (!(component instanceof JReportChartPlatform)) {
      if (component instanceof Container) {
        Container container = (Container) component;
        for (int i = 0; i < container.getComponentCount(); i++) {
          freeViewerObject(container.getComponent(i));
        }
      }
      ViewerRecycler.recycleObject(component);
    }
  }

  public void setDrillDownImplement(JetRptDrillDown drillDownImplement) {
    this.drillDownImplement = drillDownImplement;
  }

  /**
   * Does nothing without a drill-down implementor. The page is fetched with the section's
   * sub-index, the local page, the record and template indexes and the BranchIdx template
   * property, which must hold an Integer.
   */
  public void drillDown(String title, DSSection section) {
    if (drillDownImplement != null) {
      DSPage page = curComm.getDrillDownPage(section.getDataStream().
                                             getSubIndex(),
                                             curPageNumber,
                                             section.getRecordIndex(),
                                             section.getTemplateIndex(),
                                             ( (Integer) (section.getTemplate().getPropertyByName(
                                                 "BranchIdx").getObject())).
                                             intValue());
      // A section with a null group value gets the TV_NULL message as its card group text.
      drillDownImplement.addDrillDownCard(page, title,
                                          ( (section.groupValue == null) ?
                                           JViewResource.getMessage(
                                               "TV_NULL") : getDSSectionName(
                                                   section)),
                                          dataStream);
    }
  }

  /**
   * Follows a link result. A link to another communicator navigates only when the target page is
   * above 0; any other link condition is resolved to a URL string and opened outside the viewer.
   */
  public void gotoPage(JRObjectResult res) {
    int tocLinkedCommIdx = res.getLinkComm();
    if (tocLinkedCommIdx != -1) {
      int pageNum = curComm.getLinkedComm(tocLinkedCommIdx).getLinkedPage(res.
          getLinkCondition());
      if (pageNum > 0) {
        setPageAndCommunicator(pageNum,
                               curComm.getLinkedComm(tocLinkedCommIdx));
        gotoPage();
      }
    }
    else {
      String url = (curComm == null) ? null : curComm.getLinkedInfo(res.
          getLinkCondition());
      if (url != null) {
        try {
          // Throwing here sends a URL containing CR or LF into the catch block below, which shows
          // it in the help frame instead of passing it to a command.
          if (hasLineBreak(url)) {
            throw new MalformedURLException(url);
          }
          Runtime runtime = Runtime.getRuntime();
          // On the Windows NT family an internet shortcut file is written and opened with cmd /c
          // start. After the process ends, waiting up to 3 seconds on this monitor keeps the file
          // on disk a while longer before it is deleted.
          if (SystemTools.isWinNT) {
            File file = tempFile.createTempFile();
            FileOutputStream fos = new FileOutputStream(file);
            PrintWriter ps = new PrintWriter(fos);
            ps.println("[InternetShortcut]");
            ps.println("URL=" + url);
            ps.println("Modified=F0DB6E5C9293BE0179");
            ps.close();
            fos.close();
            Process p = runtime.exec("cmd /c start " + file.getAbsolutePath());
            p.waitFor();
            synchronized (this) {
              try {
                // wait needs this object's monitor, hence the synchronized block; any exception
                // during the wait is ignored.
                this.wait(3000);
              }
              catch (Exception ex) {
              }
            }
            file.delete();
          }
          else {
            // The URL is passed as a separate array element rather than joined into one command
            // string.
            runtime.exec(new String[] {"start", url});
          }
        }
        catch (Exception ioException) {
          // Any failure of the external launch, including the line-break case, falls back to a
          // help frame created once and shared by all viewers. A MalformedURLException from new
          // URL is an IOException and is only logged.
          try {
            if (helpFrame == null) {
              helpFrame = new HelpFrame();
            }
            helpFrame.setLocation(new URL(url));
          }
          catch (IOException aioException) {
            if (logger.isErrorEnabled())
              logger.error("", aioException);
          }
        }
      }
    }
  }

  private static boolean hasLineBreak(String s) {
    return s.indexOf('\n') >= 0 || s.indexOf('\r') >= 0;
  }

  public DataStream getDataStream() {
    return dataStream;
  }

  public void setDataStream(DataStream stream) {
    dataStream = stream;
  }

  /**
   * While dragging a selection, the selected fields are rebuilt from scratch on each event. The
   * XOR rectangle is erased by drawing the old one again and then drawing the new one, but only
   * when the rectangle changed and at least one field is selected.
   */
  protected void processMouseMotionEvent(MouseEvent e) {
    if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
      if (selecting) {
        Point ep = e.getPoint();
        if (selectedFields == null) {
          selectedFields = new Vector();
        }
        else {
          selectedFields.removeAllElements();
        }
        Rectangle rect = computeSelectionRect(sp, ep);
        if (!rect.equals(selectionRect)) {
          if (selectedFields.size() > 0) {
            Graphics g = getGraphics();
            try {
              drawSelectionRect(g);
              selectionRect = rect;
              drawSelectionRect(g);
            }
            finally {
              g.dispose();
            }
          }
        }
      }
    }
    else if (e.getID() == MouseEvent.MOUSE_MOVED) {
      // The component's cursor is saved only when the pointer enters a different link component,
      // so removeLink can later restore its cursor from before the hand was shown.
      Component component = isLinkable(this, e.getPoint());
      if (component != null) {
        if (component != linkComponent) {
          savedCursor = component.getCursor();
        }
        component.setCursor(new Cursor(Cursor.HAND_CURSOR));
        linkComponent = component;
        super.processMouseMotionEvent(e);
        return;
      }
      // Not over a link, so any hand cursor set earlier is put back.
      removeLink();
    }
    super.processMouseMotionEvent(e);
  }

  /**
   * 该方法是响应键盘事件, Ctrl+C 将选中的字段复制到剪贴板
   */
  protected void processKeyEvent(KeyEvent evt) {
    // Only key presses with Control held and the C key copy; the event still goes on to the
    // superclass.
    if (evt.getID() == KeyEvent.KEY_PRESSED &&
        evt.isControlDown()
        && evt.getKeyCode() == KeyEvent.VK_C) {
      copySelection();
    }
    super.processKeyEvent(evt);
  }

  /**
   * Drawing the XOR rectangle a second time erases it, and then all selection state is reset.
   * getGraphics must return a context, so the component has to be displayable.
   */
  private void endSelection() {
    Graphics g = getGraphics();
    try {
      drawSelectionRect(g);
    }
    finally {
      g.dispose();
    }
    selectionRect = null;
    selectedFields = null;
    selecting = false;
  }

  /**
   * Maps the object type code to a render class and takes an instance from ViewerRecycler. The
   * order of tests matters: 264 has the 0x100 bit set (264 = 0x108), so it must come before the
   * bit test. Exact codes such as 128 and 129 are likewise tested before the 0x200 bit. A code
   * with both 0x1000 and an earlier bit set takes the earlier branch. Unknown codes yield null.
   */
  static JRObjectRender createRender(JRObjectResult dataItem) {
    int type = dataItem.getObjectType();
    JRObjectRender render = null;
    Propertiable p = dataItem.getPropertyByName("Invisible");
    // Objects whose Invisible property is true get no render, and null is returned to the caller.
    if (p != null && p.getObject() != null && ( (Boolean)p.getObject()).booleanValue()) {
      return render;
    }
    if (type == 264) {
      render = (JRObjectRender) ViewerRecycler.getObject( (barcodeClass != null)
          ? barcodeClass :
          (barcodeClass = loadClass("jet.thinviewer.JReportBarcode")));
    }
    else if ( (type & 0x100) == 0x100) {
      render = (JRObjectRender) ViewerRecycler.getObject( (fieldClass != null)
          ? fieldClass :
          (fieldClass = loadClass("jet.thinviewer.JReportField")));
    }
    else if (type == 16385) {
      render = (JRObjectRender) ViewerRecycler.getObject( (tableClass != null)
          ? tableClass :
          (tableClass = loadClass("jet.thinviewer.JReportTable")));
    }
    else if (type == 16386) {
      render = (JRObjectRender) ViewerRecycler.getObject( (
          columnClass != null) ? columnClass :
          (columnClass = loadClass("jet.thinviewer.JReportColumn")));
    }
    else if (type == 23) {
      render = (JRObjectRender) ViewerRecycler.getObject( (gtBoxClass != null) ?
          gtBoxClass :
          (gtBoxClass = loadClass("jet.thinviewer.JReportGTBox")));
    }
    else if (type == 22) {
      render = (JRObjectRender) ViewerRecycler.getObject( (lineClass != null) ?
          lineClass :
          (lineClass = loadClass("jet.thinviewer.JReportLine")));
    }
    else if (type == 20) {
      render = (JRObjectRender) ViewerRecycler.getObject(
          (roundBoxShapeClass != null) ? roundBoxShapeClass :
          (roundBoxShapeClass = loadClass(
          "jet.thinviewer.JReportRoundBoxShape")));
    }
    else if (type == 18) {
      render = (JRObjectRender) ViewerRecycler.getObject(
          (arcShapeClass != null) ? arcShapeClass :
          (arcShapeClass = loadClass("jet.thinviewer.JReportArcShape")));
    }
    else if (type == 19) {
      render = (JRObjectRender) ViewerRecycler.getObject(
          (ovalShapeClass != null) ? ovalShapeClass :
          (ovalShapeClass = loadClass("jet.thinviewer.JReportOvalShape")));
    }
    else if (type == 34) {
      render = (JRObjectRender) ViewerRecycler.getObject(
          (crossTabClass != null) ? crossTabClass :
          (crossTabClass = loadClass("jet.thinviewer.JReportCTCrossTab")));
    }
    else if (type == 33) {
      render = (JRObjectRender) ViewerRecycler.getObject(
          (subReportClass != null) ? subReportClass :
          (subReportClass = loadClass("jet.thinviewer.JReportSubReport")));
    }
    else if (type == 37) {
      // Codes 33 and 37 share the subreport render, and codes 72 and 75 further down share the
      // coordinate-paper render.
      render = (JRObjectRender) ViewerRecycler.getObject(
          (subReportClass != null) ? subReportClass :
          (subReportClass = loadClass("jet.thinviewer.JReportSubReport")));
    }
    else if (type == 36) {
      render = (JRObjectRender) ViewerRecycler.getObject(
          (textObjectClass != null) ? textObjectClass :
          (textObjectClass = loadClass("jet.thinviewer.JReportTextObject")));
    }
    else if (type == 71) {
      render = (JRObjectRender) ViewerRecycler.getObject(
          (chartPlatformClass != null) ? chartPlatformClass :
          (chartPlatformClass = loadClass("jet.thinviewer.JReportChartPlatform")));
    }
    else if (type == 72) {
      render = (JRObjectRender) ViewerRecycler.getObject(
          (chartCoordinatepaperClass != null) ? chartCoordinatepaperClass :
          (chartCoordinatepaperClass = loadClass("jet.thinviewer.JReportChartCoordinatepaper")));
    }
    else if (type == 74) {
      render = (JRObjectRender) ViewerRecycler.getObject(
          (chart2DCoordinatepaperClass != null) ? chart2DCoordinatepaperClass :
          (chart2DCoordinatepaperClass = loadClass("jet.thinviewer.JReportChart2DCoordinatepaper")));
    }
    else if (type == 75) {
      render = (JRObjectRender) ViewerRecycler.getObject(
          (chartCoordinatepaperClass != null) ? chartCoordinatepaperClass :
          (chartCoordinatepaperClass = loadClass("jet.thinviewer.JReportChartCoordinatepaper")));
    }
    else if (type == 70) {
      render = (JRObjectRender) ViewerRecycler.getObject(
          (chartLegendClass != null) ? chartLegendClass :
          (chartLegendClass = loadClass("jet.thinviewer.JReportChartLegend")));
    }
    else if (type == 69) {
      render = (JRObjectRender) ViewerRecycler.getObject(
          (chartLabelClass != null) ? chartLabelClass :
          (chartLabelClass = loadClass("jet.thinviewer.JReportChartLabel")));
    }
    else if (type == 40) {
      render = (JRObjectRender) ViewerRecycler.getObject(
          (mapClass != null) ? mapClass :
          (mapClass = loadClass("jet.thinviewer.JReportMap")));
    }
    else if (type == 41) {
      render = (JRObjectRender) ViewerRecycler.getObject(
          (areaClass != null) ? areaClass :
          (areaClass = loadClass("jet.thinviewer.JReportArea")));
    }
    else if (type == 129) {
      render = (JRObjectRender) ViewerRecycler.getObject(
          (mediaFieldClass != null) ? mediaFieldClass :
          (mediaFieldClass = loadClass("jet.thinviewer.JReportMediaField")));
    }
    else if (type == 128) {
      render = (JRObjectRender) ViewerRecycler.getObject(
          (pictureClass != null) ? pictureClass :
          (pictureClass = loadClass("jet.thinviewer.JReportPicture")));
    }
    else if ( (type & 0x200) == 0x200) {
      render = (JRObjectRender) ViewerRecycler.getObject( (sectionClass != null)
          ? sectionClass :
          (sectionClass = loadClass("jet.thinviewer.JReportSection")));
    }
    else if (type == 32) {
      render = (JRObjectRender) ViewerRecycler.getObject( (containerClass !=
          null) ? containerClass :
          (containerClass = loadClass("jet.thinviewer.JReportContainer")));
    }
    else if (type == 8192) {
      // A reference is resolved recursively, so the referenced object's own type and Invisible
      // property decide the render.
      return createRender( ( (DSReference) dataItem).getRefData());
    }
    else if ( (type & 0x1000) !=
             0) {
      try {
        // Class named by the UDORenderName property, created with newInstance each time rather
        // than recycled; any exception is logged and null is returned.
        render = (JRObjectRender) DynamicClassManager.getInstance().getClass( (
            String) dataItem.getPropertyByName("UDORenderName").getObject()).
            newInstance();
      }
      catch (Exception ex) {
        if (logger.isErrorEnabled())
          logger.error("", ex);
      }
    }
    return render;
  }

  public void setResolution(int resolution) {
    // run() overwrites this with mainComm's resolution each time it recomputes the layout.
    res = resolution;
  }

  /**
   * 向viewerClient添加当前页组件,并刷新显示
   */
  protected void addChild() {
    // Builds the page's components first and only then attaches viewerClient and validates.
    addChildWithoutNotify();
    addChildNotify();
  }

  /**
   * @return int[]{page index in JReportViewer,hScrollPos,vScrollPos	}
   */
  private int[] saveViewState() {
    // Snapshot for undo and redo as {global page, horizontal scroll, vertical scroll}; both scroll
    // values stay 0 without a size listener.
    int[] ret = new int[3];
    ret[0] = getCurrentPageNumber();
    if (sizeChangedListener != null) {
      int scrollPos[] = sizeChangedListener.getScrollPosition();
      ret[1] = scrollPos[0];
      ret[2] = scrollPos[1];
    }
    return ret;
  }

  /**
   * @return int 当前状态, STATUS_ERROR、STATUS_PENDING、STATUS_RUNNING、STATUS_STOP 或 STATUS_OK
   */
  public int getStatus() {
    return status;
  }

  /**
   * 计算当前页以前的总页数
   * @return int 当前页以前的总页数 注意：该方法会不停调用getPageNum,注意效率
   */
  private int countPagesBefore() {
    // Adds up the page counts of the communicators visited before curComm in tree order. Example:
    // main has 3 pages and curComm comes next, so this returns 3 and local page 2 becomes global
    // page 5. getPageNum is called on every communicator passed.
    int totalPages = 0;
    TreeIterater iter = new TreeIterater(new CommNode(mainComm), false);
    Object returnComm, returnPage;
    CommNode cn;
    while ( (cn = (CommNode) iter.next()) != null) {
      Communicator comm = cn.getComm();
      if (comm == curComm) {
        break;
      }
      else {
        totalPages += comm.getPageNum();
      }
    }
    return totalPages;
  }

  /**
   * Releases the data stream, components, communicators and listeners; viewerClient and both
   * communicators are null afterwards, so the viewer cannot build or paint another page.
   */
  public void clearMem() {
    if (dataStream != null) {
      dataStream.clearMem();
      dataStream = null;
    }
    curPageNumber = 1;
    if (viewerClient != null) {
      viewerClient.removeAll();
      viewerClient = null;
    }
    if (thread != null) {
      thread.stop();
    }
    drillDownImplement = null;
    showPageNumberImplement = null;
    dataStream = null;
    curComm = null;
    mainComm = null;
    sizeChangedListener = null;
    if (clickListeners != null) {
      clickListeners.removeAllElements();
    }
    clickListeners = null;
    undoRedoListener = null;
    try {
      this.finalize();
    }
    catch (Throwable t) {
    }
  }

  /**
   * 向this添加viewerClient组件	 */
  protected void addChildNotify() {
    // validate is skipped only when the awt.toolkit property names one specific toolkit class.
    // That property is read only when the main communicator is not a PJFCommunicator, so in that
    // case validate always runs.
    add(viewerClient);
    String toolkitName = null;
    if (! (mainComm instanceof PJFCommunicator)) {
      toolkitName = System.getProperty("awt.toolkit");
    }
    if (toolkitName == null || !toolkitName.equals("com.eteks.awt.PJAToolkit")) {
      validate();
    }
    if (! (killRequested)) {
      status = STATUS_OK;
    }
    if (logger.isDebugEnabled()) {
      logger.debug("Trace info\nAfter add child for page " + curPageNumber);
    }
  }

  /**
   * The cursor is restored and both fields cleared only when the component's current cursor
   * differs from the saved one; otherwise the saved state is kept.
   */
  public void removeLink() {
    if (savedCursor != null) {
      if (!savedCursor.equals(linkComponent.getCursor())) {
        linkComponent.setCursor(savedCursor);
        savedCursor = null;
        linkComponent = null;
      }
    }
  }

  /**
   * A link to another communicator counts only when its target page is 0 or above; gotoPage itself
   * needs a page above 0. Any other link counts when curComm resolves the condition to non-null
   * info.
   */
  public boolean hasLink(DSField field) {
    // 链接到其他communicator时，检查目标页是否存在
    int linkedCommIdx = field.getLinkComm();
    if (linkedCommIdx != -1) {
      Communicator linkedComm = (curComm == null) ? null :
          curComm.getLinkedComm(linkedCommIdx);
      if (linkedComm != null) {
        int pageNum = linkedComm.getLinkedPage(field.getLinkCondition());
        if (pageNum < 0) {
          return false;
        }
        else {
          return true;
        }
      }
      return false;
    }
    String url = (curComm == null) ? null : curComm.getLinkedInfo(field.
        getLinkCondition());
    if (url == null) {
      return false;
    }
    return true;
  }

  /**
   * 鼠标点击字段时通知所有ClickActionListener
   * @param rec Record
   */
  public void clickOnField(Record rec) {
    // Listeners are called in the order they were added, on the caller's thread.
    if (clickListeners != null) {
      for (int i = 0; i < clickListeners.size(); i++) {
        ( (ClickActionListener) clickListeners.elementAt(i)).clickOnField(rec);
      }
    }
    return;
  }

  public Communicator getMainCommunicator() {
    return mainComm;
  }

  /**
   * The undo snapshot is taken before any field changes, so it records the page being left.
   * isChangeCommunicator tells run() whether to redo the layout and notify the size listener. comm
   * must be non-null because its stream is read at once.
   */
  private void setPageAndCommunicator(int pageNumber, Communicator comm) {
    if (doSaveUndoRedoInfo) {
      pushUndoState();
    }
    if (curComm != comm) {
      curComm = comm;
      isChangeCommunicator = true;
    }
    else {
      isChangeCommunicator = false;
    }
    dataStream = (DataStream) curComm.getDataStream(0);
    curPageNumber = pageNumber;
  }

  /**
   * The page-step methods go through gotoPage, so each pushes an undo entry; stepping past either
   * end returns TV_NOMOREPAGE and leaves the page unchanged.
   */
  public String firstPage() {
    return gotoPage(1);
  }

  public String nextPage() {
    return gotoPage(getCurrentPageNumber() + 1);
  }

  public String lastPage() {
    return gotoPage(getTotalPageNumber());
  }

  public Communicator getCommunicator() {
    return curComm;
  }

  /**
   * A missing class becomes a NoClassDefFoundError, an Error, so the catch-Exception blocks around
   * createRender calls do not catch it.
   */
  private static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException classNotFoundException) {
      throw new NoClassDefFoundError(classNotFoundException.getMessage());
    }
  }

  // support copy to clip board

  public void copySelection() {
    // selectedFields arrives sorted by y and then x. It is split into rows: a field starts a new
    // row when its top is at or below the bottom of the first field of the current row. Each row
    // is ordered by x, joined with tabs and ended with a newline.
    int selectedFieldsCount = (selectedFields == null) ? 0 : selectedFields.size();
    if (selectedFieldsCount > 0) {
      Toolkit tk = Toolkit.getDefaultToolkit();
      Clipboard cb = tk.getSystemClipboard();
      String text = "";
      JReportField aField;
      Rectangle aFieldRect;
      Rectangle lastFieldRect = null;
      Vector v = new Vector();
      for (int j = 0; j < selectedFieldsCount; j++) {
        aField = (JReportField) selectedFields.elementAt(j);
        aFieldRect = aField.mapBoundsToBoard();
        if (lastFieldRect == null) {
          lastFieldRect = aFieldRect;
          v.addElement(aField);
        }
        else {
          // Binary search over the row built so far: the insertion point moves right past every
          // field whose x is smaller, so the row stays ordered left to right.
          if (aFieldRect.y < lastFieldRect.y + lastFieldRect.height) { // resort of selectedFields
            int mid, low, high;
            mid = 0;
            low = 0;
            high = v.size();
            while (low != high) {
              mid = (low + high) / 2;
              if (aFieldRect.x > ( ( (TransparentPeer) v.elementAt(mid)).
                                  mapBoundsToBoard()).x) {
                mid++;
                low = mid;
              }
              else {
                high = mid;
              }
            }
            v.insertElementAt(aField, mid);
          }
        }
        // A row is emitted when a field starts a new row or the last field is reached. Example:
        // A(0,0) and B(50,0) of height 10, then C(0,20): C flushes "A\tB\n" and then begins its
        // own row.
        if (aFieldRect.y >= lastFieldRect.y + lastFieldRect.height ||
            j == selectedFieldsCount - 1) {
          for (int i = 0; i < v.size(); i++) {
            JReportField aSelectedField = (JReportField) v.elementAt(i);
            text += ( (i == 0) ? "" : "\t") + aSelectedField.text;
          }
          text += "\n";
          // If the last field starts a new row, no later pass would emit it, so its text is
          // appended alone right away.
          if (j != 0 && j == selectedFieldsCount - 1 &&
              aFieldRect.y >= lastFieldRect.y + lastFieldRect.height) {
            text += aField.text + "\n";
          }
          else {
            v.removeAllElements();
            lastFieldRect = aFieldRect;
            v.addElement(aField);
          }
        }
      }
      StringSelection stringSelection = new StringSelection(text);
      // The selection is set with no clipboard owner.
      cb.setContents(stringSelection, null);
    }
  }

  /**
   * Maps the drag points to board coordinates and builds a rectangle from them. The fields inside
   * that rectangle are collected into selectedFields. The result is then replaced by the union of
   * the selected fields' bounds and mapped back to component coordinates, so the drawn rectangle
   * hugs the selected fields.
   */
  private Rectangle computeSelectionRect(Point start, Point end) {
    Point s = mapToBoard(start.x, start.y);
    Point e = mapToBoard(end.x, end.y);
    Rectangle r = new Rectangle(Math.min(s.x, e.x), Math.min(s.y, e.y),
                                Math.abs(s.x - e.x), Math.abs(s.y - e.y));

    for (int i = 0; i < viewerClient.getComponentCount(); i++) {
      // Every viewerClient child is cast to TransparentPeer; only those that intersect and are
      // containers are searched.
      TransparentPeer section = (TransparentPeer) viewerClient.getComponent(i); // sections
      if (section.mapBoundsToBoard().intersects(r) &&
          section instanceof TContainer) {
        collectSelectedFields(r, (TContainer) section, selectedFields);
      }
    }

    Rectangle fr; // boundsToBoard of the field
    for (int i = 0; i < selectedFields.size(); i++) {
      fr = ( (TransparentPeer) selectedFields.elementAt(i)).mapBoundsToBoard();
      if (i == 0) {
        s.x = fr.x;
        s.y = fr.y;
        e.x = fr.x + fr.width;
        e.y = fr.y + fr.height;
      }
      else {
        s.x = Math.min(fr.x, s.x);
        s.y = Math.min(fr.y, s.y);
        e.x = Math.max(fr.x + fr.width, e.x);
        e.y = Math.max(fr.y + fr.height, e.y);
      }
    }
    // With no fields selected, s and e still hold the mapped drag points; the motion handler
    // ignores the result in that case.
    r.x = s.x;
    r.y = s.y;
    r.width = e.x - s.x;
    r.height = e.y - s.y;
    mapToComp(r);
    return r;
  }

  /**
   * A physical total of 0 is reported as 1, so navigation always has at least one page.
   */
  public int getTotalPageNumber() {
    int tmpPageNumber = mainComm.getPhysicalTotalPageNum();
    return (tmpPageNumber == 0) ? 1 : tmpPageNumber;
  }

  /**
   * Recurses into intersecting containers and inserts each intersecting JReportField into v by
   * binary search. v stays ordered by y and then x, and a field equal in both goes before the
   * existing one. Children that are not TransparentPeer are ignored.
   */
  private void collectSelectedFields(Rectangle selectionRect,
                                     TContainer container, Vector v) {
    for (int i = 0; i < container.getComponentCount(); i++) {
      if (container.getComponent(i) instanceof TransparentPeer) {
        TransparentPeer aComponent = (TransparentPeer) container.getComponent(
            i); // (sub)section, field
        Rectangle aComponentRect = aComponent.mapBoundsToBoard();
        if (aComponentRect.intersects(selectionRect)) {
          if (aComponent instanceof TContainer) {
            collectSelectedFields(selectionRect, (TContainer) aComponent, v);
          }
          else if (aComponent instanceof JReportField) {
            int mid, low, high;
            mid = 0;
            low = 0;
            high = v.size();
            while (low != high) {
              mid = (low + high) / 2;
              TransparentPeer alreadySelectedField = (TransparentPeer) v.
                  elementAt(mid);
              Rectangle alreadySelectedFieldRect = alreadySelectedField.
                  mapBoundsToBoard();
              if ((aComponentRect.y > alreadySelectedFieldRect.y) ||
                  (aComponentRect.y == alreadySelectedFieldRect.y &&
                   aComponentRect.x > alreadySelectedFieldRect.x)) {
                mid++;
                low = mid;
              }
              else {
                high = mid;
              }
            }
            v.insertElementAt(aComponent, mid);
          }
        }
      }
    }
  }

  public void run() {
    // restore the logging context of the creating thread
    if (logKey != null && !logKey.equals(JRLoggingUtil.getNDC())) {
      JRLoggingUtil.setNDC(logKey);
    }

    // The layout is recomputed only on the first build or after a communicator change. The main
    // communicator's resolution is forced onto curComm so every part of the report converts units
    // alike.
    if (dataStream == null || isChangeCommunicator) {
      // Resolution Control
      res = mainComm.getResolution();
      curComm.setResolution(res);
      dataStream = (DataStream) curComm.getDataStream(0);
      Insets ins = this.getInsets();
      Rectangle dataStreamRect = dataStream.getPrintableArea();

      // The printable area, converted to pixels and shifted by the insets, becomes viewerClient's
      // bounds; the page area further down sets the size of this container.
      dataStreamRect.x = Unit.convertUnitToPixel(dataStreamRect.x, res) +
          ins.left;
      dataStreamRect.y = Unit.convertUnitToPixel(dataStreamRect.y, res) +
          ins.top;
      dataStreamRect.width = Unit.convertUnitToPixel(dataStreamRect.width, res);
      dataStreamRect.height = Unit.convertUnitToPixel(dataStreamRect.height,
          res);

      viewerClient.setBounds(dataStreamRect);
      Rectangle pageRect = dataStream.getPageArea();

      pageRect.x = Unit.convertUnitToPixel(pageRect.x, res) +
          ins.left;
      pageRect.y = Unit.convertUnitToPixel(pageRect.y, res) +
          ins.top;
      pageRect.width = Unit.convertUnitToPixel(pageRect.width, res);
      pageRect.height = Unit.convertUnitToPixel(pageRect.height,
          res);

      setSize(pageRect.width, pageRect.height);
    }
    addChild();
    // The size listener is told only after a communicator change, since only then can the content
    // size have changed.
    if (isChangeCommunicator) {
      if (sizeChangedListener != null) {
        sizeChangedListener.changeContentsSize();
      }
    }
    // Skipped when the page could not be fetched, since curPageNumber is then -1.
    if (curPageNumber != -1) {
      this.repaint();
    }
  }

  public void setMarginLineColor(Color c) {
    marginColor = c;
  }

  private void pushUndoState() {
    // A new navigation clears the redo history; the listener then gets both stack sizes.
    undoStack.push(saveViewState());
    if (redoStack != null) {
      redoStack.removeAllElements();
    }
    if (undoRedoListener != null) {
      undoRedoListener.afterDoAction(undoStack.size(), redoStack.size());
    }
  }

  public int getCurrentPageNumber() {
    // Global page = pages in earlier communicators + local page.
    return countPagesBefore() + curPageNumber;
  }

  public void setShowPageNumberImplement(JetRptShowPageLabel
                                         showPageNumberImplement) {
    this.showPageNumberImplement = showPageNumberImplement;

  }

  public void undo() {
    if (undoStack.empty()) {
      return;
    }
    // The current view goes onto the redo stack before moving back.
    int state[] = (int[]) undoStack.pop();
    if (state == null) {
      return;
    }
    redoStack.push(saveViewState());
    // Turning the flag off keeps gotoPage from pushing a new undo entry and from resetting the
    // scroll. The saved scroll is then applied as a negative scrolls call followed by
    // setScrollPosition.
    doSaveUndoRedoInfo = false;
    gotoPage(state[0]);
    doSaveUndoRedoInfo = true;
    if (sizeChangedListener != null) {
      sizeChangedListener.scrolls( -state[1], -state[2]);
      sizeChangedListener.setScrollPosition(state[1], state[2]);
    }
    if (undoRedoListener != null) {
      undoRedoListener.afterDoAction(undoStack.size(), redoStack.size());
    }
  }

  /**
   * 查看第一页报表
   *
   * @param x int
   * @param y int
   * @param width int
   * @param height int
   */
  public void firstViewReport(int x, int y, int width, int height) {
    // Builds local page 1 of the current communicator directly, without an undo entry or a
    // communicator change.
    curPageNumber = 1;
    setSize(width, height);
    runThread();
  }

  /**
   * 重新加载当前页
   */
  public void reload() {
    // Same rebuild order as the private gotoPage, without resetting the scroll or updating the
    // page label.
    killThread();
    clear();
    runThread();
  }

  /**
   * Selection state: fields ordered by y then x, the rectangle in component coordinates, whether a
   * drag is active, and the press point sp.
   */
  Vector selectedFields = null;
  Rectangle selectionRect = null;
  boolean selecting = false;
  Point sp;

  private void drawSelectionRect(Graphics g) {
    if (selectionRect != null && !selectionRect.isEmpty()) {
      // In XOR mode a second identical fill restores the original pixels, which is how the
      // rectangle is erased.
      g.setXORMode(Color.darkGray);

      g.setColor(Color.black);
      g.fillRect(selectionRect.x, selectionRect.y, selectionRect.width,
                 selectionRect.height);

      g.setPaintMode();
    }
  }

  /**
   * 查看上一页报表
   *
   */
  public String prevPage() {
    // From global page 1 this asks for page 0 and returns TV_NOMOREPAGE.
    return gotoPage(getCurrentPageNumber() - 1);
  }

  public void setUndoRedoListener(UndoRedoListener undoRedoListener) {
    this.undoRedoListener = undoRedoListener;
  }

  /**
   * 显示页边距线
   *
   * @param showMargin boolean
   */
  public void showMargin(boolean showMargin) {
    // Repaints only when the setting actually changes.
    if (this.showMargin != showMargin) {
      this.showMargin = showMargin;
      repaint();
    }
  }

  public boolean isShowingMargin() {
    return showMargin;
  }

  /**
   * Static initializers run in textual order, so this runs after the ChartDataTool block; the
   * logger is named after this class.
   */
  private static JRLogger logger = (JRLogger) JRLogger.getLogger( ( (viewerClass != null)
      ? viewerClass : (viewerClass = loadClass("jet.thinviewer.JReportViewer"))).
      getName());
  /**
   * Logging context captured in the constructor and restored by run() on the builder thread.
   */
  protected String logKey;

  /**
   * When false, runThread builds the page on the caller's thread and returns only after it is
   * done.
   */
  boolean useThread = true;

  public void setUsingThread(boolean usingThread) {
    useThread = usingThread;
  }

  boolean isAllowed(String uri) {
    return true;
  }

  public Rectangle getViewerArea() {
    return viewerClient.getBounds();
  }

  /**
   * Starts a new thread on every call and overwrites the old reference; gotoPage and reload call
   * killThread first. Being synchronized, it cannot interleave with killThread.
   */
  public synchronized void runThread() {
    status = STATUS_RUNNING;
    if (useThread) {
      thread = new Thread(this);
      thread.start();
    }
    else {
      run();
    }
  }

  /**
   * Resolution used by every unit-to-pixel conversion in layout and shape placement.
   */
  protected int res;

  public void redo() {
    if (redoStack.empty()) {
      return;
    }
    // Mirror of undo: the current view goes onto the undo stack and the restored page does not
    // push another entry.
    int state[] = (int[]) redoStack.pop();
    if (state == null) {
      return;
    }
    undoStack.push(saveViewState());
    doSaveUndoRedoInfo = false;
    gotoPage(state[0]);
    doSaveUndoRedoInfo = true;
    if (sizeChangedListener != null) {
      sizeChangedListener.scrolls( -state[1], -state[2]);
      sizeChangedListener.setScrollPosition(state[1], state[2]);
    }
    if (undoRedoListener != null) {
      undoRedoListener.afterDoAction(undoStack.size(), redoStack.size());
    }
  }

  /**
   * curComm and mainComm stay null with this constructor.
   */
  public JReportViewer() {
    enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK |
                 AWTEvent.MOUSE_MOTION_EVENT_MASK);
    logKey = JRLoggingUtil.getNDC();
  }

  public JReportViewer(DataStream ds) {
    this(ds.getCommunicator());
  }

  /**
   * Set by setPageAndCommunicator and read by run() to decide on relayout and size notification.
   */
  protected boolean isChangeCommunicator = false;

  public JReportViewer(Communicator communicator) {
    logKey = JRLoggingUtil.getNDC();
    curComm = communicator;
    mainComm = communicator;
    enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK |
                 AWTEvent.MOUSE_MOTION_EVENT_MASK);
  }

  protected String groupby = "";

  protected void processMouseEvent(MouseEvent evt) {
    int id = evt.getID();

    // A press first erases any earlier selection. A new drag starts only for button 1, and focus
    // is requested so Ctrl+C key events reach this component.
    if (id == MouseEvent.MOUSE_PRESSED) {
      if (selecting) {
        endSelection();
      }
      if ( (evt.getModifiers() & MouseEvent.BUTTON1_MASK) > 0) {
        sp = evt.getPoint();
        selecting = true;
      }
      requestFocus(); // for key event
    }
    else if (id == MouseEvent.MOUSE_RELEASED) {
      if (linkComponent != null) {
        // linkComponent was set by isLinkable, which returns only link renders whose properties
        // are a JRObjectResult.
        Object properties = ( (JRObjectLinkRender) linkComponent).getProperties();
        JRObjectResult res = (JRObjectResult) properties;
        int linkedCommIdx = res.getLinkComm();
        int linkedPage = -1;
        // 链接到其他communicator时，取目标页
        if (linkedCommIdx != -1) {
          Communicator linkedComm = curComm.getLinkedComm(linkedCommIdx);
          linkedPage = linkedComm.getLinkedPage(res.getLinkCondition());
        }
        removeLink();
        // Only links to another communicator with a target page above 0 are followed here; URL
        // links are not opened on release.
        if (linkedCommIdx != -1 && linkedPage > 0) {
          setPageAndCommunicator(linkedPage,
                                 curComm.getLinkedComm(linkedCommIdx));
          gotoPage();
        }
      }
      this.repaint();
    }
    super.processMouseEvent(evt);
  }

  /**
   * Source of the shortcut files written when opening URLs on the Windows NT family.
   */
  TempFile tempFile = new TempFile("", "~url", "url");
  static HelpFrame helpFrame;
  private java.awt.Cursor savedCursor;
  private java.awt.Component linkComponent;
  private Stack undoStack = new Stack();
  private Stack redoStack = new Stack();
  protected boolean doSaveUndoRedoInfo = true;

  public void paint(Graphics g) {
    if (logger.isDebugEnabled()) {
      logger.debug("Trace info\nbefore paint the page " + curPageNumber +
                   ",clipBounds:" + g.getClipBounds());
    }
    Insets insets = this.getInsets();
    Rectangle size = this.getBounds();
    Rectangle clip = g.getClipBounds();
    Rectangle client = viewerClient.getBounds();
    try {
      // The background colour comes from header info 0; a communicator without header info throws
      // the index exception, and the fill is skipped.
      if (curComm.getHeaderInfo(0).background != null) {
        g.setColor(curComm.getHeaderInfo(0).background);
        g.fillRect(insets.left, insets.top,
                   size.width - 1 - insets.left - insets.right,
                   size.height - 1 - insets.top - insets.bottom);
      }
    }
    catch (ArrayIndexOutOfBoundsException exception) {
    }
    if (showMargin) {
      // Dashes 4 pixels long repeat every 8 pixels. They run along the top edge of the client when
      // it starts below the top inset, and along its bottom edge when it is shorter than the inner
      // height.
      boolean drawVertical = ( (client.y > insets.top) ||
                              client.height < size.height - insets.top -
                              insets.bottom);
      g.setColor(marginColor);
      if (drawVertical) {
        for (int vt = insets.left;
             vt < size.width - 1 - insets.left - insets.right; vt += 8) {
          if (client.y > insets.top) {
            g.drawLine(vt, client.y - 1, vt + 4, client.y - 1);
          }
          if (client.height < size.height - insets.top - insets.bottom) {
            g.drawLine(vt, client.y + client.height, vt + 4,
                       client.y + client.height);
          }
        }
      }
      // The vertical dashes follow the same rule along the left and right edges of the client.
      boolean drawHorizen = ( (client.x > insets.left) ||
                             client.width < size.width - insets.left -
                             insets.right);
      if (drawHorizen) {
        for (int vt = insets.top;
             vt < size.height - 1 - insets.top - insets.bottom; vt += 8) {
          if (client.x > insets.left) {
            g.drawLine(client.x - 1, vt, client.x - 1, vt + 4);
          }
          if (client.width < size.width - insets.left - insets.right) {
            g.drawLine(client.x + client.width, vt, client.x + client.width,
                       vt + 4);
          }
        }
      }
    }
    // Children are painted only inside the client area; the original clip is restored at the end.
    Rectangle moreClip = clip.intersection(client);
    g.setClip(moreClip);
    if (logger.isDebugEnabled()) {
      logger.debug("Trace info\nafter paint margin, clipBounds:" +
                   g.getClipBounds());
    }
    try {
      int cCount = viewerClient.getComponentCount();
      //reorder for section, paint fill before component
      Vector sections = new Vector();
      Vector containers = new Vector();
      Component tbl = null;
      Painter.setPrecise(curComm.getRuntimeInfo().isHighPrecision());
      // Visits children from the highest index down and keeps only visible ones that meet the
      // clip. Section renders are inserted at index 0 and other renders appended, so this order
      // decides the order in each list.
      for (int i = cCount - 1; i >= 0; i--) {
        Component cp = viewerClient.getComponent(i);
        Rectangle prect = cp.getBounds();
        prect.x += client.x;
        prect.y += client.y;
        if (cp.isVisible() && moreClip != null && moreClip.intersects(prect)) {
          // Only the last table seen in this loop is painted later, and its eraser background is
          // filled now.
          if (cp instanceof JReportTable) {
            tableWidth = prect.width;
            tbl = cp;
            if (((TransparentPeer) cp).hasEraser()) {
              Rectangle rect = moreClip.intersection(prect);
              g.setColor(cp.getBackground());
              g.fillRect(rect.x, rect.y, rect.width, rect.height);
            }
          }
          else if (cp instanceof JReportContainer) {
            // A section inside a table's page takes the table's width, which may come from an
            // earlier paint.
            if (tableWidth != -1 && cp instanceof JReportSection) {
              ( (JReportSection) cp).setForcedWidth(tableWidth);
            }
            containers.addElement(cp);
            if (((TransparentPeer) cp).hasEraser()) {
              Rectangle rect = moreClip.intersection(prect);
              g.setColor(cp.getBackground());
              g.fillRect(rect.x, rect.y, rect.width, rect.height);
            }
          }
          else {
            sections.addElement(cp);
          }
        }
      }
      if (tbl != null) {
        Rectangle r = tbl.getBounds();
        r.x += client.x;
        r.y += client.y;
        Graphics gg = g.create(r.x, r.y, r.width, r.height);
        try {
          tbl.paint(gg);
        }
        catch (Exception e) {
          if (logger.isErrorEnabled())
            logger.error("paint table error", e);
        }
        finally {
          gg.dispose();
        }
      }
      int scount = sections.size();
      int ccount = containers.size();
      // One loop over both lists. Non-container components paint only their interior and only when
      // they have an eraser; containers paint fully.
      for (int i = 0; i < scount + ccount; i++) {
        int j = i;
        Component comp;
        if (j < scount) {
          comp = (Component) sections.elementAt(j);
          if (!((TComponent) comp).hasEraser()) {
            continue;
          }
        }
        else {
          j -= scount;
          comp = (Component) containers.elementAt(j);
        }
        Rectangle rect = comp.getBounds();
        rect.x += client.x;
        rect.y += client.y;
        Graphics gg = g.create(rect.x, rect.y, rect.width, rect.height);
        try {
          if (i < scount) {
            ( (FigurePeer) comp).paintInterior(gg);
          }
          else {
            comp.paint(gg);
          }
        }
        catch (Exception e) {
          if (logger.isErrorEnabled())
            logger.error("paint component error", e);
        }
        finally {
          gg.dispose();
        }
      }
      if (logger.isDebugEnabled()) {
        logger.debug("Trace info\nafter paint sections, clipBounds:" +
                     g.getClipBounds());
      }
      // Outlines come after all fills so no fill covers an outline.
      for (int i = 0; i < scount; i++) {
        TComponent component = (TComponent) sections.elementAt(i);
        Rectangle rect = component.getBounds();
        rect.x += client.x;
        rect.y += client.y;
        Graphics gg = g.create(rect.x, rect.y, rect.width, rect.height);
        try {
          ( (FigurePeer) component).paintShape(gg);
        }
        catch (Exception e) {
          if (logger.isErrorEnabled())
            logger.error("paint shape error", e);
        }
        finally {
          gg.dispose();
        }
      }
    }
    catch (Exception ex) {
      if (logger.isErrorEnabled())
        logger.error("paint error: " + getClass(), ex);
    }
    if (logger.isDebugEnabled()) {
      logger.debug("Trace info\nafter paint geometry objects, clipBounds:" +
                   g.getClipBounds());
    }
    // When ie() returns 1, the evaluation notice is drawn 2 inches right and 1 inch down from the
    // client origin.
    if (dataStream != null && dataStream.ie() == 1) {
      EvaluationTool.writeEvaluation(g, client.x + Unit.convertInchToPixel(2.0),
                                     client.y + Unit.convertInchToPixel(1.0));
    }
    // Redraws the XOR selection so it survives the repaint.
    drawSelectionRect(g);
    g.setClip(clip);
    if (logger.isDebugEnabled()) {
      logger.debug("Trace info\npaint end, clipBounds:" + g.getClipBounds());
    }
  }

  /**
   * Returns the link render under p that has a link page or link communicator. Otherwise it
   * searches the child container at p with the point translated into that child's coordinates: p
   * (100,50) over a child at (30,20) becomes (70,30). It stops when getComponentAt returns cp
   * itself.
   */
  public Component isLinkable(Container cp, Point p) {
    Component comp = cp.getComponentAt(p);
    if (comp instanceof JRObjectLinkRender) {
      PropertySetable properties = ( (JRObjectLinkRender) comp).getProperties();
      if (properties != null && properties instanceof JRObjectResult) {
        JRObjectResult res = (JRObjectResult) properties;
        if (res.getLinkPage() != -1 || res.getLinkComm() != -1) {
          return comp;
        }
      }
    }

    if (comp != null && comp instanceof Container && comp != cp) {
      Point compLocation = comp.getLocation();
      compLocation.x = p.x - compLocation.x;
      compLocation.y = p.y - compLocation.y;
      return this.isLinkable( (Container) comp, compLocation);
    }
    return null;
  }

  private void dumpStack(Stack stack) {
    Vector vector = (Stack) stack.clone();
    System.err.println("--------------size:" + vector.size());
    for (int i = 0; i < vector.size(); i++) {
      dumpState( (int[]) vector.elementAt(i));
    }
  }

  public boolean reportEnd() {
    // True once the main communicator's engine has finished.
    return mainComm.isEngineFinished();
  }

  protected void addChildWithoutNotify() {
    // Fonts are initialized only when no user fonts are set, and any failure is ignored.
    if (!FontSets.hasUserFonts()) {
      try {
        curComm.initFonts();
      }
      catch (Exception ex) {
      }
    }
    DSPage res = null;
    res = curComm.getPage(curPageNumber);

    // A missing page adds nothing, sets ERROR and marks curPageNumber -1 so run() will not
    // repaint.
    if (res == null) {
      if (logger.isErrorEnabled())
        logger.error("Get this report page error: " + curPageNumber,
                     new Exception());
      curPageNumber = -1;
      status = STATUS_ERROR;
      return;
    }
    // Vertical band used for shape ends that are not attached to a section; it starts as the whole
    // client height.
    int pageVisibleTopY = 0;
    int pageVisibleBottomY = viewerClient.getSize().height - 1;

    Vector sections = new Vector();
    JRObjectResult shapes[] = null;

    int resSize = res.size();

    if (logger.isDebugEnabled()) {
      logger.debug("Trace info\nNumber of all GUI object in this page:" +
                   curPageNumber + ", " + resSize);
    }
    // Objects are handled in page order; a shape attached to a section is shown only if that
    // section was processed earlier in the loop.
    for (int i = 0; i < resSize; i++) {
      if (killRequested) {
        break;
      }
      JRObjectResult dataItem = res.getObject(i);
      int type = dataItem.getObjectType();
      // Every section must have a Boolean Invisible property. Example: a non-underlay section of
      // type 514 at y 0 with height 40 moves the band top to 40. A type 517 section at y 700 moves
      // the bottom to the smaller of 700 and the current bottom.
      if ( (type & 0x200) == 0x200) {
        DSSection section = (DSSection) dataItem;
        boolean invisible = ( (Boolean) (section.getPropertyByName("Invisible").
                                         getObject())).booleanValue();
        if (!invisible) {
          Rectangle sectionRect = section.getBounds();
          //user can defined header info not only at the #top# of page alway
          if ( (!((Boolean) (section.getPropertyByName("Underlay").getObject())).booleanValue()) &&
              type == 514) {
            /**
             * 由于区域之间可能出现重叠，
             * 这样可能导致下面的pageVisibleBottomY某一次赋值时可能小于pageVisibleTopY
             * 所以应该取Math.max,以保证pageVisibleTopY的稳定
             */
            pageVisibleTopY = Math.max(pageVisibleTopY,
                                       sectionRect.y + sectionRect.height);

          }
          if (type == 517) {
            /** 同上 */
            pageVisibleBottomY = Math.min(pageVisibleBottomY, sectionRect.y);
          }
          try {
            // The section render gets its properties, bounds and children and goes in at index 0.
            // The DSSection is recorded for the shape attachment checks below. A failure sets
            // ERROR but the loop goes on.
            JReportSection sr = (JReportSection) createRender(section);
            sr.setProperty(section);
            sr.setBounds(sectionRect);
            sr.createChildren(section);
            sections.addElement(section);
            viewerClient.add(sr, 0); // sections first
          }
          catch (Exception curSectionIsNull) {
            if (logger.isErrorEnabled())
              logger.error("", curSectionIsNull);
            status = STATUS_ERROR;
          }
        }
        else {
          // A hidden section is never added to the list, so shapes attached to it fail the
          // contains check and are not shown.
          sections.addElement(null);
        }
      }
      else if (type == 18 ||
               type == 23 ||
               type == 22 ||
               type == 19 ||
               type == 20) {
        /**
	 * 隐藏的图形直接跳过
	 */
        try {
          // Hidden shapes are skipped; a missing or non-Boolean Invisible property is caught and
          // the shape is processed.
          if ( ( (Boolean) (dataItem.getPropertyByName("Invisible").getObject())).
	  booleanValue()) {
            continue;
          }
        }
        catch (Exception e) {
          ;
        }
        DSShape shape = (DSShape) dataItem;
        PropertySetable template = shape.getTemplate();
        int x1 = 0, y1 = 0, x2 = 0, y2 = 0;
        // An attach index of -1 means that end is free and takes the band edge.
        int topI = shape.getTopAttachIndex(), bottomI = shape.
            getBottomAttachIndex();
	// 只有shape所依附的section已显示时才显示shape
        boolean flagShowShape = true;
        // 取出topAttach对象位置,用于确定是否为显示在section上
        if (topI==-1){
          y1 = pageVisibleTopY;
        }else{
          JRObjectResult tempobj = res.getObject(topI);
          // TopAttachPosY is taken relative to the section's start position, converted to pixels
          // and clamped to the section's last row. Example: section at y 100, height 30, offset 45
          // pixels gives 100 + min(45, 29) = 129.
          if (tempobj instanceof DSContainer && sections.contains(tempobj)) {
            DSContainer attachedSection = (DSContainer) tempobj;
            Rectangle attachedRect = attachedSection.getBounds();
            x1 = attachedRect.x;
            int startY = attachedSection.getStartYPos();
            y1 = ( (Integer) (template.getPropertyByName("TopAttachPosY").
                              getObject())).intValue();
            y1 = attachedRect.y +
                Math.min(Unit.convertUnitToPixel(y1 - startY, this.res),
                         attachedRect.height - 1);
          }
          else {
            flagShowShape = false;
          }

        }
        // 取出bottomAttach对象位置,用于确定是否为显示在section上
        if (bottomI==-1){
          y2 = pageVisibleBottomY;
        }else{
          JRObjectResult tempobj = res.getObject(bottomI);
          if (tempobj instanceof DSContainer && sections.contains(tempobj)) {
          DSContainer attachedSection = (DSContainer) tempobj;
          Rectangle attachedRect = attachedSection.getBounds();
          x2 = attachedRect.x;
          int startY = attachedSection.getStartYPos();
          y2 = ( (Integer) (template.getPropertyByName("BottomAttachPosY").
                            getObject())).intValue();
          int anchorY2 = y2;
          int yy2 = Unit.convertUnitToPixel(y2 - startY, this.res);
          int sheight = attachedSection.getHeight();
              // The bottom end snaps to the section's bottom edge when the anchor is within 0.015
              // inch of the section height and the shape is vertical (same x offsets and same
              // section x). Otherwise it is clamped like the top end.
              int px1 = ( (Integer) (template.
                                     getPropertyByName("TopAttachPosX").
                                     getObject())).intValue();
              int px2 = ( (Integer) (template.
                                     getPropertyByName("BottomAttachPosX").
                                     getObject())).intValue();

              // 底部锚点接近section底边时，直接对齐到section底边
              boolean offsetEqualAnchor = Unit.convertUnitToInch(
                  sheight) - Unit.convertUnitToInch(y2) <= 0.015;
              if (offsetEqualAnchor && px1 == px2 && x1 == x2) {
                y2 = attachedRect.y + attachedRect.height;
          }
              else {
          y2 = attachedRect.y +
              Math.min(yy2, attachedRect.height - 1);
              }
          // A zero bottom anchor moves the end up one pixel unless that end already equals the
          // top.
          if (anchorY2 == 0 && y2 != y1) {
            y2--;
          }
        }
          else {
            flagShowShape = false;
          }
        }
        if (flagShowShape) {
        JRObjectRender shapeRender = createRender(dataItem);
        if (shapeRender != null) {
          shapeRender.setProperty(shape);
          // Ends are at the section x plus the converted attach x, with 0 as base for a free end.
          // A box's bounds include both ends, so x from 10 to 50 gives width 41. A line gets its
          // end points; other shape renders get no bounds here.
          int topXOffset = ( (Integer) (template.getPropertyByName(
              "TopAttachPosX").getObject())).intValue();
          topXOffset = x1 + Unit.convertUnitToPixel(topXOffset, this.res);
          int bottomXOffset = ( (Integer) (template.getPropertyByName(
              "BottomAttachPosX").getObject())).intValue();
          bottomXOffset = x2 + Unit.convertUnitToPixel(bottomXOffset, this.res);
          if (shapeRender instanceof JReportGTBox) {
            Component c = (Component) shapeRender;
            c.setBounds(topXOffset, y1, bottomXOffset - topXOffset + 1,
                        y2 - y1 + 1);
          }
          else if (shapeRender instanceof JReportLine) {
            JReportLine line = (JReportLine) shapeRender;
            line.setCoordinates(topXOffset, y1, bottomXOffset, y2);
          }
          viewerClient.add( (Component) shapeRender); // shapes at last
        }
        }
      }
      else if (type == 16385) {
        // Existing children are removed before the columns are added, so the table holds only this
        // page's columns. Each child must be a DSColumn.
        DSTable table = (DSTable) dataItem;
        JReportTable aTable = (JReportTable) createRender(table);
        if (aTable != null) {
        aTable.setProperty(table);
        aTable.setBounds(table.getBounds());
        aTable.removeAll();
        Vector vtemp = table.getChildren();
        for (int q = 0; q < vtemp.size(); q++) {
          JRVisiableResult tempcolumn = (DSColumn) vtemp.elementAt(q);
          JReportColumn aColumn = (JReportColumn) createRender(tempcolumn);
          if (aColumn != null) {
          aColumn.setProperty(tempcolumn);
          aColumn.setBounds(tempcolumn.getBounds());
          aTable.add(aColumn);
          }
        }
        viewerClient.add(aTable);
        }
      }
    }
  }

  private void dumpState(int[] state) {
    System.err.println("------------dump info");
    for (int i = 0; i < state.length; i++) {
      System.err.print("------------" + state[i]);
    }
    System.err.println();
  }

  private void clear() {
    if (tpb != null) {
      tpb.lockUpdate();
    }
    // The selection is erased while its rectangle is still on screen, before the page is torn
    // down.
    if (selecting) {
      endSelection();
    }
    // freeViewerObject must run before removeAll because it walks viewerClient's children.
    this.remove(viewerClient);
    freeViewerObject();
    viewerClient.removeAll();
    if (tpb != null) {
      tpb.unlockUpdate();
    }
    this.repaint();
  }

  /**
   * 图表中钻取, 取得钻取页并以其组名添加钻取卡片
   */
  public void drilldownInChart(String serie, String group,
                               DSSection section) {
    // Passes the chart series and group to the drill-down page request. The card header is the
    // Group property of the page's first object when its type is 515, else of its last object when
    // that type is 518, else empty. The chart group is the card's group text.
    if (drillDownImplement != null) {
      DSPage page = curComm.getDrillDownPage(section.getDataStream().
                                             getSubIndex(),
                                             curPageNumber,
                                             section.getRecordIndex(),
                                             section.getTemplateIndex(),
                                             ( (Integer) (section.getTemplate().
          getPropertyByName("BranchIdx").getObject())).intValue(),
                                             section.getObjectType(),
                                             serie, group);
      if (page != null) {
        String header = "";
        JRObjectResult jro = page.getObject(0);
        if (jro.getObjectType() == 515) {
          header = (String) jro.getPropertyByName("Group").getObject();
        }
        else {
          jro = page.getObject(page.size() - 1);
          if (jro.getObjectType() == 518) {
            header = (String) jro.getPropertyByName("Group").getObject();
          }
        }
        drillDownImplement.addDrillDownCard(page, header, group, dataStream);
      }
    }
  }

  public void drilldownInChart(String title, DSSection section) {
    // Ignores the section and runs an IEExecuter with only the title.
    IEExecuter exe = new IEExecuter();
    exe.execute(null, null, title);
    return;
  }

}
