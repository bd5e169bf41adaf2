/*
 * Exposes PSGraphics as an AWT PrintGraphics. getPrintJob lazily creates a PSPrintJob that wraps
 * this object as both printer and Graphics, and calls startDoc only when it creates that job. The
 * other public methods forward to PSGraphics, making its page size, orientation and output
 * settings public.
 */
package com.mirevo.awt.ps;

import java.awt.Dimension;
import java.awt.PrintGraphics;
import java.awt.PrintJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public
class PSPrinter extends PSGraphics implements PrintGraphics {
	PSPrintJob job;

	public Dimension getPageDimension() {
		return super.getPageDimension();
	}

	public PrintJob getPrintJob() {
		// Later calls return the cached job, so startDoc runs only once while job stays set.
		if (job == null) {
			job = new PSPrintJob(this, this);
			startDoc();
		}
		return job;
	}

	public void setOrientation(int o) {
		super.setOrientation(o);
	}

	public void setPageSize(double w, double h) {
		super.setPageSize(w, h);
	}

	public void setOutput(OutputStream out) {
		super.setOutput(out);
	}

	protected
	PSPrinter() {
	}

	public
	PSPrinter(File fout) throws IOException {
		// The stream is opened here and handed to the OutputStream constructor, which passes false
		// as the second PSGraphics argument.
		this(new FileOutputStream(fout));
	}

	public
	PSPrinter(OutputStream out) {
		super(out, false);
	}

	public
	PSPrinter(File file, boolean append) throws IOException {
		super(file, append);
	}
	
	public int getOrientation() {
		return (super.getOrientation());
	}
}
