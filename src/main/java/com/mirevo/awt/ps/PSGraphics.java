/*
 * Turns AWT drawing calls into PostScript text written to one shared Doc. Every drawing goes
 * through page(), which begins a page on first use and writes the colour and clip only when they
 * differ from what the Doc last wrote. Shapes are written as paths by path(), text through ISO
 * Latin 1 reencoded standard fonts, and images as hex colorimage data from a PixelGrabber. The
 * expected order is setOutput (or a constructor), startDoc, drawing, dispose or disposeEndPage for
 * each page, then close, which writes the page count the header defers to the trailer.
 */
package com.mirevo.awt.ps;

import com.mirevo.awt.Rasterable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.awt.print.PageFormat;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.text.AttributedCharacterIterator;
import java.util.Hashtable;

/**
 * A Graphics that writes PostScript: one page from the first drawing after startDoc or reset
 * up to dispose, 72 units an inch, the origin at the top left corner of the printable area.
 * Graphics made by create share the page and keep their own colour, font, clip and origin.
 */
public class PSGraphics extends Graphics implements Rasterable {
	/** What one document shares between its graphics. */
	static class Doc {
		/**
		 * Null until setOutput is called; the protected constructor leaves it unset.
		 */
		PrintStream out;
		/**
		 * Inches; the default is 8.5 by 11.
		 */
		double pageWidth = 8.5, pageHeight = 11;
		int orientation = PageFormat.PORTRAIT;
		/**
		 * Its sides are read as inches and multiplied by 72 when a page begins.
		 */
		Margin margin = new Margin();
		/**
		 * Count of pages begun, used in each %%Page comment and in the trailer.
		 */
		int pages;
		boolean pageOpen;
		/**
		 * The last setrgbcolor, clip and selectfont lines written on the open page, so repeats are
		 * skipped; null forces the next drawing to write them.
		 */
		String color, clip, font;
		/**
		 * Reencoded font names already defined in this document, so each reencode line is written
		 * once.
		 */
		Hashtable fonts = new Hashtable();
	}

	/**
	 * A 1 by 1 image graphics used only to measure fonts, as the PostScript output can't be
	 * measured.
	 */
	private static final Graphics measure = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();

	Doc doc;
	/**
	 * True for graphics made by create, whose dispose leaves the page open.
	 */
	private boolean created;
	private Color color;
	private Font font;
	/**
	 * In page coordinates with the translation already added; null means no clip.
	 */
	private Rectangle clip;
	/**
	 * Sum of all translate calls, added to every coordinate written.
	 */
	private int tx, ty;

	protected PSGraphics() {
		doc = new Doc();
		// reset reads the page size from doc, so doc must exist first.
		reset();
	}

	public PSGraphics(OutputStream out, boolean noMargin) {
		this();
		setOutput(out);
		if (noMargin)
			doc.margin.top = doc.margin.left = doc.margin.bottom = doc.margin.right = 0;
	}

	public PSGraphics(File file, boolean noMargin) throws IOException {
		this(new FileOutputStream(file), noMargin);
	}

	public void setOutput(OutputStream out) {
		doc.out = new PrintStream(out, false, StandardCharsets.ISO_8859_1);
	}

	/** Page size in inches. */
	public void setPageSize(double w, double h) {
		doc.pageWidth = w;
		doc.pageHeight = h;
	}

	/** PageFormat.PORTRAIT or PageFormat.LANDSCAPE. */
	public void setOrientation(int o) {
		doc.orientation = o;
	}

	public int getOrientation() {
		return doc.orientation;
	}

	/** Page size in points, turned for landscape. */
	public Dimension getPageDimension() {
		// Letter size gives 612 by 792 points; landscape gives 792 by 612.
		int w = (int) Math.round(doc.pageWidth * 72), h = (int) Math.round(doc.pageHeight * 72);
		return doc.orientation == PageFormat.LANDSCAPE ? new Dimension(h, w) : new Dimension(w, h);
	}

	/** Writes the header and the procedures the pages use. */
	public void startDoc() {
		// The bounding box and page size use the unturned size.
		int w = (int) Math.round(doc.pageWidth * 72), h = (int) Math.round(doc.pageHeight * 72);
		PrintStream o = doc.out;
		o.print("%!PS-Adobe-3.0\n%%Pages: (atend)\n%%BoundingBox: 0 0 " + w + " " + h + "\n%%EndComments\n");
		// reencode takes a new name and a font name, copies every font entry except FID, sets
		// ISOLatin1Encoding and defines the copy under the new name.
		o.print("%%BeginProlog\n/reencode { findfont dup length dict begin { 1 index /FID ne { def } { pop pop } ifelse } forall"
				+ " /Encoding ISOLatin1Encoding def currentdict end definefont pop } bind def\n%%EndProlog\n");
		o.print("%%BeginSetup\n<< /PageSize [" + w + " " + h + "] >> setpagedevice\n%%EndSetup\n");
	}

	/** Back to the start state of a page: black, the default font, clipped to the page, no translation. */
	public void reset() {
		color = Color.black;
		font = new Font("Dialog", Font.PLAIN, 12);
		// The clip starts as the whole page size at the origin.
		clip = new Rectangle(getPageDimension());
		tx = ty = 0;
	}

	/** The output of the current page, which is begun here if it isn't yet. */
	private PrintStream page() {
		if (!doc.pageOpen) {
			doc.pageOpen = true;
			doc.pages++;
			// The last page ended with grestore, so what was written before no longer holds and
			// must be written again.
			doc.color = doc.clip = doc.font = null;
			Margin m = doc.margin;
			doc.out.print("%%Page: " + doc.pages + " " + doc.pages + "\ngsave\n");
			// Scaling first then rotating sends user (x, y) to device (y, x), e.g. (10, 20) to
			// (20, 10).
			if (doc.orientation == PageFormat.LANDSCAPE)
				doc.out.print("90 rotate 1 -1 scale\n");
			else
				doc.out.print("0 " + n(doc.pageHeight * 72) + " translate 1 -1 scale\n");
			// A half inch margin writes "36 36 translate", in the already flipped space.
			doc.out.print(n(m.left * 72) + " " + n(m.top * 72) + " translate\n");
		}
		PrintStream o = doc.out;
		// Red gives "1 0 0 setrgbcolor".
		String c = n(color.getRed() / 255.0) + " " + n(color.getGreen() / 255.0) + " " + n(color.getBlue() / 255.0) + " setrgbcolor";
		if (!c.equals(doc.color))
			o.println(doc.color = c);
		// rectclip only narrows the current clip, so initclip comes first to let a wider clip take
		// effect; a null clip writes initclip alone.
		String cl = clip == null ? "initclip" : "initclip " + clip.x + " " + clip.y + " " + clip.width + " " + clip.height + " rectclip";
		if (!cl.equals(doc.clip))
			o.println(doc.clip = cl);
		return o;
	}

	private void endPage() {
		if (doc.pageOpen) {
			doc.out.print("grestore\nshowpage\n");
			doc.pageOpen = false;
		}
		// Flushes even when no page is open.
		doc.out.flush();
	}

	/** Ends the page; a graphics made by create has nothing to end. */
	public void dispose() {
		if (!created)
			endPage();
	}

	/** Ends the last page. */
	public void disposeEndPage() {
		endPage();
	}

	/** Ends the document and closes the output. */
	public void close() {
		// The count fills the %%Pages: (atend) of the header.
		endPage();
		doc.out.print("%%Trailer\n%%Pages: " + doc.pages + "\n%%EOF\n");
		doc.out.close();
	}

	private static String n(double d) {
		// Whole values print without a point: 612.0 gives "612".
		if (d == Math.rint(d))
			return Long.toString((long) d);
		// Others get three decimals with trailing zeros cut: 0.5 gives "0.500" then "0.5"; 1/3
		// gives "0.333".
		String s = String.format(java.util.Locale.US, "%.3f", d);
		s = s.replaceAll("0+$", "");
		return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
	}

	private void path(Shape s) {
		PrintStream o = page();
		double[] c = new double[6];
		// End point of the last segment without translation, needed to turn a quadratic into a
		// cubic.
		double lx = 0, ly = 0;
		o.print("newpath");
		for (PathIterator it = s.getPathIterator(null); !it.isDone(); it.next()) {
			switch (it.currentSegment(c)) {
			case PathIterator.SEG_MOVETO:
				o.print(" " + n(c[0] + tx) + " " + n(c[1] + ty) + " moveto");
				lx = c[0]; ly = c[1];
				break;
			case PathIterator.SEG_LINETO:
				o.print(" " + n(c[0] + tx) + " " + n(c[1] + ty) + " lineto");
				lx = c[0]; ly = c[1];
				break;
			case PathIterator.SEG_QUADTO:
				// The end point is saved before c[2] and c[3] are overwritten, and c[0], c[1] are
				// changed last because the line above reads them.
				c[4] = c[2]; c[5] = c[3];
				// Cubic controls are each end moved two thirds toward the quadratic control: from
				// (0,0) over (3,0) to (3,3) gives (2,0), (3,1), (3,3).
				c[2] = c[2] + (c[0] - c[2]) * 2 / 3; c[3] = c[3] + (c[1] - c[3]) * 2 / 3;
				c[0] = lx + (c[0] - lx) * 2 / 3; c[1] = ly + (c[1] - ly) * 2 / 3;
				// fall through: a quadratic is written as the cubic it equals
			case PathIterator.SEG_CUBICTO:
				for (int i = 0; i < 6; i += 2)
					o.print(" " + n(c[i] + tx) + " " + n(c[i + 1] + ty));
				o.print(" curveto");
				lx = c[4]; ly = c[5];
				break;
			case PathIterator.SEG_CLOSE:
				o.print(" closepath");
				break;
			}
		}
		o.println();
	}

	private void stroke(Shape s) {
		path(s);
		doc.out.println("stroke");
	}

	private void fill(Shape s) {
		path(s);
		// Even-odd paths use eofill, all others fill.
		doc.out.println(s.getPathIterator(null).getWindingRule() == PathIterator.WIND_EVEN_ODD ? "eofill" : "fill");
	}

	public Graphics create() {
		// Shares doc and copies the state; clip methods replace the rectangle rather than change
		// it, so the shared reference does not tie the two clips together.
		PSGraphics g = new PSGraphics();
		g.doc = doc;
		g.created = true;
		g.color = color;
		g.font = font;
		g.clip = clip;
		g.tx = tx;
		g.ty = ty;
		return g;
	}

	public void translate(int x, int y) {
		tx += x;
		ty += y;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color c) {
		if (c != null)
			color = c;
	}

	/** PostScript paints over what is there; XOR mode is not had. */
	public void setPaintMode() {
	}

	public void setXORMode(Color c) {
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font f) {
		if (f != null)
			font = f;
	}

	public FontMetrics getFontMetrics(Font f) {
		return measure.getFontMetrics(f);
	}

	public Rectangle getClipBounds() {
		// Stored in page coordinates, returned in the caller's: with tx 10 a stored x of 15
		// returns 5.
		return clip == null ? null : new Rectangle(clip.x - tx, clip.y - ty, clip.width, clip.height);
	}

	public void clipRect(int x, int y, int w, int h) {
		Rectangle r = new Rectangle(x + tx, y + ty, w, h);
		// With no clip the new rectangle becomes the clip.
		clip = clip == null ? r : clip.intersection(r);
	}

	public void setClip(int x, int y, int w, int h) {
		clip = new Rectangle(x + tx, y + ty, w, h);
	}

	public Shape getClip() {
		return getClipBounds();
	}

	public void setClip(Shape s) {
		if (s == null)
			clip = null;
		else {
			// Only the bounds of the shape are kept.
			Rectangle r = s.getBounds();
			setClip(r.x, r.y, r.width, r.height);
		}
	}

	/** What is written can't be read back, so nothing is copied. */
	public void copyArea(int x, int y, int w, int h, int dx, int dy) {
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		page().println("newpath " + (x1 + tx) + " " + (y1 + ty) + " moveto " + (x2 + tx) + " " + (y2 + ty) + " lineto stroke");
	}

	public void fillRect(int x, int y, int w, int h) {
		page().println((x + tx) + " " + (y + ty) + " " + w + " " + h + " rectfill");
	}

	public void drawRect(int x, int y, int w, int h) {
		page().println((x + tx) + " " + (y + ty) + " " + w + " " + h + " rectstroke");
	}

	public void clearRect(int x, int y, int w, int h) {
		// PostScript has no background to clear to, so white is painted and the colour restored.
		Color c = color;
		color = Color.white;
		fillRect(x, y, w, h);
		color = c;
	}

	public void drawRoundRect(int x, int y, int w, int h, int aw, int ah) {
		stroke(new RoundRectangle2D.Float(x, y, w, h, aw, ah));
	}

	public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) {
		fill(new RoundRectangle2D.Float(x, y, w, h, aw, ah));
	}

	public void drawOval(int x, int y, int w, int h) {
		stroke(new Ellipse2D.Float(x, y, w, h));
	}

	public void fillOval(int x, int y, int w, int h) {
		fill(new Ellipse2D.Float(x, y, w, h));
	}

	public void drawArc(int x, int y, int w, int h, int start, int arc) {
		stroke(new Arc2D.Float(x, y, w, h, start, arc, Arc2D.OPEN));
	}

	public void fillArc(int x, int y, int w, int h, int start, int arc) {
		// A filled arc is a pie slice; a drawn one is open.
		fill(new Arc2D.Float(x, y, w, h, start, arc, Arc2D.PIE));
	}

	public void drawPolyline(int[] xs, int[] ys, int n) {
		if (n < 1)
			return;
		GeneralPath p = new GeneralPath();
		p.moveTo(xs[0], ys[0]);
		for (int i = 1; i < n; i++)
			p.lineTo(xs[i], ys[i]);
		stroke(p);
	}

	public void drawPolygon(int[] xs, int[] ys, int n) {
		stroke(new Polygon(xs, ys, n));
	}

	public void fillPolygon(int[] xs, int[] ys, int n) {
		fill(new Polygon(xs, ys, n));
	}

	public void fillPolygon(double[] xs, double[] ys, int n) {
		if (n < 1)
			return;
		// Even-odd winding, written out as eofill.
		GeneralPath p = new GeneralPath(PathIterator.WIND_EVEN_ODD);
		p.moveTo(xs[0], ys[0]);
		for (int i = 1; i < n; i++)
			p.lineTo(xs[i], ys[i]);
		p.closePath();
		fill(p);
	}

	/** The standard font of the family, in ISO Latin 1 encoding. */
	private String psFont() {
		// Matches the lowercased family and name: "sansserif" contains "sans" so goes to
		// Helvetica, and bold italic serif gives "Times-BoldItalic", plain "Times-Roman".
		String f = font.getFamily().toLowerCase() + " " + font.getName().toLowerCase();
		boolean b = font.isBold(), i = font.isItalic();
		String name;
		if (f.indexOf("mono") != -1 || f.indexOf("courier") != -1)
			name = "Courier" + (b || i ? "-" : "") + (b ? "Bold" : "") + (i ? "Oblique" : "");
		else if (f.indexOf("serif") != -1 && f.indexOf("sans") == -1 || f.indexOf("times") != -1)
			name = "Times-" + (b ? "Bold" : "") + (i ? "Italic" : "") + (b || i ? "" : "Roman");
		else
			name = "Helvetica" + (b || i ? "-" : "") + (b ? "Bold" : "") + (i ? "Oblique" : "");
		String iso = name + "-ISO";
		if (doc.fonts.get(iso) == null) {
			doc.out.println("/" + iso + " /" + name + " reencode");
			doc.fonts.put(iso, name);
		}
		return iso;
	}

	public void drawString(String s, int x, int y) {
		PrintStream o = page();
		// The negative y scale undoes the flipped user space, which would otherwise draw glyphs
		// upside down: size 12 gives [12 0 0 -12 0 0].
		String f = "/" + psFont() + " [" + n(font.getSize2D()) + " 0 0 " + n(-font.getSize2D()) + " 0 0] selectfont";
		if (!f.equals(doc.font))
			o.println(doc.font = f);
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Parentheses and backslash end or escape a PostScript string, so they are escaped.
			if (c == '(' || c == ')' || c == '\\')
				b.append('\\').append(c);
			else if (c >= 32 && c < 127)
				b.append(c);
			else if (c < 256)
				b.append('\\').append(Integer.toOctalString(c + 01000).substring(1));
			else
				b.append('?');
		}
		// y is the baseline.
		o.println((x + tx) + " " + (y + ty) + " moveto (" + b + ") show");
	}

	public void drawString(AttributedCharacterIterator it, int x, int y) {
		StringBuffer b = new StringBuffer();
		// Only the characters are kept; attributes are dropped.
		for (char c = it.first(); c != AttributedCharacterIterator.DONE; c = it.next())
			b.append(c);
		drawString(b.toString(), x, y);
	}

	/**
	 * Writes the part sx, sy, sw, sh of the image into the rectangle x, y, w, h; transparent
	 * pixels are mixed with bg, or with white.
	 */
	private boolean image(Image img, int x, int y, int w, int h, int sx, int sy, int sw, int sh, Color bg, ImageObserver ob) {
		// A width and height of -1 grab to the image's edges; true asks for default RGB int pixels
		// with alpha.
		PixelGrabber pg = new PixelGrabber(img, sx, sy, sw, sh, true);
		try {
			if (!pg.grabPixels())
				return false;
		} catch (InterruptedException e) {
			return false;
		}
		int iw = pg.getWidth(), ih = pg.getHeight();
		if (iw <= 0 || ih <= 0)
			return false;
		// A negative width means natural size, one point for each pixel.
		if (w < 0) {
			w = iw;
			h = ih;
		}
		int[] px = (int[]) pg.getPixels();
		// Transparent pixels blend with white when no colour is given.
		int back = bg == null ? 0xffffff : bg.getRGB();
		PrintStream o = page();
		// The image is drawn into the unit square, scaled here to w by h.
		o.println("gsave " + (x + tx) + " " + (y + ty) + " translate " + w + " " + h + " scale");
		// The matrix puts image row 0 at user y 0, the top of the flipped space; the procedure
		// reads one row, iw*3 bytes, at a time.
		o.println(iw + " " + ih + " 8 [" + iw + " 0 0 " + ih + " 0 0] { currentfile " + (iw * 3) + " string readhexstring pop } false 3 colorimage");
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < px.length; i++) {
			int a = px[i] >>> 24;
			for (int s = 16; s >= 0; s -= 8) {
				// Red 200 at alpha 128 over white gives (200*128 + 255*127)/255 = 227.
				int v = (((px[i] >> s) & 0xff) * a + ((back >> s) & 0xff) * (255 - a)) / 255;
				b.append(Character.forDigit(v >> 4, 16)).append(Character.forDigit(v & 15, 16));
			}
			// Each pixel adds six hex digits, so lines break after 12 pixels, and the last pixel
			// ends the last line.
			if (b.length() >= 72 || i == px.length - 1) {
				o.println(b);
				b.setLength(0);
			}
		}
		o.println("grestore");
		return true;
	}

	public boolean drawImage(Image img, int x, int y, ImageObserver ob) {
		// -1 sizes mean natural size and the whole image.
		return image(img, x, y, -1, -1, 0, 0, -1, -1, null, ob);
	}

	public boolean drawImage(Image img, int x, int y, int w, int h, ImageObserver ob) {
		return image(img, x, y, w, h, 0, 0, -1, -1, null, ob);
	}

	public boolean drawImage(Image img, int x, int y, Color bg, ImageObserver ob) {
		return image(img, x, y, -1, -1, 0, 0, -1, -1, bg, ob);
	}

	public boolean drawImage(Image img, int x, int y, int w, int h, Color bg, ImageObserver ob) {
		return image(img, x, y, w, h, 0, 0, -1, -1, bg, ob);
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver ob) {
		return drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null, ob);
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bg, ImageObserver ob) {
		// Corners are ordered into a smaller corner and an extent: dx1 50, dx2 10 give x 10, width
		// 40.
		return image(img, Math.min(dx1, dx2), Math.min(dy1, dy2), Math.abs(dx2 - dx1), Math.abs(dy2 - dy1),
				Math.min(sx1, sx2), Math.min(sy1, sy2), Math.abs(sx2 - sx1), Math.abs(sy2 - sy1), bg, ob);
	}
}
