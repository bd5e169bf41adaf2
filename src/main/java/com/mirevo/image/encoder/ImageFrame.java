package com.mirevo.image.encoder;

import java.awt.image.ColorModel;

/**
 * One frame of an image as ImageFrameGrabber collects it: its bounds, colour model, pixels
 * (byte[] or int[], one entry a pixel, row by row) and the delay before the next frame in
 * milliseconds.
 */
public class ImageFrame {
	public int x;
	public int y;
	public int width;
	public int height;
	public ColorModel model;
	/**
	 * Width * height entries: a 10 by 4 frame holds 40.
	 */
	public Object pixels;
	public long delay;
}
