/*
 * A help window that hosts an HTMLBrowser with a toolbar and a status bar. Both constructors run
 * init, which sizes the window, builds the bars, then creates the browser and calls
 * setEnabledAll(false). Each toolbar button gets the method that getMethod looks up from a handler
 * name and the ActionEvent type name, and the public handlers pass the action to the browser.
 * Closing the window only hides it, and the find dialog is created once and reused.
 */
package html;

import guitools.UIResource;
import guitools.toolkit.FindDlg;
import guitools.toolkit.GifButton;
import guitools.toolkit.MsgCell;
import guitools.toolkit.Statusbar;
import guitools.toolkit.StdFrame;
import guitools.toolkit.Toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

import jet.JResource;

/**
 * 显示HTML帮助文档的窗口.
 */
public class HelpFrame extends StdFrame {
	/**
	 * HTML help 显示的浏览窗
	 * @see HTMLBrowser
	 */
	HTMLBrowser browser;
	/** 使用过的查找字符串的记录 */
	private Vector searchResults = new Vector();
	/** Find对话框 */
	private FindDlg findDialog;

	/**
	 * 显示窗口并从给定的流中读取指定URL的文档.
	 *
	 * @param url 显示的URL的位置
	 * @param in 文档内容的输入流
	 * @exception IOException I/O错误
	 */
	public void setLocation(URL url, InputStream in) throws IOException {
		// The window is shown first, then the document loads, then the browser takes focus.
		setVisible(true);
		browser.setLocation(url, in);
		browser.requestFocus();
	}

	/**
	 * 创建状态栏.
	 */
	protected void initStatusbar() {
		Statusbar statusbar = new Statusbar(1);
		statusbar.setFont(UIResource.getFont("Tip Font"));
		statusbar.setName("Statusbar");

		statusbar.setStretch(Statusbar.LAST);

		MsgCell msgCell = new MsgCell(MsgCell.SUNK);
		msgCell.setName("Progress");
		putPrompt("progress", msgCell);
		// The progress cell is 140 wide, like the prompt cell below.
		msgCell.setSize(140, 0);
		statusbar.add(msgCell);

		msgCell = new MsgCell(JResource.getLabel("ready"), MsgCell.SUNK, 140);
		msgCell.setName("Prompt");
		putPrompt("prompt", msgCell);
		statusbar.add(msgCell);

		addBar(statusbar);
	}

	/**
	 * 显示查找对话框.
	 *
	 * @param e 对应的<code>ActionEvent</code>触发事件
	 */
	public void search(ActionEvent e) {
		// The search trigger is turned off while the dialog opens and turned back on afterwards.
		// searchResults is passed on each time, so earlier search strings are kept for the dialog.
		setEnabled("search", false);

		// The first call creates the dialog; later calls only show it again, unlike find, which
		// continues the search.
		if (findDialog == null)
			findDialog = new FindDlg(this, browser, searchResults, true);
		else
			findDialog.setVisible(true);

		setEnabled("search", true);
	}

	/**
	 * 构造函数.
	 */
	public HelpFrame() {
		init();
	}
	
	/**
	 * 构造函数.
	 *
	 * @param name 窗口的名称字符串
	 */
	public HelpFrame(String name) {
		super(name);
		init();
	}

	/**
	 * 行为的提取.
	 * 回到浏览历史的前一个页面.
	 *
	 * @param e 事件发生的<code>ActionEvent</code>
	 */
	public void backward(ActionEvent e) {
		browser.backward();
	}

	/**
	 * 窗口事件发生时操作.
	 *
	 * @param event 事件的内容
	 */
	protected void processWindowEvent(WindowEvent event) {
		int t = event.getID();
		// Activation gives focus back to the browser. Closing only hides the window. Every event
		// still reaches the superclass.
		if (t == WindowEvent.WINDOW_ACTIVATED)
			browser.requestFocus();
		else if (t == WindowEvent.WINDOW_CLOSING)
			setVisible(false);

		super.processWindowEvent(event);
	}

	/**
	 * 创建工具栏.
	 */
	protected void initToolbar() {
		Object holder[] = new Object[1];
		Toolbar toolbar = new Toolbar("Standrad", 1);
		toolbar.setDefWidth(44);
		toolbar.setDefHeight(44);

		GifButton button = new GifButton(JResource.getImage("htmlbackward"),
				this, holder, "Backward",
				"Return to previous document in history list");
		// The name and type strings must match the public handler methods of this class, or the
		// button gets a different or no method.
		button.setMethod(getMethod("backward", "java.awt.event.ActionEvent"));
		putTrigger("backward", button);
		toolbar.add(button);

		button = new GifButton(JResource.getImage("htmlforward"), this, holder,
				"Forward", "Move forward to next document in history list");
		button.setMethod(getMethod("forward", "java.awt.event.ActionEvent"));
		putTrigger("forward", button);
		toolbar.add(button);

		toolbar.addSeparater();

		button = new GifButton(JResource.getImage("htmlreload"), this, holder,
				"Reload", "Document Done");
		button.setMethod(getMethod("reload", "java.awt.event.ActionEvent"));
		putTrigger("reload", button);
		toolbar.add(button);

		button = new GifButton(JResource.getImage("htmlhome"), this, holder,
				"Home", "Go to the Home page");
		button.setMethod(getMethod("home", "java.awt.event.ActionEvent"));
		putTrigger("home", button);
		toolbar.add(button);

		button = new GifButton(JResource.getImage("htmlsearch"), this, holder,
				"Search", "Search the Internet for information");
		button.setMethod(getMethod("search", "java.awt.event.ActionEvent"));
		putTrigger("search", button);
		toolbar.add(button);

		addBar(toolbar);
	}

	/**
	 * 设置URL.
	 *
	 * @param url 告诉这个HTML主窗口将要做为Home的指向位置
	 */
	public void setHome(URL url) {
		browser.setHome(url);
	}

	/**
	 * 取得URL.
	 *
	 * @return 用户告诉这个浏览器的Home是在什么位置
	 */
	public URL getHome() {
		return browser.getHome();
	}

	/**
	 * 行为的提取.
	 * 重新装载。
	 *
	 * @param e 事件的<code>ActionEvent</code>
	 */
	public void reload(ActionEvent e) {
		browser.reload();
	}

	/**
	 * 设置标题.
	 *
	 * @param s 告诉这个HTML主窗口要显示的标题
	 */
	public void setTitle(String s) {
		String result = JResource.getLabel("helptitle");
		// An empty title gives only the help label; otherwise the label follows the given title
		// after a dash.
		super.setTitle(s + (s.length() == 0 ? result : " - " + result));
	}

	/**
	 * 行为的提取.
	 * 在浏览的列表中向前面移动.
	 *
	 * @param e 事件的<code>ActionEvent</code>
	 */
	public void forward(ActionEvent e) {
		browser.forward();
	}

	/**
	 * 行为的提取.
	 * 连接到用户认为的Home中.
	 *
	 * @param e 事件的<code>ActionEvent</code>
	 */
	public void home(ActionEvent e) {
		browser.home();
	}

	/**
	 * 初始化窗口的状态栏、工具栏和浏览窗.
	 */
	private void init() {
		// enableEvents lets processWindowEvent receive window events even when no listener is
		// registered.
		enableEvents(WindowEvent.WINDOW_EVENT_MASK);
		pack();

		// The bounds are set after pack, so the fixed 600 by 500 size replaces the packed size.
		setBounds(30, 30, 600, 500);
		initStatusbar();
		initToolbar();

		// The browser is added after both bars have been added.
		browser = new HTMLBrowser();
		browser.setStdWindow(this);
		add(browser);
		setEnabledAll(false);
	}

	/**
	 * 显示查找对话框, 对话框已存在时继续查找.
	*/
	public void find() {
		// Like search, except that an existing dialog continues finding instead of only being
		// shown again.
		setEnabled("search", false);

		if (findDialog == null)
			findDialog = new FindDlg(this, browser, searchResults, true);
		else
			findDialog.find();

		setEnabled("search", true);
	}

	/**
	 * 显示窗口并装载指定URL的文档.
	 *
	 * @param url 要设置的URL
	 * @exception IOException I/O错误
	 */
	public void setLocation(URL url) throws IOException {
		// Same order of steps as the stream variant: show, load, then focus.
		setVisible(true);
		browser.setLocation(url);
		browser.requestFocus();
	}
}
