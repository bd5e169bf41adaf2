/*
 * Encodes an AWT Image to a DataOutputStream as GIF or JPEG. Both encode overloads first load the
 * image and collect its frames through ImageFrameGrabber. They then either choose the format from
 * the frames (encodeAuto) or use a requested one (encodeFormat). The result is one of the ENCODE_
 * constants, with ENCODE_LOSTFRAMES OR-ed in when the grab reported failure but still yielded
 * frames; main loads a file from the command line and writes it with the automatic choice.
 */
package com.mirevo.image.encoder;

import com.mirevo.image.encoder.gif.GIFEncoder;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import jet.util.JpegEncoder;

public
class ImageEncoder {
	public static final int ENCODE_ERR        = -1;
	public static final int ENCODE_GIF		  = 1;
	public static final int ENCODE_JPEG		  = 2;
	/**
	 * A flag bit added to a format code, e.g. 1 | 4 = 5 means GIF written from an incomplete grab.
	 */
	public static final int ENCODE_LOSTFRAMES = 4;
	
	public
	ImageEncoder() {
	}

	public
	int encode(Image img, DataOutputStream out) {
		Vector frames = new Vector();
		boolean complete = (new ImageFrameGrabber()).startGrab(img, frames);
		int result = ENCODE_ERR;
		// With no frames, nothing is written and ENCODE_ERR is returned.
		if(frames.size() > 0) {
		    result = encodeAuto(out, frames, img);
		    // The check keeps the flag off ENCODE_ERR, since -1 | 4 is still -1.
		    if(result != ENCODE_ERR && !complete)
		        result |= ENCODE_LOSTFRAMES;
		}
		return result;
	}

	private
	int encodeAuto(DataOutputStream out, Vector frames, Image img) {
		int pixelsize = 0;
		// Largest bits per pixel over all frames' colour models.
		for(int i = 0; i < frames.size(); i++)
			pixelsize = Math.max(((ImageFrame)frames.elementAt(i)).model.getPixelSize(), pixelsize);

		try {
			// Up to 8 bits per pixel, or any multi-frame image, goes to GIF; only a single frame
			// deeper than 8 bits becomes JPEG, e.g. one 24-bit frame.
			if(pixelsize <= 8 || frames.size() > 1) {
				GIFEncoder.encode(out, frames);
				return ENCODE_GIF;
			} else{
				(new JpegEncoder( img, 100, out )).Compress();
				// Only the JPEG path closes out here; JpegEncoder reads from img itself, not from
				// the grabbed frames.
				out.close();
				return ENCODE_JPEG;
			}
		} catch(IOException ioe) {}

		// An IOException from either encoder ends here as ENCODE_ERR.
		return ENCODE_ERR;
	}
	
	public
	int encode(Image img, DataOutputStream out, int format) {
		Vector frames = new Vector();
		boolean complete = (new ImageFrameGrabber()).startGrab(img, frames);
		int result = ENCODE_ERR;
		if(frames.size() > 0) {
		    // Any other format value falls back to the automatic choice.
		    if(format == ENCODE_GIF || format == ENCODE_JPEG)
		        result = encodeFormat(out, frames, format, img);
		    else
		        result = encodeAuto(out, frames, img);
		    if(result != ENCODE_ERR && !complete)
		        result |= ENCODE_LOSTFRAMES;
		}
		return result;
	}
	
	private
	int encodeFormat(DataOutputStream out, Vector frames, int format, Image img) {
		int pixelsize = 0;
		for(int i = 0; i < frames.size(); i++)
			pixelsize = Math.max(((ImageFrame)frames.elementAt(i)).model.getPixelSize(), pixelsize);

		try {
    		if(format == ENCODE_JPEG) {
    			(new JpegEncoder( img, 100, out )).Compress();
    			out.close();
    			return ENCODE_JPEG;
    		} else if(format == ENCODE_GIF) {
    			GIFEncoder.encode(out, frames);
    			return ENCODE_GIF;
    		}
		} catch(IOException ioe) {}

		return ENCODE_ERR;
	}

	public static void main(String[] args) {
		if(args.length == 2) {
			java.awt.Image theImage = Toolkit.getDefaultToolkit().getImage(args[0]);
			// MediaTracker needs a Component; an empty anonymous one is enough to wait for
			// loading.
			java.awt.MediaTracker tracker = new java.awt.MediaTracker(new Component() {});
			tracker.addImage(theImage, 0);
			try { tracker.waitForID(0); tracker.removeImage(theImage); } catch(Exception ee) {}
			ImageEncoder enc = new ImageEncoder();
			try {
				DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(args[1])));
				// The result code is ignored here.
				enc.encode(theImage, out);
				out.close();
			} catch(Throwable t) {
				t.printStackTrace();
			}
			// Exits 0 even when encoding threw, since the Throwable is only printed.
			System.exit(0);
		} else {
			System.err.println("Usage: java com.mirevo.image.encoder.ImageEncoder <Source File> <Destination File>");
			System.exit(1);
		}
	}
}
