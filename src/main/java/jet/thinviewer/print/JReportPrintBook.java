/*
 * Supplies the Java 2 printing system with a page count, and with one page format and one
 * printable that serve every page index. The count is -1 (unknown) until the report engine has
 * finished. After that it is the report's physical page count, multiplied by a per-page factor
 * when the printable is a JReportPrintViewer_JDK12.
 */
package jet.thinviewer.print;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

import jet.datastream.Communicator;

/** 
 *用于JDK1.2的打印类
 */
class JReportPrintBook implements Pageable {
	private PageFormat pageFormat;
	private Printable printable;
	private Communicator communicator;

	/**
	 *初始化
	 * @param pageFormat Java打印参数
	 * @param printable Java的打印接口
	 * @param communicator 通信接口
	 */
	JReportPrintBook(PageFormat pageFormat, Printable printable, Communicator communicator) {
		this.pageFormat = pageFormat;
		this.printable = printable;
		this.communicator = communicator;
	}

	/**
	 *获取报表的页面数，报表未生成完毕时返回-1
	 */
	public int getNumberOfPages() {
		if (communicator.isEngineFinished()) {
			int totalPageNum = communicator.getPhysicalTotalPageNum();
			if (printable instanceof JReportPrintViewer_JDK12) {
				//是JDK1.2
				int pageNumPerPage = ((JReportPrintViewer_JDK12) printable).getPageCount(communicator, pageFormat);
				// For example, 5 report pages with a factor of 4 give 20 printer pages.
				totalPageNum *= pageNumPerPage;
			}
			return totalPageNum;
		} else {
			return -1;
		}
	}

	/**
	 *获取页面的打印格式
	 */
	public PageFormat getPageFormat(int i) {
		return pageFormat;
	}

	/**
	 *获取Java的打印接口
	 */
	public Printable getPrintable(int i) throws IndexOutOfBoundsException {
		return printable;
	}
}
