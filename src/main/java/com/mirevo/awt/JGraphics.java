/*
 * Wraps a Graphics2D so that text set in a JFont is drawn by the font itself and JImage wrappers
 * are unwrapped before drawing; every other call goes straight to the wrapped graphics. Instances
 * come from createGraphics, from JImage.getGraphics, or from create, which wraps a copy of the
 * wrapped graphics so the copy keeps the same handling. Colour, font, clip, transform and the
 * other state live only in the wrapped graphics, so a value set through this class and read back
 * goes through that one object.
 */
package com.mirevo.awt;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;

/**
 * A Graphics2D over another one that draws text in a JFont itself and draws JImages by the image
 * they wrap; everything else goes to the wrapped graphics.
 */
public class JGraphics extends Graphics2D {
    /**
     * Receives every forwarded call, and a JFont draws its outlines into it; the constructor is
     * protected, so other callers get instances through createGraphics.
     */
    protected Graphics2D g;

    protected JGraphics(Graphics2D g) {
        this.g = g;
    }

    /**
     * Wraps a Graphics2D; a JGraphics, or a graphics that is no Graphics2D, is returned as it is.
     */
    public static Graphics createGraphics(Graphics g) {
        // Returning a JGraphics unchanged avoids a second layer of forwarding; a graphics that is
        // not a Graphics2D cannot be wrapped, because this class forwards Graphics2D calls.
        if (g instanceof JGraphics || !(g instanceof Graphics2D))
            return g;
        return new JGraphics((Graphics2D) g);
    }

    /**
     * The wrapped graphics, for callers that want to draw without the JFont and JImage handling.
     */
    public Graphics getImpl() {
        return g;
    }

    /**
     * A JImage is replaced by the image it holds, so the wrapped graphics draws that image
     * directly; any other image passes through unchanged.
     */
    private static Image impl(Image img) {
        return img instanceof JImage ? ((JImage) img).img : img;
    }

    /**
     * Wrapping the copy keeps the text and image handling on it; disposing the copy disposes only
     * the wrapped copy.
     */
    public Graphics create() {
        return new JGraphics((Graphics2D) g.create());
    }

    /**
     * Integer coordinates go through the float version so both share the JFont check.
     */
    public void drawString(String str, int x, int y) {
        drawString(str, (float) x, (float) y);
    }

    public void drawString(String str, float x, float y) {
        // The font is read from the wrapped graphics, where setFont stored it; a JFont can only
        // get here if it is also a Font subclass, since setFont takes a Font.
        Font f = g.getFont();
        // The JFont draws into the wrapped graphics, not into this one, so its drawing does not
        // come back here; other fonts are drawn by the wrapped graphics as usual.
        if (f instanceof JFont)
            ((JFont) f).draw(g, str, x, y);
        else
            g.drawString(str, x, y);
    }

    /**
     * Each Image overload unwraps a JImage before forwarding; the observer and the return value
     * belong to the wrapped graphics.
     */
    public boolean drawImage(Image img, int x, int y, ImageObserver o) {
        return g.drawImage(impl(img), x, y, o);
    }

    public boolean drawImage(Image img, int x, int y, int w, int h, ImageObserver o) {
        return g.drawImage(impl(img), x, y, w, h, o);
    }

    public boolean drawImage(Image img, int x, int y, Color bg, ImageObserver o) {
        return g.drawImage(impl(img), x, y, bg, o);
    }

    public boolean drawImage(Image img, int x, int y, int w, int h, Color bg, ImageObserver o) {
        return g.drawImage(impl(img), x, y, w, h, bg, o);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver o) {
        return g.drawImage(impl(img), dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, o);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bg, ImageObserver o) {
        return g.drawImage(impl(img), dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bg, o);
    }

    public boolean drawImage(Image img, AffineTransform xform, ImageObserver o) {
        return g.drawImage(impl(img), xform, o);
    }

    /**
     * Only the Image overloads unwrap; this one takes a BufferedImage, which a JImage is not, and
     * the rendered and renderable forms are not Image types.
     */
    public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) { g.drawImage(img, op, x, y); }
    public void drawRenderedImage(RenderedImage img, AffineTransform xform) { g.drawRenderedImage(img, xform); }
    public void drawRenderableImage(RenderableImage img, AffineTransform xform) { g.drawRenderableImage(img, xform); }
    /**
     * Attributed text and glyph vectors go straight to the wrapped graphics and skip the JFont
     * check.
     */
    public void drawString(AttributedCharacterIterator it, int x, int y) { g.drawString(it, x, y); }
    public void drawString(AttributedCharacterIterator it, float x, float y) { g.drawString(it, x, y); }
    public void drawGlyphVector(GlyphVector gv, float x, float y) { g.drawGlyphVector(gv, x, y); }
    public void draw(Shape s) { g.draw(s); }
    public void fill(Shape s) { g.fill(s); }
    public boolean hit(Rectangle rect, Shape s, boolean onStroke) { return g.hit(rect, s, onStroke); }
    public GraphicsConfiguration getDeviceConfiguration() { return g.getDeviceConfiguration(); }
    public void setComposite(Composite comp) { g.setComposite(comp); }
    public void setPaint(Paint paint) { g.setPaint(paint); }
    public void setStroke(Stroke s) { g.setStroke(s); }
    public void setRenderingHint(RenderingHints.Key key, Object value) { g.setRenderingHint(key, value); }
    public Object getRenderingHint(RenderingHints.Key key) { return g.getRenderingHint(key); }
    public void setRenderingHints(Map hints) { g.setRenderingHints(hints); }
    public void addRenderingHints(Map hints) { g.addRenderingHints(hints); }
    public RenderingHints getRenderingHints() { return g.getRenderingHints(); }
    public void translate(int x, int y) { g.translate(x, y); }
    public void translate(double tx, double ty) { g.translate(tx, ty); }
    public void rotate(double theta) { g.rotate(theta); }
    public void rotate(double theta, double x, double y) { g.rotate(theta, x, y); }
    public void scale(double sx, double sy) { g.scale(sx, sy); }
    public void shear(double shx, double shy) { g.shear(shx, shy); }
    public void transform(AffineTransform tx) { g.transform(tx); }
    public void setTransform(AffineTransform tx) { g.setTransform(tx); }
    public AffineTransform getTransform() { return g.getTransform(); }
    public Paint getPaint() { return g.getPaint(); }
    public Composite getComposite() { return g.getComposite(); }
    public void setBackground(Color color) { g.setBackground(color); }
    public Color getBackground() { return g.getBackground(); }
    public Stroke getStroke() { return g.getStroke(); }
    public void clip(Shape s) { g.clip(s); }
    public FontRenderContext getFontRenderContext() { return g.getFontRenderContext(); }
    public Color getColor() { return g.getColor(); }
    public void setColor(Color c) { g.setColor(c); }
    public void setPaintMode() { g.setPaintMode(); }
    public void setXORMode(Color c) { g.setXORMode(c); }
    public Font getFont() { return g.getFont(); }
    public void setFont(Font font) { g.setFont(font); }

    /**
     * A JFont gives metrics at its own size rather than the graphics' size (1/1000 em for
     * OpenTypeFont); Graphics.getFontMetrics() with no argument also ends up here, with the
     * current font.
     */
    public FontMetrics getFontMetrics(Font f) {
        return f instanceof JFont ? ((JFont) f).getFontMetrics() : g.getFontMetrics(f);
    }

    public Rectangle getClipBounds() { return g.getClipBounds(); }
    public void clipRect(int x, int y, int w, int h) { g.clipRect(x, y, w, h); }
    public void setClip(int x, int y, int w, int h) { g.setClip(x, y, w, h); }
    public Shape getClip() { return g.getClip(); }
    public void setClip(Shape clip) { g.setClip(clip); }
    public void copyArea(int x, int y, int w, int h, int dx, int dy) { g.copyArea(x, y, w, h, dx, dy); }
    public void drawLine(int x1, int y1, int x2, int y2) { g.drawLine(x1, y1, x2, y2); }
    public void fillRect(int x, int y, int w, int h) { g.fillRect(x, y, w, h); }
    public void clearRect(int x, int y, int w, int h) { g.clearRect(x, y, w, h); }
    public void drawRoundRect(int x, int y, int w, int h, int aw, int ah) { g.drawRoundRect(x, y, w, h, aw, ah); }
    public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) { g.fillRoundRect(x, y, w, h, aw, ah); }
    public void drawOval(int x, int y, int w, int h) { g.drawOval(x, y, w, h); }
    public void fillOval(int x, int y, int w, int h) { g.fillOval(x, y, w, h); }
    public void drawArc(int x, int y, int w, int h, int start, int arc) { g.drawArc(x, y, w, h, start, arc); }
    public void fillArc(int x, int y, int w, int h, int start, int arc) { g.fillArc(x, y, w, h, start, arc); }
    public void drawPolyline(int[] xs, int[] ys, int n) { g.drawPolyline(xs, ys, n); }
    public void drawPolygon(int[] xs, int[] ys, int n) { g.drawPolygon(xs, ys, n); }
    public void fillPolygon(int[] xs, int[] ys, int n) { g.fillPolygon(xs, ys, n); }
    /**
     * Disposes the wrapped graphics; for an instance from create, that is the copy made for it.
     */
    public void dispose() { g.dispose(); }
}
