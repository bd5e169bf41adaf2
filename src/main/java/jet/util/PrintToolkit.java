/*
 * Finds printer margins for a paper size by asking the default print job to validate a page whose
 * imageable area covers the whole sheet, then reading where the validated imageable area starts.
 * Results are cached in a shared static list of PrinterMargin entries in portrait orientation and
 * reused for any later size within a few points.
 */
package jet.util;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.util.Vector;

import jet.log.JRLogger;

/**
 * The helper class for print
 */
public class PrintToolkit {

	public static final boolean isJDK13Compatible =
		System.getProperty("java.version").indexOf("1.3") != -1;
	public static final boolean isJDK14Compatible =
		System.getProperty("java.version").indexOf("1.4") != -1;

	private static Vector margins = new Vector(10);
	static double pointsPerInch = 72.0;
	private static JRLogger logger = (JRLogger) JRLogger.getLogger(PrintToolkit.class.getName());

	/**
	 * 获取打印机边距，单位为英寸。
	 * 包括 top, left, bottom, right
	 * @param width 打印纸面宽度，单位为英寸
	 * @param height 打印纸面高度，单位为英寸
	 * @param precision 精度
	 */
	public static double[] getPrinterMargin(double width, double height, int precision) {
		// Converts inches to points at 72 per inch, so 8.5 by 11 becomes 612 by 792.
		return getPrinterMargin((int) Math.round(width * pointsPerInch),
				(int) Math.round(height * pointsPerInch),
				precision);
	}

	/**
	 * 获取打印机边距，单位为英寸。
	 * 包括 top, left, bottom, right
	 * @param width 打印纸面宽度，单位为points
	 * @param height 打印纸面高度，单位为points
	 * @param precision 精度
	 */
	public static double[] getPrinterMargin(int width, int height, int precision) {
		if (logger.isDebugEnabled()) {
			logger.debug("get printer margin, pageWidth:" + width + ",pageHeight:" + height);
		}
		boolean portrait = true;
		// Landscape sizes are swapped to portrait so that one cache entry serves both
		// orientations; portrait records which way to rotate the result.
		if (width > height) {
			int temp = width;
			width = height;
			height = temp;
			portrait = false;
		}

		int cnt = margins.size();
		for (int i = 0; i < cnt; i ++) {
			PrinterMargin pm = (PrinterMargin) margins.elementAt(i);
			if (pm.matches(width, height)) {
				return pm.getMargins(portrait, precision);
			}
		}

		PrinterJob pj;
		PageFormat pf;

		pj = PrinterJob.getPrinterJob();
		pf = pj.defaultPage();

		Paper pager = new Paper();
		pager.setSize(width, height);
		// The imageable area is set to the whole sheet, so however validatePage shrinks it shows
		// the printer's unprintable edges.
		pager.setImageableArea(0,0, width, height);
		if (!portrait) {
			pf.setOrientation(PageFormat.LANDSCAPE);
		}
		pf.setPaper(pager);
		PageFormat validPage = pj.validatePage(pf);
		if (logger.isDebugEnabled()) {
			logger.debug("Trace info\nvalidate page, pw:" +
					pager.getWidth() +
					", ph:" +
					pager.getHeight() +
					", piw:" +
					pager.getImageableWidth() +
					", pih:" +
					pager.getImageableHeight() +
					", pix:" +
					pager.getImageableX() +
					", piy:" +
					pager.getImageableY() +
					", pfiw:" +
					validPage.getImageableWidth() +
					", pfih:" +
					validPage.getImageableHeight() +
					", pfix:" +
					validPage.getImageableX() +
					", pfiy:" +
					validPage.getImageableY());
		}
		double top = validPage.getImageableY();
		double left = validPage.getImageableX();
		// Only the top and left offsets are read; bottom and right are set equal to them.
		double bottom = top;
		double right = left;
		PrinterMargin pm = new PrinterMargin(width, height, top, left, bottom, right);
		margins.addElement(pm);
		return pm.getMargins(portrait, precision);
	}
}
