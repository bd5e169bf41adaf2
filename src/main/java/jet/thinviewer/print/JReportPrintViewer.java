/*
 * Base class for report viewers that print. Printing runs on its own thread, which attaches the
 * viewer, tells every registered JReportPrintListener that printing has started, calls the
 * subclass's doPrint, and then reports the end. addChild rebuilds the component tree for printing
 * and strips out Canvas, Panel and Scrollbar components. On Windows 95/98 the constructor blocks
 * until the report engine has finished.
 */
package jet.thinviewer.print;

import guitools.toolkit.TPaintBoard;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.util.Vector;

import jet.datastream.Communicator;
import jet.log.JRLogger;
import jet.log.JRLoggingUtil;
import jet.thinviewer.JReportViewer;
import jet.util.AwtTreeIterater;

/** 
 *提供打印的机制，每个JReportViewer的子类都从该类继承
 */
public abstract class JReportPrintViewer extends JReportViewer {
	
	protected TPaintBoard holder;

	/**
	 *打印初始化，并调用父类构造函数。
	 *在WIN95/98上，先等待通信接口直到报表生成完毕。
	 *@param comm 通信接口
	 *@param zoomFactor 放大比例
	 */
	public JReportPrintViewer(Communicator comm, float zoomFactor) {
		super(comm);
				String osVer = System.getProperty("os.name");
				if (osVer.equals("Windows 95") || osVer.equals("Windows 98")) {
					//win95/98
					synchronized (comm) {
						// Polls every 100 ms while holding the communicator's monitor; wait
						// releases the monitor so other threads can notify it. An interrupt is
						// only logged, and polling goes on.
						while (!comm.isEngineFinished()) {
							try {
								comm.wait(100);
							} catch (InterruptedException e) {
								if(logger.isErrorEnabled())
									logger.error("", e);
							}
						}
					}
				}
		scale = zoomFactor;
	}

	/**
	 *移去对打印事件的监听者
	 *@param comp 监听者接口
	 */
	public void removePrintListener(JReportPrintListener comp) {
		if (listeners.contains(comp))
			listeners.removeElement(comp);
	}

	/**
	 *执行打印操作
	 */
	protected abstract void doPrint();

	/**
	 *打印
	 *@param newPage 是否等待打印线程结束
	 *@return 打印线程
	 */
	public Thread printReport(boolean newPage) {
		thread = new Thread(this);
		thread.start();
		if (newPage) {
			synchronized (thread) {
				// Interrupts are swallowed, so when the caller asks to wait, this loop ends only
				// once the print thread has died.
				while (thread.isAlive()) {
					try {
						thread.wait(1000);
					} catch (InterruptedException ex) {
					}
				}
			}
		}
		return thread;
	}

	/**
	 *添加子组件，并移除其中的Canvas、Panel和Scrollbar
	 */
	protected void addChild() {
		if (viewerClient.getParent() != null)
			viewerClient.getParent().remove(viewerClient);
		viewerClient.removeAll();
		super.addChildWithoutNotify();
		AwtTreeIterater it = new AwtTreeIterater(viewerClient, false);
		Component comp;
		// Matches are collected first and removed afterwards, so the tree is not changed while the
		// iterator walks it.
		Vector removeElements = new Vector();
		while ((comp = (Component) it.next()) != null) {
			if (comp instanceof Canvas
				|| comp instanceof Panel
				|| comp instanceof Scrollbar)
				removeElements.addElement(comp);
		}
		try {
			for (int i = 0; i < removeElements.size(); i++) {
				Component element = (Component) removeElements.elementAt(i);
				// Each match is removed from its own parent, which may sit at any depth under
				// viewerClient.
				element.getParent().remove(element);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.addChildNotify();
	}

	/**
	 *增加对打印事件的监听者
	 *@param listener 监听者接口
	 */
	public void addPrintListener(JReportPrintListener listener) {
		if (!listeners.contains(listener))
			listeners.addElement(listener);
	}

	private static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/*
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// Copies the caller's logging context onto the print thread when it differs from the
		// thread's current one.
		if (logKey!=null && !logKey.equals(JRLoggingUtil.getNDC())) {
			JRLoggingUtil.setNDC(logKey);
		}
		addNotify();
		// Listeners hear of the start before doPrint and of the end after it; printEnd is not
		// reached if doPrint throws.
		printStart();
		doPrint();
		printEnd();
	}

	/**
	 *打印结束
	 */

	public void printEnd() {
		int size = listeners.size();
		for (int i = 0; i < size; i++) {
			JReportPrintListener listener =
				(JReportPrintListener) listeners.elementAt(i);
			listener.printEnd();
		}
	}

	/**
	 *打印开始
	 */
	public void printStart() {
		int size = listeners.size();
		for (int i = 0; i < size; i++) {
			JReportPrintListener listener =
				(JReportPrintListener) listeners.elementAt(i);
			listener.printStart();
		}
	}

	private static Class jReportPrintViewerClass;
	/**
	 * The logger is looked up by class name through classForName, which turns a missing class into
	 * NoClassDefFoundError.
	 */
	private static JRLogger logger = (JRLogger)JRLogger.getLogger((jReportPrintViewerClass != null ? jReportPrintViewerClass : (jReportPrintViewerClass = JReportPrintViewer.classForName("jet.thinviewer.print.JReportPrintViewer"))).getName());

	/**
	 *监听者接口
	 */
	protected Vector listeners = new Vector();

	/**
	 *放大比例
	 */
	private float scale;

}
