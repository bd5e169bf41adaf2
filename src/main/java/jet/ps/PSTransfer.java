/*
 * Exports a report to a PostScript file by painting it page by page onto a PSPrinter graphics
 * object instead of the screen. doing() and publishBackground() create the native peer, set a font
 * and call publish(). publish() waits for the engine and forces the communicators to 72 dpi, so
 * pixels equal PostScript points. It then sizes the page from the first data stream and, for each
 * page, navigates to it, lays out the children and paints them. The original resolutions are
 * restored afterwards.
 */
package jet.ps;

import com.mirevo.awt.ps.PSPrinter;

import guitools.toolkit.DoingObject;
import guitools.toolkit.TContainer;
import guitools.toolkit.Unit;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import jet.datastream.Communicator;
import jet.datastream.DataStream;
import jet.thinviewer.JReportChartPlatform;
import jet.thinviewer.JReportViewer;

public class PSTransfer extends JReportViewer implements DoingObject {
	String fileName;

	boolean noMargin;

	Rectangle bounds;

	PSPrinter pg;

	public static final String EXP = ".ps";

	public Component getContent() {
		return this;
	}

	public String publishBackground() throws IOException {
		addNotify();
		setFont(new Font("Default", Font.PLAIN, 12));
		publish();
		return fileName;
	}

	/**
	 * Always returns true, so checks of isShowing() treat this viewer as visible wherever it is
	 * used.
	 */
	public boolean isShowing() {
		return true;
	}

	public PSTransfer(String filename, Communicator comm) {
		this(filename, comm, false);
	}

	public PSTransfer(String filename, Communicator comm, boolean noMargin) {
		super(comm);
		// Appends ".ps" only when the name has no dot anywhere, e.g. "report" becomes "report.ps"
		// while "report.txt" is kept.
		this.fileName = filename.indexOf('.') == -1 ? filename + EXP
				: filename;
		this.noMargin = noMargin;
	}

	/**
	 * if you want to format the ps document, you can rewrite this method
	 */
	public void doing() throws Exception {
		publishBackground();
	}

	/**
	 * Returns every descendant of tcont, not tcont itself, in depth-first pre-order; the result is
	 * empty when tcont has no children.
	 */
	private Vector getAllNodes(TContainer tcont) {
		Vector v = new Vector();
		Vector ch = tcont.getChildren();
		if (ch != null) {
			for (int i = 0; i < ch.size(); i++) {
				collectNodes(v, ch.elementAt(i));
			}
		} else
			return v;
		return v;
	}

	public String publish() throws IOException {
		int oraRes = mainComm.getResolution();
		mainComm.setResolution(72);
		res = 72;

		// wait() needs the monitor of mainComm; the loop polls every 500 ms and ignores interrupts
		// until the engine has finished, so the data stream read below is complete.
		synchronized (mainComm) {
			while (!mainComm.isEngineFinished()) {
				try {
					mainComm.wait(500);
				} catch (Exception e) {
					;
				}
			}
		}
		this.add(viewerClient);

		pg = new PSPrinter(new File(fileName), noMargin);

		dataStream = (DataStream) mainComm.getDataStream(0);
		// The page area arrives in report units; converting at 72 dpi gives points, so a 612 x 792
		// point page is set below as 8.5 x 11 inches.
		bounds = dataStream.getPageArea();
		bounds.width = Unit.convertUnitToPixel(bounds.width, 72);
		bounds.height = Unit.convertUnitToPixel(bounds.height, 72);
		setBounds(0, 0, bounds.width, bounds.height);

		int width = bounds.width;
		int height = bounds.height;

		pg.setPageSize((double) width / (double) 72,
				(double) height / (double) 72);
				
		PrintJob pjob = pg.getPrintJob();
		
		pg.setClip(0, 0, bounds.width, bounds.height);
		
		Rectangle area = dataStream.getPrintableArea();
		// With noMargin the printable area is placed at the page origin; its size is converted
		// either way.
		if (noMargin) {
			area.x = Unit.convertUnitToPixel(0, 72);
			area.y = Unit.convertUnitToPixel(0, 72);
		} else {
			area.x = Unit.convertUnitToPixel(area.x, 72);
			area.y = Unit.convertUnitToPixel(area.y, 72);
		}
		area.width = Unit.convertUnitToPixel(area.width, 72);
		area.height = Unit.convertUnitToPixel(area.height, 72);
		viewerClient.setBounds(area);

		for (int p = 1; p <= getTotalPageNumber(); p++) {
			// Undo/redo recording is switched off only while moving to the page, so the export
			// steps leave no history.
			doSaveUndoRedoInfo = false;
			gotoPage(p, false);
			doSaveUndoRedoInfo = true;

			int resolution = curComm.getResolution();
			curComm.setResolution(72);
			this.addChild();
			String toolkit = System.getProperty("awt.toolkit");
			if (toolkit != null
					&& toolkit.equals("com.eteks.awt.PJAToolkit")) {
				Vector vec = getAllNodes(viewerClient);
				Object comp = null;
				JReportChartPlatform chart = new JReportChartPlatform();
				for (int i = 0; i < vec.size(); i++) {
					Object obj = vec.elementAt(i);
					if (obj instanceof JReportChartPlatform)
						chart = (JReportChartPlatform) obj;
				}
			}

			try {
				paint(pg);
				
			} finally {
				if (p < getTotalPageNumber())
					pg.dispose();
				else if (p == getTotalPageNumber())
					pg.disposeEndPage();
			}

			// The previous graphics object was disposed above, so each page gets a fresh one from
			// the print job.
			pg = (PSPrinter) pjob.getGraphics();

			curComm.setResolution(resolution);
			viewerClient.removeAll();
		}
		pjob.end();
		mainComm.setResolution(oraRes);
		return fileName;
	}

	public Graphics getGraphics() {
		return super.getGraphics();
	}

	/**
	 * Adds the node, then recurses into its children when it is a TContainer.
	 */
	private void collectNodes(Vector target, Object node) {
		target.addElement(node);
		if (node instanceof TContainer) {
			Vector ch = ((TContainer) node).getChildren();
			if (ch != null) {
				for (int i = 0; i < ch.size(); i++) {
					collectNodes(target, ch.elementAt(i));
				}
			} else
				return;
		} else
			return;
	}

	public void cancel() {

	}
}
