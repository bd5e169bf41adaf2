/*
 * Stand-in for com.sun.image.codec.jpeg.ImageFormatException of the old Sun JPEG codec, which
 * Java 17 no longer has: an unchecked exception for image data the encoder cannot handle.
 */
package com.sun.image.codec.jpeg;

public class ImageFormatException extends RuntimeException {

	public ImageFormatException(String message) {
		super(message);
	}
}
