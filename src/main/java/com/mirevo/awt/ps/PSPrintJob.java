/*
 * Adapts a PSPrinter to the AWT PrintJob contract: the printer serves as the drawing Graphics, end
 * closes it, and the page size comes from it.
 */
package com.mirevo.awt.ps;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.PrintJob;

class PSPrintJob extends PrintJob {
	Graphics g;
	final PSPrinter printer;

	public
	void end() {
		printer.close();
	}
	
	PSPrintJob(PSPrinter psgraphics, Graphics graphics) {
		printer = psgraphics;
		g       = graphics;
	}

	public
	Graphics getGraphics() {
		// Each request resets the printer before returning the same Graphics object.
		printer.reset();
		return g;
	}

	public
	int getPageResolution() {
		return 72;
	}

	public
	boolean lastPageFirst() {
		return false;
	}

	public
	Dimension getPageDimension() {
		return printer.getPageDimension();
	}
}
