/*
 * Collects the pixels of an AWT Image into an ImageFrame by acting as its ImageConsumer. startGrab
 * waits on a MediaTracker for the image to load, then starts production with this object as
 * consumer. It blocks until imageComplete sets done. Meanwhile the producer calls setDimensions,
 * setColorModel and setPixels, which fill the one shared frame; dimensions must arrive before
 * pixels so the buffer can be sized. On completion the frame is appended to the caller's Vector
 * and the grabber detaches from the producer.
 */
package com.mirevo.image.encoder;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.Hashtable;
import java.util.Vector;

public
class ImageFrameGrabber implements ImageConsumer {
	private Vector frames = null;
	private ImageFrame frame = null;
	private boolean failed = false;
	private boolean done = false;
	private ImageProducer producer = null;

	public
	ImageFrameGrabber() {
	}

	public
	void setHints(int hints) {
	}

	public synchronized
	boolean startGrab(Image img, Vector frames) {
		MediaTracker tracker = new MediaTracker(new Component() {});
		tracker.addImage(img, 0);
		try { tracker.waitForID(0); tracker.removeImage(img); } catch(Exception ee) { img = null; failed = true; tracker.removeImage(img); }
		// After a tracker exception img is null, so no grab runs and false is returned.
		if(img != null) {
			this.frames = frames;
			frame = new ImageFrame();
			failed = false;
			done = false;
			producer = img.getSource();
			producer.startProduction(this);
			// The timed wait rechecks done every 500 ms, so the loop ends even without a notify.
			while(!done)
				try { wait(500); } catch(InterruptedException ie) {}
		}
		return !failed;
	}

	public void setPixels(int x, int y, int w, int h, ColorModel model, byte pixels[], int off, int scansize) {
		// The first call allocates a width*height buffer sized by setDimensions; later calls only
		// move the frame origin to the smallest x and y seen.
		if(frame.pixels == null) {
			frame.x = x;
			frame.y = y;
			frame.pixels = new byte[frame.width * frame.height];
		} else {
			frame.x = Math.min(frame.x, x);
			frame.y = Math.min(frame.y, y);
		}
		// Each source row lands at (y+row)*width+x; rows beyond the height are dropped and each
		// row is cut to width-x, e.g. width 10, x 8, w 4 copies 2 pixels.
		for(int row = 0; row < h && y + row < frame.height; row++)
			System.arraycopy(pixels, off + row * scansize, (byte[])this.frame.pixels, (y + row) * frame.width + x, Math.min(w, frame.width - x));
	}

	public void setPixels(int x, int y, int w, int h, ColorModel model, int pixels[], int off, int scansize) {
		if(frame.pixels == null) {
			frame.x = x;
			frame.y = y;	
			// Same layout as the byte overload, but with int pixels.
			frame.pixels = new int[frame.width * frame.height];
		} else {
			frame.x = Math.min(frame.x, x);
			frame.y = Math.min(frame.y, y);
		}
		try {
			for(int row = 0; row < h && y + row < frame.height; row++)
				System.arraycopy(pixels, off + row * scansize, (int[])this.frame.pixels, (y + row) * frame.width + x, Math.min(w, frame.width - x));
		} catch( ArrayIndexOutOfBoundsException ex ) {
			// the copy ran past the buffer: double its size and retry
			int l = ((int[])frame.pixels).length;
			int tmp[] = new int[ l * 2 ];
			System.arraycopy( (int[])frame.pixels, 0, tmp, 0, l );
			frame.pixels = tmp;

			System.arraycopy(pixels, 0, (int[])this.frame.pixels, y * frame.width + x + off, pixels.length);
		}
	}

	public
	void setDimensions(int width, int height) {
		frame.width = width;
		frame.height = height;
	}

	public
	void setProperties(Hashtable props) {
	}

	public
	void imageComplete(int status) {
		// A finished still image keeps its frame; an error or abort drops it and marks the grab
		// failed.
		if(status == ImageConsumer.STATICIMAGEDONE || status == ImageConsumer.IMAGEERROR || status == ImageConsumer.IMAGEABORTED) {
			producer.removeConsumer(this);
			if(status == ImageConsumer.STATICIMAGEDONE)
				frames.addElement(frame);
			else {
				frame = null;
				failed = true;
			}
			done = true;
		} else if(status == ImageConsumer.SINGLEFRAMEDONE) {
			frames.addElement(frame);
			producer.removeConsumer(this);
			done = true;
		}
		if(done)
			try { notify(); } catch(Exception e) {}
	}

	public
	void setColorModel(ColorModel model) {
		// ImageEncoder reads this model's pixel size to choose between GIF and JPEG.
		frame.model = model;
	}
}
