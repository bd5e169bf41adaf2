/*
 * Shows an HTML document in a scrollable panel and handles navigation, history, text selection and
 * search over it. A navigation call sets the current URL and saved scroll position in load, parses
 * the stream into a root node with the parser, and hands that root to the compositor, which builds
 * a GUIBody page. startCompose and endCompose bracket a composition run, updating the optional
 * StdWindow and then applying either the URL fragment or the saved scroll position. History is two
 * stacks of HistoryInfo, with the top of backward always the page being shown. Selection and find
 * share the ordered textInfos list and the start/end entries with their character offsets. Normal
 * painting goes through an offscreen image.
 */
package html;

import guitools.MsgBox;
import guitools.toolkit.Find;
import guitools.toolkit.ScrollPanel;
import guitools.toolkit.StdWindow;
import guitools.toolkit.Unit;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.PrintGraphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Stack;
import java.util.Vector;

import jet.JResource;
import jet.util.JavaEnv;

/**
 * 此组件用于浏览HTML文件。它解析HTML文件，生成文档结构树并显示。
 * @see Hyperlinkable
 * @see HistoryInfo
 * @see TextInfo
 */
public class HTMLBrowser extends ScrollPanel implements Hyperlinkable,Find {
	/**
	 * Shared system clipboard, written by the Ctrl+C handler in processKeyEvent.
	 */
	static final Clipboard clipboard=Toolkit.getDefaultToolkit().getSystemClipboard();
	/**
	 * Selection offsets: sx and startLen are the first selected character and count in start, ex
	 * and endLen the same for end; when start and end are the same entry, ex equals sx and endLen
	 * equals startLen.
	 */
	private int sx,startLen,ex,endLen;
	/**
	 * Visited link strings without duplicates; getLink colours these with vlinkC.
	 */
	private Vector hypervlinks=new Vector();
	/**
	 * The top of backward is the page on screen, so going back needs at least two entries; forward
	 * is filled by backward() and emptied by every new navigation.
	 */
	private Stack backward=new Stack(),forward=new Stack();
	/**
	 * Text entries in list order; find walks them by index and selection treats every entry
	 * between start and end as fully selected.
	 */
	Vector textInfos=new Vector();
  HTMLCompositor compositor=new HTMLCompositor(this);
  HTMLParser parser=new HTMLParser(this);
  /**
   * When true, endCompose scrolls to the fragment of currentUrl instead of restoring scrollX and
   * scrollY.
   */
  boolean useRef;
	/**
	 * Last scroll values, also used as the position endCompose restores; contentWidth is the
	 * layout width, which is the component width minus the scrollbar width.
	 */
	int scrollX,scrollY,contentWidth;
  URL currentUrl,baseUrl;
  private StdWindow stdWindow;
  ScrollListener sl;
  Hyperlinkable hyperlinkable=this;
  private TextInfo start,end;
  private GUIBody page;
  private HTMLBaseFont root;
  private URL home;
  /**
   * Stream of the current page, kept so reload() and history entries can reuse it.
   */
  InputStream in;
  /**
   * Offscreen buffer the size of the component.
   */
  Image img;
  boolean nowarn;
  Color linkC=HTMLColor.Blue,alinkC=HTMLColor.Red,vlinkC=new Color(0x40,0x10,0x80);
  /**
   * 产生一个<CODE>HTMLBrowser</CODE>。
   */
  public HTMLBrowser() {
    init();
  }
  /**
   * 产生一个<CODE>HTMLBrowser</CODE>。
   * @param layout Layout管理器。
   */
	public HTMLBrowser(LayoutManager layout) {
		super(layout);
		init();
	}
  /**
   * 产生一个<CODE>HTMLBrowser</CODE>。
   * @param overlap 传给<CODE>ScrollPanel</CODE>的构造参数。
   * @see ScrollPanel
   */
	public HTMLBrowser(int overlap) {
	super(overlap);
	init();
	}
  /**
   * 产生一个<CODE>HTMLBrowser</CODE>。
   * @param layout Layout管理器。
   * @param overlap 传给<CODE>ScrollPanel</CODE>的构造参数。
   * @see ScrollPanel
   */
	public HTMLBrowser(LayoutManager layout,int overlap) {
		super(layout,overlap);
		init();
	}
  /**
   * 各构造方法共用的初始化：接收组件事件并设置滚动步长。
   */
	private void init() {
		enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
		setUnitIncrement(0,16);
		setUnitIncrement(1,16);
		updateTrigger();
	}
  /**
   * 重绘组件。
   * @param tm 被重绘的延时时间。
   * @param x 重绘区域左上角的X坐标。
   * @param y 重绘区域左上角的Y坐标。
 * @param width 重绘区域的宽度。
 * @param height 重绘区域的高度。
   */
	public void repaint(long tm,int x,int y,int width,int height) {
		// Paints at once instead of scheduling, so tm is not used; the area is clipped to the
		// component, e.g. x=-10, width=50 on a 30-wide panel gives rx=0 and rw=min(50,30)-0=30.
		Rectangle r = getBounds();
		int rx = x < 0 ? 0 : x, ry = y < 0 ? 0 : y;
		int rw = rx + width, rh = ry + height;
		rw = (rw > r.width ? r.width : rw) - rx;
		rh = (rh > r.height ? r.height : rh) - ry;
		if (rw <= 0 || rh <= 0)
			return;
		Graphics g;
		try {
			// A failing or null getGraphics, as when the component is not yet displayable, skips
			// painting.
			g = getGraphics();
		}
		catch (Exception ex) {
			g = null;
		}
		if (g != null) {
			try {
				g.clipRect(rx,ry,rw,rh);
				paint(g);
			}
			finally {
				g.dispose();
			}
		}
	}
  /**
   * 获取是否屏蔽装入失败时的警告信息。
   * @return 如果警告信息被屏蔽，返回真。
   */
  public boolean isNowarn() {
   return nowarn;
  }
  /**
   * 设置装入失败时是否屏蔽警告信息。
 * @param b 如果此项为真，警告信息将被屏蔽。否则，将弹出警告信息。
   */
  public void setNowarn(boolean b) {
   nowarn=b;
  }
  /**
   * 获取活动URL颜色。
   */
  public Color getALink() {
   return alinkC;
  }
  /**
   * 指定<CODE>Hyperlinkable</CODE>接口的实现。 
   * @param h <CODE>Hyperlinkable</CODE>接口的实现，为null时使用本组件。
   * @see Hyperlinkable
   */
 public void setHyperlinkables(Hyperlinkable h) {
  hyperlinkable=h==null?this:h;
 }
  /**
   * 设置返回主页时使用的URL地址。
 * @param url 返回主页时使用的URL地址。
   */
  public void setHome(URL url) {
   home=url;
  }
 /**
  * 获取HTML主页的URL。
  * @return 当前的HTML主页。
  */
 public URL getHome() {
  return home;
 }
  /**
   * 装入主页。
   */
 public void home() {
  if(home!=null)try{load(home,null,true,0,0);}catch(IOException ex){}
 }
  /**
   * 设置滚动条滚动时的监听对象。
   */
  public void setScrollListener(ScrollListener s){
   sl=s;
  }
  /**
   * 获取文档的基准URL。
   * @return 如果没有指定基准URL，返回当前文档的URL；
   * 否则，返回指定的基准URL。
   */
  public URL getBase() {
   if(baseUrl==null)return currentUrl;
   return baseUrl;
  }
  /**
   * 返回当前显示的页面主体。
   */
  public GUIBody getPage() {
   return page;
  }
  /**
   * 设置窗口标题。
   * @param s 标题文本。
   */
  public void setTitle(String s) {
   if(stdWindow!=null)stdWindow.setTitle(s);
  }

  /**
   * 将组件内容绘制到缓冲图像上。如果缓冲图像不存在或尺寸已改变，则重新创建并
 * 重绘整个区域。
 * @param clipX 重绘区域左上角的X坐标。
 * @param clipY 重绘区域左上角的Y坐标。
 * @param clipWidth 重绘区域的宽度。
 * @param clipHeight 重绘区域的高度。
 */
protected void updateImage(int clipX,int clipY,int clipWidth,int clipHeight) {
	Dimension d=getSize();
	// A new or resized buffer is blank, so the clip is widened to the whole component; a zero-size
	// component gets no buffer.
	if((img==null||img.getWidth(this)!=d.width||img.getHeight(this)!=d.height)&&d.width>0&&d.height>0){
		img=createImage(d.width,d.height);
		clipX=clipY=0;
		clipWidth=d.width;
		clipHeight=d.height;
	}
	if(img!=null){
		Graphics g=img.getGraphics();
		try{
			g.clipRect(clipX,clipY,clipWidth,clipHeight);
			g.setColor(getBackground());
			g.fillRect(clipX,clipY,clipWidth,clipHeight);
			// The children, including the page, draw into the buffer over the background fill.
			super.paint(g);
		}
		finally{
		 g.dispose();
		}
	}
}
  /**
   * 创建文档树。
   */
public void compose() {
	if(root!=null){
		// Composition width leaves room for the vertical scrollbar.
		contentWidth=getSize().width-Unit.barWidth();
		compositor.compose(root);
	}
}
  /**
   * 重新创建文档树。
   */
protected void recompose() {
	if(root!=null){
		contentWidth=getSize().width-Unit.barWidth();
		// A fresh compositor drops any state left by the previous run before composing again.
		compositor=new HTMLCompositor(this);
		compositor.compose(root);
	}
}
  /**
   * 开始创建文档树。
   */
protected void startCompose() {
	if(stdWindow!=null){
		stdWindow.setBusy(true);
		stdWindow.startProgress("progress",1000L);
		stdWindow.setText("prompt",new StringBuffer().append(JResource.getLabel("Load")).append(currentUrl.toExternalForm()).toString());
	}
}
  /**
   * 结束创建文档树。
   */
	protected void endCompose() {
		// Scroll ranges come from the new page size before a position is applied.
		updateScroll();
		if(useRef)hyperlink(currentUrl,currentUrl.getRef());
		else{
			setValue(0,scrollX);	
			setValue(1,scrollY);	
		}
		if(stdWindow!=null){
			stdWindow.stopProgress("progress");
			stdWindow.setBusy(false);
			((Component)stdWindow).setEnabled(false);
			((Component)stdWindow).setEnabled(true);
		}
	}
  /**
   * 更新窗口上各操作按钮的可用状态。
   */
  protected void updateTrigger() {
   if(stdWindow!=null){
    // Back needs more than one entry because the top entry is the current page.
    stdWindow.setEnabled("backward",backward.size()>1);
    stdWindow.setEnabled("forward",!forward.empty()); 
    stdWindow.setEnabled("reload",!backward.empty()); 
    stdWindow.setEnabled("home",home!=null);
    stdWindow.setEnabled("search",!backward.empty()||!forward.empty()); 
   }
  }
  /**
   * 组件尺寸改变时重新创建文档树。
 * @param e 组件事件。
   */
  protected void processComponentEvent(ComponentEvent e) {
   // A resize re-composes the document at the new width.
   if(e.getID()==ComponentEvent.COMPONENT_RESIZED){
    compose();
   }
   String vendor=System.getProperty("java.vendor");
   // The superclass handler is skipped only when the java.vendor property is "Microsoft Corp.".
   if(vendor==null||!vendor.equals("Microsoft Corp."))super.processComponentEvent(e);
  }
  /**
   * 判断给定高度是否超出组件高度且排版宽度等于组件宽度。
   * @param h 被判断的高度。
   */
  protected boolean updateScroll(int h) {
   // True only when h exceeds the visible height and the layout width equals the full component
   // width, e.g. width 400 with contentWidth 400.
   Dimension d=getSize();
   return h>d.height&&contentWidth==d.width;
  }
  /**
   * 按页面主体的尺寸设置滚动条范围。
   */
  protected void updateScroll() {
   if(page!=null){
    Dimension d=page.getSize();
    setMaximum(0,d.width);
    setMaximum(1,d.height);
    doLayout();
   }
  }
  /**
   * 滚动页面，使给定区域尽量处于可视区内。
 * @param p 区域左上角的位置。
 * @param w 区域的宽度。
 * @param h 区域的高度。
   */
  void scrollIntoView(Point p,int w,int h){
    // p is page-relative; it is moved into panel coordinates, clamped so the w by h area fits the
    // client area, then moved back and used as the scroll value. Example: page at (0,-100), client
    // 300x200, p=(10,500), h=20 gives (10,400), then y=180, then back to (10,280).
    Point o=page.getLocation();
    Dimension d=getClientSize();
    p.translate(o.x,o.y);
    if(p.x+w>d.width)p.x=d.width-w;
    if(p.y+h>d.height)p.y=d.height-h;
    if(p.x<0)p.x=0;
    if(p.y<0)p.y=0;
    p.translate(-o.x,-o.y);
    setValue(0,p.x);
    setValue(1,p.y);
    repaint();
  }
  /**
   * 设置或重新设置页面主体。
 * @param b 主体对象。
   */
  protected void setBody(GUIBody b) {
   if(page!=null){
    // The new body keeps the old body's position, so the current scroll offset survives the swap.
    b.setLocation(page.getLocation());
    remove(page);
   }
   add(b);
   page=b;
   repaint();
  }
  public void horizontalScroll(int v) {
	if(page!=null){
		hideTip();
		Point p=page.getLocation();
		// The page is moved by the negative scroll value; the listener hears only real changes,
		// and scrollX is updated after the comparison.
		p.x=-v;
		page.setLocation(p);
		if(sl!=null&&scrollX!=v)sl.scrolled();
		scrollX=v;
	}
  }
  public void verticalScroll(int v) {
	  if(page!=null){
		  hideTip();
		  Point p=page.getLocation();
		  p.y=-v;
		  page.setLocation(p);
		  if(sl!=null&&scrollY!=v)sl.scrolled();
		  scrollY=v;
	  }
  }
	/**
	 * 显示用于说明当前位置文本的提示框。
	 * @param x 提示框左上角的X坐标。
	 * @param y 提示框左上角的Y坐标。
	 * @param s 被显示的文本。
	 */
  public void showTip(int x,int y,String s) {
   // A tip is shown only while the window is idle and no tip is already open.
   if(stdWindow!=null&&!stdWindow.isBusy()&&!stdWindow.isVisibleTipWin())stdWindow.showTipWin(x,y,s);
  }
	/**
	 * 关闭用于说明当前位置文本的提示框。
	 */
  public void hideTip() {
   if(stdWindow!=null)stdWindow.hideTipWin();
  }
  /**
   * 将某一字符信息显示在状态条上。
 * @param str 显示在状态条上的字符信息。
   */
  public void showPrompt(String str) {
   if(stdWindow!=null&&!stdWindow.isBusy()){
    // null shows the current URL and an empty string shows the "ready" label.
    if(str==null)str=currentUrl.toExternalForm();
    else if(str.length()==0)str=JResource.getLabel("ready");
    stdWindow.setText("prompt",str);
   }
  }
  public void warnning(IOException ex) {
   // The warning box is suppressed by nowarn, but progress and busy state are always reset.
   if(!nowarn)MsgBox.promptWarning(this,JResource.getMessage("HTML_0",ex.getMessage()),MsgBox.OK);
   if(stdWindow!=null){
    stdWindow.stopProgress("progress");
    stdWindow.setBusy(false);
   } 
  }
  protected void load(URL u,InputStream in,boolean uses,int sx,int sy) throws IOException {
   try{
    // State for the new page is set before parsing, so endCompose uses these values.
    currentUrl=u;
    baseUrl=null;
    this.in=in;
    useRef=uses;
    scrollX=sx;scrollY=sy;
    // Without a supplied stream the page is read from the URL.
    root=parser.parse(u,in==null?u.openStream():in);
    compose();
   }
   catch(IOException ex){
    warnning(ex);
    // The caller still gets the exception after the warning.
    throw ex;
   }
  }
  protected void reload(HistoryInfo info) {
   // Within the same file only scrolling is needed: jump to the fragment or restore the saved
   // position.
   if(sameFile(currentUrl,info.url)){
    String ref=info.url.getRef();
    if(ref!=null)hyperlink(info.url,ref);
    else{
     setValue(0,info.x);
     setValue(1,info.y);
    }
   }
   else{
    try{
     // The saved position is restored only when the current URL has no fragment; otherwise the
     // page opens at the top. Load errors were already reported by load.
     if(currentUrl.getRef()==null)load(info.url,info.in,false,info.x,info.y);
     else load(info.url,info.in,false,0,0);
    }
    catch(IOException ex){}
   }
   updateTrigger();
  }
  /**
   * 重新装入文档数据。
   */
 public void reload() {
  // Reloads through the stored stream, if any, and keeps the current scroll position.
  if(currentUrl!=null)try{load(currentUrl,in,false,scrollX,scrollY);}catch(IOException ex){}
 }
  /**
   * 设置当前页面。
 * @param url 当前页面的URL。
   */
 public void setLocation(URL url) throws IOException {
  setLocation(url,null);
 }
  /**
   * 设置用于显示状态、进度和提示的窗口。
   */
 public void setStdWindow(StdWindow std) {
  stdWindow=std;
 }
  /**
   * 清除文本对象及选定信息。
   */
  protected void clearTextObjects() {
   textInfos.removeAllElements();
   start=end=null;
   // Drops the list entries and the selection offsets together so no stale offsets remain.
   sx=startLen=ex=endLen=0;
  }
  protected void clearSelected() {
	  if(start!=null&&end!=null){
	   start.text.clearSelection();
	   end.text.clearSelection();
	   // Entries strictly between start and end were fully selected, so each is cleared.
	   for(int i=textInfos.indexOf(start)+1;i<textInfos.indexOf(end);i++)
	    ((TextInfo)textInfos.elementAt(i)).text.clearSelection();
	   sx=startLen=ex=endLen=0;
	  }
	 }
  /**
   * 处理键盘信息。
   */
  protected void processKeyEvent(KeyEvent e) {
	  if(e.getID()==KeyEvent.KEY_PRESSED){
		  int state=e.getModifiers();
		  switch(e.getKeyCode()){
		   case KeyEvent.VK_C:
			// Copy needs exactly the Ctrl modifier and a selection whose start and end are
			// different entries.
			if(state==InputEvent.CTRL_MASK)if(start!=null&&!start.equals(end))clipboard.setContents(new StringSelection(getSelectedText()),null);
			break;
		   case KeyEvent.VK_F3:
			// F3 with no modifiers opens the window's find.
			if(stdWindow!=null&&state==0)stdWindow.find();
			break;
		  }
	  }
	  super.processKeyEvent(e);
 }
	/**
	 * 返回选定文本的内容。
	 * @return 此实现总是返回空串。
 */
 protected String getSelectedText() {
	  return "";
 }
  /**
   * 查找结束时更新查找按钮的状态。
   */
	 public void endFind() {
	  // Search stays enabled while there is any history.
	  stdWindow.setEnabled("search",!backward.empty()||!forward.empty());
	 }
  /**
   * 查找下一个指定文本。
   * @see #find
   */
	 public boolean findNext(String str,boolean whole,boolean caps,boolean up) {
	  return find(str,whole,caps,up);
	 }
  /**
   * 查找指定文本。 
   * @param str 被查找的文本信息。
	* @param whole 区分全字匹配。
	* @param caps 区分大小写。
	* @param up 查找方向为是朝向文本开头方向。
   */
	protected boolean find(String str,boolean whole,boolean caps,boolean up) {
    TextInfo t=null;
    int ix=-1;
		if(!textInfos.isEmpty()){
      // A case-insensitive query is lowercased here; search also receives the caps flag.
      if(!caps)str=str.toLowerCase();
     	if(up){
       TextInfo first=(TextInfo)textInfos.elementAt(0);
       TextInfo from;
       int idx;
       if(start!=null&&start!=first){
        // Backward search resumes one character before the current selection start, e.g. sx=5
        // gives idx=4; when that falls to 0 or below, the previous entry is searched whole (-1).
        idx=sx-1;
        if(idx<=0){
         idx=-1;
         from=(TextInfo)textInfos.elementAt(textInfos.indexOf(start)-1);
        }
        else from=start;
       }
       else{
        // With no selection, or one in the first entry, the search starts from the last entry.
        from=(TextInfo)textInfos.elementAt(textInfos.size()-1);
        idx=-1;
       }
       for(int i=textInfos.indexOf(from);i>=textInfos.indexOf(first);i--){
        // The offset applies only to the entry the search starts from; every other entry is
        // searched whole.
        ix=(t=(TextInfo)textInfos.elementAt(i)).search(str,whole,caps,up,from==t?idx:-1);
        if(ix!=-1)break;
       }
     }
     else {
      TextInfo last=(TextInfo)textInfos.elementAt(textInfos.size()-1);
      TextInfo from;
      int idx;
	  	if(end!=null&&end!=last){
        // Forward search resumes at ex+endLen+1, e.g. ex=3, endLen=4 gives 8; if the end entry's
        // text is not longer than that, the next entry is searched whole.
        idx=ex+endLen+1;
        if(idx>=end.text.text.length()){
         idx=-1;
         from=(TextInfo)textInfos.elementAt(textInfos.indexOf(end)+1);
        }
        else from=end;
	  	}
	  	else {
        from=(TextInfo)textInfos.elementAt(0);
        idx=-1;
       }
      for(int i=textInfos.indexOf(from);i<=textInfos.indexOf(last);i++){
       ix=(t=(TextInfo)textInfos.elementAt(i)).search(str,whole,caps,up,from==t?idx:-1);
       if(ix!=-1)break;
      }
     }
     // A match becomes a selection within one entry and is scrolled into view using the located
     // point and the entry's size.
     if(ix!=-1){
      clearSelected();
  	   start=t;
  	   end=t;
      sx=ix;
      startLen=str.length();
      ex=sx;
      endLen=startLen;
	  	scrollIntoView(t.locate(ix,str.length()),t.text.selWidth,t.text.getSize().height);
     }
		}
 		return ix!=-1;
 }
  /**
   * 选定页面上的文字。
   * @param s TextInfo开始。
 * @param e TextInfo结尾。
   */
  protected void select(TextInfo s,TextInfo e,int startX ,int endX) {
   clearSelected();
  	start=s;
   end=e;
   // Pixel x values are turned into character positions relative to each entry's own x.
   sx=s.text.getPos(startX-s.x);
   ex=e.text.getPos(endX-e.x);
   if(s.equals(e)){
    // Within one entry the span is the difference, e.g. sx=2, ex=7 gives startLen=5, with ex reset
    // to 2 and endLen=5.
    startLen=ex-sx;
    ex=sx;
    endLen=startLen;
   }
   else{
    // Across entries, start is selected to its end and end from 0 up to its position.
    startLen=s.text.text.length()-sx;
    endLen=ex;
    ex=0;
   }
   start.locate(sx,startLen);
   end.locate(ex,endLen);
   // Entries between start and end are selected whole.
   for(int i=textInfos.indexOf(start)+1;i<textInfos.indexOf(end);i++)
    ((TextInfo)textInfos.elementAt(i)).text.selectAll(); 
 }
  /**
   * 选定页面上的文字。
   * @param startX 区域开始的X坐标索引。
	* @param startY 区域开始的Y坐标索引。
	* @param endX 区域结尾的X坐标索引。
	* @param endY 区域结尾的Y坐标索引。
   */
  public void select(int startX,int startY,int endX,int endY) {
   if(!textInfos.isEmpty()){
    Point ap=page.getLocation();
    Dimension d=getClientSize();
    // Auto-scrolls when the end point lies left of or above the view, or within 20 pixels of the
    // right or bottom edge.
    int epx=ap.x+endX;
    if(epx<0)setValue(0,endX);
    else if(epx>d.width-20)setValue(0,endX-(d.width-20));
   	epx=ap.y+endY;
   	if(epx<0)setValue(1,endY);
    else if(epx>d.height-20)setValue(1,endY-(d.height-20));
    Rectangle r=page.getBounds(); 
    // Width and height become the inclusive right and bottom edges, and both points are clamped to
    // the page.
    r.width+=r.x-1;
    r.height+=r.y-1;
    if(startX<r.x)startX=r.x;
    else if(startX>r.width)startX=r.width;
    if(endX<r.x)endX=r.x;
    else if(endX>r.width)endX=r.width;
    if(startY<r.y)startY=r.y;
    else if(startY>r.height)startY=r.height;
    if(endY<r.y)endY=r.y;
    else if(endY>r.height)endY=r.height;
    // Each axis is ordered on its own, so the two points become the top-left and bottom-right
    // corners.
    if(startX>endX){
     int i=startX;startX=endX;endX=i;
    }
    if(startY>endY){
     int i=startY;startY=endY;endY=i;
    }
    TextInfo s,e;
    // Coordinates are in page space; when the start point is not on a GUIText, the first entry
    // below startY is used, or the first entry if none is.
    Component cp=getComponentAt(startX,startY,page);
    if(!(cp instanceof GUIText)){
     s=(TextInfo)textInfos.elementAt(0);
     for(int i=0;i<textInfos.size();i++){
      TextInfo t=(TextInfo)textInfos.elementAt(i);
      if(t.y>startY){
       s=t;
       break;
      }
     }
    }
    else s=(TextInfo)textInfos.elementAt(textInfos.indexOf(new TextInfo(0,0,(GUIText)cp)));
    cp=getComponentAt(endX,endY,page);
    if(!(cp instanceof GUIText)){
     // Off a GUIText, the end is the last entry above endY, falling back to the start entry.
     e=s;
     for(int i=textInfos.size()-1;i>=0;i--){
      TextInfo t=(TextInfo)textInfos.elementAt(i);
      t.text.getSize();
      if(t.y<endY){
       e=t;
       break;
      }
     }
    }
    else e=(TextInfo)textInfos.elementAt(textInfos.indexOf(new TextInfo(0,0,(GUIText)cp)));
    select(s,e,startX,endX);
    repaint();
   }
  }
  public Component getComponentAt(int x,int y,Container c){
   Component cp=c.getComponentAt(x,y);
   // Descends through nested containers, shifting the point into each child's coordinates, until
   // reaching a non-container or a container that returns itself.
   while(c!=cp&&cp instanceof Container){
    c=(Container)cp;
    Point p=c.getLocation();
    x-=p.x;
    y-=p.y;
    cp=c.getComponentAt(x,y);
   }
   return cp;
  }
  /**
   * 增加一个HyperVlink。
 * @param hyperlink URL的源数据。
   */
	public void hypervlink(String hyperlink) {
		// Repeated links are ignored.
		if(!hypervlinks.contains(hyperlink))hypervlinks.addElement(hyperlink);
	}
  /**
   * 返回已访问过的HyperVlink的向量列表。
   * @return Hypyervlink的向量列表。
   */
	public Vector getHypervlink() {
		// Returns a copy so callers cannot change the visited list.
		return (Vector)hypervlinks.clone();
	}
  /**
   * 返回HypyervLink的颜色信息。
   * @param hyperlink URL的源数据。
   * @return HypyervLink的颜色信息。
   */
	public Color getLink(String hyperlink) {
		if(hyperlink!=null&&hypervlinks.contains(hyperlink))return vlinkC;
		else return linkC;
	}
	static final protected boolean sameFile(URL u1,URL u2){
		// Port, protocol, host and file path must match, with '/' turned into '\\' so paths
		// differing only in separator compare equal; the fragment is ignored and a null URL never
		// matches.
		if(u1!=null&&u2!=null&&u1.getPort()==u2.getPort()){
			String e1=u1.getProtocol(),e2=u2.getProtocol();
			if((e1==null&&e2==null)||e1!=null&&e2!=null&&e1.equals(e2)){
				e1=u1.getHost();
				e2=u2.getHost();
				if((e1==null&&e2==null)||e1!=null&&e2!=null&&e1.equals(e2)){
					e1=u1.getFile().replace('/','\\');
					e2=u2.getFile().replace('/','\\');
					return (e1==null&&e2==null)||e1!=null&&e2!=null&&e1.equals(e2);
				}
			}
		}
		return false;
	}
  /**
   * 判断两个URL是否指向同一文件的同一位置。
 * @param u1 第一个URL。
 * @param u2 第二个URL。
   */
 static final protected boolean sameURL(URL u1,URL u2){
  if(sameFile(u1,u2)){
   String ref1=u1.getRef(),ref2=u2.getRef();
   // Same file and an equal fragment, with two absent fragments counting as equal.
   return (ref1==null&&ref2==null)||ref1!=null&&ref2!=null&&ref1.equals(ref2);
  }
  return false;
 }
 /**
  * 跳转到指定URL地址，并把它推入浏览历史堆栈。
    * @param url 跳转的URL地址。
   */
 public void hyperlink(URL url) {
	 // sx and sy stay 0, so a newly loaded page opens at the top.
	 int sx=0,sy=0;
	 if(!backward.empty()){
		 HistoryInfo info=(HistoryInfo)backward.peek();
		 // The current scroll position is saved into the top history entry before leaving it.
		 info.setLocation(getValue(0),getValue(1));
	 }
	 boolean navigated=false;
	 if(sameFile(currentUrl,url)){
		 String ref=url.getRef();
		 // A link into the same file with no fragment sets navigated to false, so the history is left
		 // unchanged.
		 if(ref!=null)navigated=hyperlink(url,ref);
	 }
	 else{
		 navigated=false;
		 try{
			 // useRef is set so endCompose jumps to the URL's fragment after composing.
			 load(url,null,true,sx,sy);
			 navigated=true;
		 }
		 catch(IOException ex){}
	 }
	 if(navigated){
		 forward.removeAllElements();
		 HistoryInfo info=new HistoryInfo(sx,sy,url,in);
		 // If an equal entry is already in history, it and everything above it are removed before
		 // the push, so revisiting a page cuts history back to that point.
		 int pos=backward.indexOf(info);
		 if(pos!=-1)for(int i=backward.size()-1;i>=pos;i--)backward.removeElementAt(i);
		 backward.push(info);
	 }
	 updateTrigger();
 }
  /**
   * 从给定数据流装入指定URL的页面，并把它推入浏览历史堆栈。
 * @param url 跳转的URL地址。
 * @param in 页面的数据流，为null时从URL读取。
   */
 public void hyperlink(URL url,InputStream in) {
	 // Same steps as hyperlink(URL), except the given stream is used for loading and stored in the
	 // history entry.
	 int sx=0,sy=0;
	 if(!backward.empty()){
		 HistoryInfo info=(HistoryInfo)backward.peek();
		 info.setLocation(getValue(0),getValue(1));
	 }
	 boolean navigated=false;
	 if(sameFile(currentUrl,url)){
		 String ref=url.getRef();
		 if(ref!=null)navigated=hyperlink(url,ref);
	 }
	 else{
		 navigated=false;
		 try{
			 load(url,in,true,sx,sy);
			 navigated=true;
		 }
		 catch(IOException ex){}
	 }
	 if(navigated){
		 forward.removeAllElements();
		 HistoryInfo info=new HistoryInfo(sx,sy,url,in);
		 int pos=backward.indexOf(info);
		 if(pos!=-1)for(int i=backward.size()-1;i>=pos;i--)backward.removeElementAt(i);
		 backward.push(info);
	 }
	 updateTrigger();
 }
  /**
   * 滚动到当前页面中指定的锚点。
 * @param url 锚点所在页面的URL。
 * @param ref 锚点名称。
 * @return 找到锚点时返回真。
   */
 public boolean hyperlink(URL url,String ref) {
  // With no fragment or no page, the saved scroll position is restored and false is returned;
  // currentUrl changes only when the anchor is found.
  if(ref!=null&&page!=null){
   Point p=page.searchAnchor(ref);
   if(p!=null){
    setValue(0,p.x);
    setValue(1,p.y);
    currentUrl=url;
    return true;
   } 
  }
  else {
   setValue(0,scrollX);
   setValue(1,scrollY);
  }
  return false;
 }
 /**
  * 返回上次浏览的页面。如果浏览堆栈为空，则不做任何操作。
  */
 public void backward() {
	 if(backward.size()>1){
		 // The entry being left keeps its scroll position for forward(), then the new top is
		 // shown; reload refreshes the buttons.
		 HistoryInfo info=(HistoryInfo)backward.pop();
		 info.setLocation(getValue(0),getValue(1));
		 forward.push(info);
		 reload((HistoryInfo)backward.peek());
	 }
 }
  /**
   * 返回下次浏览的页面。如果浏览堆栈为空,则不做任何操作。
   */
 public void forward() {
	 if(!forward.empty()){
		 ((HistoryInfo)backward.peek()).setLocation(getValue(0),getValue(1));
		 HistoryInfo info=(HistoryInfo)forward.pop();
		 backward.push(info);
		 reload(info);
	 }
 }
 public void setLocation(URL url,InputStream in) throws IOException {
	 if(!backward.empty()){
		 HistoryInfo info=(HistoryInfo)backward.peek();
		 info.setLocation(getValue(0),getValue(1));
	 }
	 // Unlike hyperlink, a load failure propagates here and leaves history unchanged.
	 load(url,in,true,0,0);
	 forward.removeAllElements();
	 HistoryInfo info=new HistoryInfo(0,0,url,in);
	 int pos=backward.indexOf(info);
	 if(pos!=-1)for(int i=backward.size()-1;i>=pos;i--)backward.removeElementAt(i);
	 backward.push(info);
	 updateTrigger();
 }
 public void paint(Graphics g) {
	 // Printing draws straight to the printer graphics without the buffer.
	 if(g instanceof PrintGraphics||JavaEnv.isPrinter(g))super.paint(g);
	 else{
		 Rectangle r=g.getClipRect();
		 if(r!=null){
			 // With a clip area the buffer is refreshed for that area and copied; without one
			 // everything is drawn directly.
			 updateImage(r.x,r.y,r.width,r.height);
			 if(img!=null)g.drawImage(img,0,0,this);
		 }
		 else{
			 Dimension d=getSize();
			 g.setColor(getBackground());
			 g.fillRect(0,0,d.width,d.height);
			 super.paint(g);
		 }
	 }
 }
}
