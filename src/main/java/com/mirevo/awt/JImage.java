/*
 * Wraps an Image so that drawing into it goes through a JGraphics, while size, source, properties
 * and flush all come from the wrapped image; JGraphics unwraps it again when it is drawn.
 */
package com.mirevo.awt;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;

/**
 * An image whose graphics is a JGraphics; JGraphics draws it by the image it wraps.
 */
public class JImage extends Image {
    /**
     * Package-private so JGraphics can read it when unwrapping.
     */
    Image img;

    public JImage(Image img) {
        this.img = img;
    }

    /**
     * The wrapped image's graphics is wrapped in a JGraphics, unless it already is one or is not a
     * Graphics2D.
     */
    public Graphics getGraphics() {
        return JGraphics.createGraphics(img.getGraphics());
    }

    public int getWidth(ImageObserver observer) {
        return img.getWidth(observer);
    }

    public int getHeight(ImageObserver observer) {
        return img.getHeight(observer);
    }

    public ImageProducer getSource() {
        return img.getSource();
    }

    public Object getProperty(String name, ImageObserver observer) {
        return img.getProperty(name, observer);
    }

    public void flush() {
        img.flush();
    }
}
