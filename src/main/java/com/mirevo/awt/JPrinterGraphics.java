/*
 * Adds the PrinterJob to a JGraphics, so printing code that asks a PrinterGraphics for its job
 * still gets it through the wrapper.
 */
package com.mirevo.awt;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PrinterGraphics;
import java.awt.print.PrinterJob;

/**
 * The JGraphics over the graphics a PrinterJob hands to a Printable.
 */
public class JPrinterGraphics extends JGraphics implements PrinterGraphics {
    private PrinterJob job;

    public JPrinterGraphics(Graphics2D g, PrinterJob job) {
        super(g);
        this.job = job;
    }

    public PrinterJob getPrinterJob() {
        return job;
    }

    /**
     * Copies keep the same job, so graphics made by create still answer getPrinterJob.
     */
    public Graphics create() {
        return new JPrinterGraphics((Graphics2D) g.create(), job);
    }
}
