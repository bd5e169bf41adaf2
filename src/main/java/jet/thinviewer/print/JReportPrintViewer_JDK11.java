/*
 * Prints a report through an AWT PrintJob. The static print methods gather settings, optionally
 * through PrintSettingDlg. When no job is given they obtain one: attribute-based from JDK 1.3,
 * with the orientation taken from the shape of the report page and an optional named printer. They
 * then create a viewer and start printReport, either alone or with a PrintDialog as listener.
 * printReport stores the settings in fields. doPrint reads those fields on the print thread, moves
 * through the report page by page at the print resolution, and hands each page to printPage, which
 * draws it whole or tiled across several printer pages.
 */
package jet.thinviewer.print;

import com.mirevo.awt.JGraphics;

import guitools.toolkit.Unit;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.JobAttributes;
import java.awt.PageAttributes;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Properties;

import jet.JResource;
import jet.datastream.Communicator;
import jet.datastream.DataStream;
import jet.log.JRLogger;

/** 
 *用于JDK11的打印类接口
 */

public class JReportPrintViewer_JDK11 extends JReportPrintViewer implements JReportPrintListener {
	
    //未知页数
    public static final int UNKNOWN_NUMBER_OF_PAGES = -1;

	/**
	 *初始化
	 *@param comm 通信接口
	 *@param scale 放大比例
	 */
	public JReportPrintViewer_JDK11(Communicator comm, float scale) {
		super(comm, scale);
	}

	/**
	 *是否与JDK13兼容: true from 1.3 on, for every version that does not start with 1.1 or 1.2
	 */
	private static boolean isJDK13Compatible() {
		String version = System.getProperty("java.version");
		return !version.startsWith("1.1") && !version.startsWith("1.2");
	}

	/**
	 * Print settings: printReport writes them before the thread starts, and doPrint reads them on
	 * the print thread.
	 */
	PrintJob job;
	boolean printAll;
	int fromPage;
	int toPage;
	int printResolution;
	boolean endJob;
	boolean separateLargePages;

	/**
	 *整页的打印
	 */
	private void paintWholePage(PrintJob job, Rectangle pageArea) {
		Graphics g = job.getGraphics();
		// The job's graphics is wrapped by JGraphics and clipped to the report page size in
		// pixels. Disposing it in finally completes the printer page even when painting fails.
		g = JGraphics.createGraphics(g);
		try {
			g.setClip(0, 0, pageArea.width, pageArea.height);
			this.paintAll(g);
		} finally {
			g.dispose();
		}
	}

	/**
	 *执行打印
	 */
	protected void doPrint() {
		// The original resolution is saved and restored at the end. The page and printable areas
		// are converted from report units to pixels at the print resolution: the viewer is sized
		// to the page and the client area to the printable area.
		int orgRes = curComm.getResolution();
		curComm.setResolution(printResolution);
		res = printResolution;
		dataStream = (DataStream) curComm.getDataStream(0);
		Rectangle pageArea = dataStream.getPageArea();
		pageArea.width = Unit.convertUnitToPixel(pageArea.width, printResolution);
		pageArea.height = Unit.convertUnitToPixel(pageArea.height, printResolution);
		setBounds(0, 0, pageArea.width, pageArea.height);
		Rectangle printableArea = dataStream.getPrintableArea();
		printableArea.x = Unit.convertUnitToPixel(printableArea.x, printResolution);
		printableArea.y = Unit.convertUnitToPixel(printableArea.y, printResolution);
		printableArea.width = Unit.convertUnitToPixel(printableArea.width, printResolution);
		printableArea.height = Unit.convertUnitToPixel(printableArea.height, printResolution);
		viewerClient.setBounds(printableArea);
		// Page numbers are 1-based: printing all starts at page 1, otherwise at fromPage.
		int i = printAll ? 1 : fromPage;
		while (!Thread.currentThread().isInterrupted()) {
			// While the engine is still generating, the loop retries at once until more pages
			// appear or the report ends; interrupting the print thread stops it.
			if (i > getTotalPageNumber()) {
				//页码超出当前总页数时，报表未结束则继续重试
				if (reportEnd())
					break;
				continue;
			}
			doSaveUndoRedoInfo = false;
			this.gotoPage(i, false);
			doSaveUndoRedoInfo = true;
			// The print resolution is set again before the children are laid out and restored
			// after each page. On the break after the last requested page, the final line restores
			// the resolution saved before the loop.
			int orgResolution = curComm.getResolution();
			curComm.setResolution(printResolution);
			addChild();
			printPage(job, pageArea, separateLargePages);
			// With printAll false, fromPage 2 and toPage 3, pages 2 and 3 are printed.
			if (!printAll && i >= toPage)
				break;
			i++;
			curComm.setResolution(orgResolution);
		}
		// endJob carries createJob from the static print, so only jobs created there are ended; a
		// job supplied by the caller stays open.
		if (endJob)
			job.end();
		curComm.setResolution(orgRes);
	}

	/**
	 *打印报表
	 *@param pageOrientation 是否等待打印线程结束
	 *@param job Java打印接口
	 *@param printAll 是否打印所有页
	 *@param fromPage 起始打印页
	 *@param toPage 终止打印页
	 *@param printResolution 打印分辨率
	 *@param endJob 当前打印结束时是否结束打印任务
	 *@param separateLargePages 是否将大页面分块打印
	 *@return 工作线程句柄
	 */
	public Thread printReport(
		boolean pageOrientation,
		PrintJob job,
		boolean printAll,
		int fromPage,
		int toPage,
		int printResolution,
		boolean endJob,
		boolean separateLargePages) {
		this.job = job;
		this.printAll = printAll;
		this.fromPage = fromPage;
		this.toPage = toPage;
		this.printResolution = printResolution;
		this.endJob = endJob;
		this.separateLargePages = separateLargePages;
		return super.printReport(pageOrientation);
	}

	private static Class jdk11ViewerClass;

	/**
	 * Class-level logger, looked up through classForName in the same way as in the base class.
	 */
	private static JRLogger logger = (JRLogger)JRLogger.getLogger((jdk11ViewerClass != null ? jdk11ViewerClass : (jdk11ViewerClass = JReportPrintViewer_JDK11.classForName("jet.thinviewer.print.JReportPrintViewer_JDK11"))).getName());

	private static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 *打印一页
	 */
	private void printPage(PrintJob job, Rectangle pageArea, boolean separateLargePages) {
		//if this page is bigger than printPage size and separateLargePages
		//tiles this page at print pages
		Dimension printPageDim = job.getPageDimension();
		if (logger.isDebugEnabled()) {
			logger.debug("Trace info\n" + "print with JDK11, " + "report page:"
					+ pageArea + ", print page:" + printPageDim + ", " + "print resoluation:" + job.getPageResolution());
		}
		// A page is printed whole when tiling is off, or when both report page sides are within 3
		// pixels of the printer page; otherwise it is tiled.
		if (!separateLargePages
			|| Math.abs(pageArea.width - printPageDim.width) < 4
				&& Math.abs(pageArea.height - printPageDim.height) < 4) {
			if (logger.isDebugEnabled()) {
				logger.debug("Trace info\n" + "print a whole page");
			}
			paintWholePage(job, pageArea);
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("Trace info\n" + "print, separate a large page page");
			}
			for (int i = 0;; i++) {
				// Tiles go row by row. Each job.getGraphics call starts a new printer page,
				// shifted by (-dx, -dy) so that the tile's part of the report lands at the origin.
				// For example, a 1200×1600 page on a 600×800 printer page gives tiles at x 0 and
				// 600 for y 0 and 800, which makes four sheets.
				int dy = i * printPageDim.height;
				int j = 0;
				do {
					int dx = j * printPageDim.width;
					Graphics g = job.getGraphics();
					try {
						if (logger.isDebugEnabled()) {
							logger.debug("Trace info\n" + "printing" + "-create graphics:" + (-dx) + "," + (-dy));
						}
						Graphics tile = JGraphics.createGraphics(g.create(-dx, -dy, pageArea.width, pageArea.height));
						try {
							this.paintAll(tile);
						} finally {
							tile.dispose();
						}
					} finally {
						g.dispose();
					}
					// A row stops once a tile reaches the right edge, and the outer loop stops at
					// the bottom edge the same way, so at least one tile is always printed.
					if (dx + printPageDim.width >= pageArea.width)
						break;
					j++;
				} while (true);
				if (dy + printPageDim.height >= pageArea.height)
					break;
			}
		}
	}

	/**
	 *打印
	 *@param frame 主窗口接口
	 *@param comm 通信接口
	 *@param job Java打印结构
	 *@param showProgress 为true时不显示打印进度对话框
	 *@param showSettingDlg 是否显示参数设置窗口
	 *@param pageOrientation 是否等待打印线程结束
	 *@param separateLargePages 是否将大页面分块打印
	 */
	public static void print(
		Frame frame,
		Communicator comm,
		PrintJob job,
		boolean showProgress,
		boolean showSettingDlg,
		boolean pageOrientation,
		boolean separateLargePages) {
		print(frame, comm, job, showProgress, showSettingDlg, pageOrientation, separateLargePages, null);
	}

	/**
	 *打印
	 *@param frame 主窗口接口
	 *@param comm 通信接口
	 *@param job Java打印结构
	 *@param showProgress 为true时不显示打印进度对话框
	 *@param showSettingDlg 是否显示参数设置窗口
	 *@param pageOrientation 是否等待打印线程结束
	 *@param separateLargePages 是否将大页面分块打印
	 *@param jobName 打印任务的名字
	 */
	public static void print(
		Frame frame,
		Communicator comm,
		PrintJob job,
		boolean showProgress,
		boolean showSettingDlg,
		boolean pageOrientation,
		boolean separateLargePages,
		String jobName) {
		print(
			frame,
			comm,
			job,
			showProgress,
			showSettingDlg,
			pageOrientation,
			separateLargePages,
			jobName,
			null);
	}

	/**
	 *打印
	 *@param frame 主窗口接口
	 *@param comm 通信接口
	 *@param job Java打印结构
	 *@param showProgress 为true时不显示打印进度对话框
	 *@param showSettingDlg 是否显示参数设置窗口
	 *@param pageOrientation 是否等待打印线程结束
	 *@param separateLargePages 是否将大页面分块打印
	 *@param jobName 打印任务的名字
	 *@param printerName 打印机名称
	 */
	public static void print(
		Frame frame,
		Communicator comm,
		PrintJob job,
		boolean showProgress,
		boolean showSettingDlg,
		boolean pageOrientation,
		boolean separateLargePages,
		String jobName,
		String printerName) {
		// This page count is passed to the settings dialog; it is -1 while the engine is
		// unfinished.
		int printPageNum;
		if (comm.isEngineFinished())
			printPageNum = comm.getPhysicalTotalPageNum();
		else
			printPageNum = UNKNOWN_NUMBER_OF_PAGES;
		boolean printAll = true;
		// Defaults are all pages at the first DPI choice; cancelling the settings dialog returns
		// without printing.
		int fromPage = 0, toPage = 9999;
		int printResolution = PrintSettingDlg.DPI_VALUES[0];
		boolean showPrintDlg = true;
		if (showSettingDlg) {
			PrintSettingDlg printSettingDlg =
				new PrintSettingDlg(frame, 72, printPageNum);
			printSettingDlg.center();
			printSettingDlg.show();
			if (printSettingDlg.isOKClick()) {
				printAll = printSettingDlg.isPrintAll();
				fromPage = printSettingDlg.getFromPage();
				toPage = printSettingDlg.getToPage();
				printResolution = printSettingDlg.getDPI();
			} else
				showPrintDlg = false;
		}
		if (!showPrintDlg)
			return;
		Properties pl = new Properties();
		PageAttributes pa = null;
		JobAttributes ja = null;
		boolean createJob = false;
		if (job == null) {
			// A null or empty job name is replaced by a resource label.
			if ((jobName == null) || jobName.equals("")) {
				jobName = JResource.getLabel("JReport");
			}
			// From 1.3 on the attribute-based getPrintJob is used, so the printer name and the
			// orientation are honoured.
			if (isJDK13Compatible() || isJDK14Compatible()) {
				ja = new JobAttributes();
				pa = new PageAttributes();
				try {
					// The orientation follows the report page shape: landscape when the page is
					// wider than tall, otherwise portrait. A NullPointerException while reading
					// the page area ends printing silently.
					Rectangle rect = ((DataStream) comm.getDataStream(0)).getPageArea();
					double rw = Unit.convertUnitToInch(rect.width) * 72.0;
					double rh = Unit.convertUnitToInch(rect.height) * 72.0;
					if (rw > rh) {
						pa.setOrientationRequested(PageAttributes.OrientationRequestedType.LANDSCAPE);
					} else {
						pa.setOrientationRequested(PageAttributes.OrientationRequestedType.PORTRAIT);
					}
				} catch (NullPointerException e) {
					return;
				}
				//指定了打印机时不显示打印对话框，直接打印
				if (printerName != null && !printerName.equals("")) {
					ja.setDialog(JobAttributes.DialogType.NONE);
					ja.setPrinter(printerName);
					job =
						Toolkit.getDefaultToolkit().getPrintJob(
							(Frame) null,
							jobName,
							ja,
							pa);
				} else {
					job = Toolkit.getDefaultToolkit().getPrintJob(frame, jobName, ja, pa);
				}
			} else
				job = Toolkit.getDefaultToolkit().getPrintJob(frame, jobName, pl);
			createJob = true;
		}
		// A null job, for instance when the user cancels the system print dialog, ends printing
		// here.
		if (job == null) {
			return;
		}
		JReportPrintViewer_JDK11 report = new JReportPrintViewer_JDK11(comm, 1.0F);
		// When showProgress is true, printing starts with no progress dialog. Otherwise a
		// PrintDialog is registered as a listener and given the print thread before it is shown.
		if (showProgress)
			report.printReport(
				pageOrientation,
				job,
				printAll,
				fromPage,
				toPage,
				printResolution,
				createJob,
				separateLargePages);
		else {
			PrintDialog printDialog = new PrintDialog(frame);
			report.addPrintListener(printDialog);
			printDialog.setPrintThread(
				report.printReport(
					pageOrientation,
					job,
					printAll,
					fromPage,
					toPage,
					printResolution,
					createJob,
					separateLargePages));
			printDialog.show();
		}
	}

	/**
	 *打印
	 *@param comm 通信接口
	 *@param job Java打印结构
	 *@param pageOrientation 是否等待打印线程结束
	 *@param separateLargePages 是否将大页面分块打印
	 *@param jobName 打印任务的名字
	 *@param printerName 打印机名称
	 */
	public static void print(Communicator comm,
	PrintJob job, boolean pageOrientation, boolean separateLargePages, String jobName, String printerName) {
		// Prints without a frame, without a progress dialog and without the settings dialog.
		print(
			null, comm, job, true, false, pageOrientation, separateLargePages, jobName, printerName);
	}

	/**
	 *是否与JDK14兼容
	 */
	private static boolean isJDK14Compatible() {
		// True for any version string that contains "1.4" anywhere.
		if (System.getProperty("java.version").indexOf("1.4") == -1)
			return false;
		return true;
	}
}
