/*
 * Builds a small tiled image for one of eleven built-in texture patterns and hands it out as a
 * TexturePaint for filling chart shapes. updateImage picks a draw method from patternType and
 * caches the result in image. Each draw method first calls createGraphics, which allocates the
 * tile, clears it to the background color and sets the foreground as the drawing color. getPaint
 * and fill read the cached tile. Every setter that changes the pattern, colors or alpha sets image
 * to null, so the next paint request redraws the tile.
 */
package chart.graphics;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Class Name:	ChartTexturePattern
 * Description:	implement a builtin texture fill
 */

public class ChartTexturePattern implements ChartFillPattern {

	/**
	 * Index into TEXTURE_NAMES; values outside 0..10 leave image null, so getPaint returns null
	 * and fill draws nothing.
	 */
	private int patternType;
	private ChartColorPattern foreground;
	private ChartColorPattern background;  //use background color and transparency
	private BufferedImage image;
	private static final String[] TEXTURE_NAMES = {
		"Small Dot",
		"Big Dot",
		"Horizontal Line",
		"Vertical Line",
		"Grid",
		"Diagonal Up",
		"Diagonal Down",
		"Diamond Grid",
		"Triangle",
		"Raised Rectangle",
		"Blurred Diamond"
	};

	private void updateImage() {
		// A non-null tile is reused as is; only the setters and constructors clear it.
		if (image != null) return;
		switch (patternType) {
			case 0:
				drawSmallDot();
				break;
			case 1:
				drawBigDot();
				break;
			case 2:
				drawHorizontalLine();
				break;
			case 3:
				drawVerticalLine();
				break;
			case 4:
				drawGrid();
				break;
			case 5:
				drawDiagonalUp();
				break;
			case 6:
				drawDiagonalDown();
				break;
			case 7:
				drawDiamondGrid();
				break;
			case 8:
				drawTriangle();
				break;
			case 9:
				drawRaisedRectangle();
				break;
			case 10:
				drawBlurredDiamond();
				break;
			default:
				image = null;
		}
	}

	public Paint getPaint(Graphics2D g, Rectangle2D r) {
		updateImage();
		if (image == null) return null;
		// The anchor rectangle is the tile's own size at the origin, so tiles line up with the
		// user-space origin rather than the shape, and the r argument is not used.
		Rectangle2D.Float rect =
			new Rectangle2D.Float(0, 0, image.getWidth(), image.getHeight());
		return new TexturePaint(image, rect);
	}

	public ChartColorPattern getBackground() {
		return background;
	}

	public void setBackground(ChartColorPattern pattern) {
		this.background = pattern;
		image = null;
	}

	public ChartTexturePattern(int pat, ChartColorPattern fore, ChartColorPattern back) {
		this.patternType = pat;
		this.foreground = fore;
		this.background = back;
		image = null;
	}

	public ChartTexturePattern(int pat) {
		// Black dots or lines on a white ground.
		this(pat, new ChartColorPattern("Black"), new ChartColorPattern("White"));
	}

	public ChartTexturePattern(java.lang.String name) {
		// An unknown name maps to -1, which produces no tile; a null name throws
		// NullPointerException in getBuiltinTexture.
		this(getBuiltinTexture(name));
	}

	private void drawSmallDot() {
		if (createGraphics(2, 2) == null) return;
		Color color = foreground.getColor();
		// One foreground pixel in a 2x2 tile, so dots repeat every 2 pixels in both directions.
		image.setRGB(1, 1, color.getRGB());
	}

	private void drawBigDot() {
		if (createGraphics(5, 5) == null) return;
		int c = foreground.getColor().getRGB();
		// Fills the 3x3 block at (2..4, 2..4), leaving a 2-pixel background gap before the next
		// tile.
		for(int x = 2; x < 5; x++) {
			for(int y = 2; y < 5; y++) {
				image.setRGB(x, y, c);
			}
		}
	}

	private void drawGrid() {
		Graphics2D g = createGraphics(6, 6);
		if(g == null) return;
		// Drawing only the right column and bottom row means adjacent tiles share lines, giving
		// 6-pixel grid cells.
		g.draw(new Line2D.Float(5, 0, 5, 5));
		g.draw(new Line2D.Float(0, 5, 5, 5));
	}

	private void drawHorizontalLine() {
		Graphics2D g = createGraphics(16, 6);
		if(g == null) return;
		g.draw(new Line2D.Float(0, 5, 15, 5));
	}

	private void drawVerticalLine() {
		Graphics2D g = createGraphics(6, 16);
		if(g == null) return;
		g.draw(new Line2D.Float(5, 0, 5, 15));
	}

	public void fill(Graphics2D g, Shape s) {
		Paint p = getPaint(g, null);
		if (p == null) return;
		// Restores the caller's paint so the texture does not leak into later drawing.
		Paint oldPaint = g.getPaint();
		g.setPaint(p);
		g.fill(s);
		g.setPaint(oldPaint);
	}

	private void drawDiagonalDown() {
		Graphics2D g = createGraphics(5, 5);
		if(g == null) return;
		g.draw(new Line2D.Float(0, 0, 4, 4));
	}

	private void drawDiamondGrid() {
		Graphics2D g = createGraphics(5, 5);
		if(g == null) return;
		g.draw(new Line2D.Float(0, 4, 4, 0));
		g.draw(new Line2D.Float(0, 0, 4, 4));
	}

	public void highLightFill(Graphics2D g, Shape s, int index) {		
	}

	private void drawRaisedRectangle() {
		Graphics2D g = createGraphics(10, 10);
		if(g == null) return;
		g.fill3DRect(3, 3, 6, 6, true);
	}

	private Graphics2D createGraphics(int width, int height) {
		// Without a background color, fall back to a translucent darker foreground
		Color bg = background.getColor();
		Color fg = foreground.getColor();
		// With no foreground color, image stays null and the pattern draws nothing.
		if(fg == null) return null;
		if (bg == null) {
			bg = ChartColorPattern.transparent(fg.darker(), getAlpha());
		}
		// The draw methods write into this field directly, so it must be set before they draw.
		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setBackground(bg);
		g.clearRect(0, 0, width, height);

    // Prep it for the work of drawing the image
		g.setColor(fg);
		return g;
	}

	public float getAlpha() {
		return foreground.getAlpha();
	}

	public int getPattern() {
		return patternType;
	}

	public void setAlpha(float alpha) {
		foreground.setAlpha(alpha);
		background.setAlpha(alpha);
		image = null;
	}

	public void setPattern(int pat) {
		this.patternType = pat;
		image = null;
	}

	private void drawTriangle() {
		Graphics2D g = createGraphics(10, 10);
		if(g == null) return;
		GeneralPath p = new GeneralPath();
		p.moveTo(0, 0);
		p.lineTo(5, 10);
		p.lineTo(10, 0);
		p.closePath();
		g.fill(p);
	}

	public static String[] getBuiltinTextureNames() {
		return  TEXTURE_NAMES;
	}

	public static int getBuiltinTexture(String name) {
		for (int i = 0; i < TEXTURE_NAMES.length; i++) {
			// Case-sensitive exact match; the returned index is the name's position in the array.
			if (name.equals(TEXTURE_NAMES[i])) {
				return i;
			}
		}
		return -1;
	}

	public Object clone() {
		if(this==null){
			return null;
		}
		// The cached tile is not copied; the clone redraws it on first use.
		return new ChartTexturePattern(patternType,
			((ChartColorPattern)this.foreground.clone()), (ChartColorPattern) this.background.clone());
	}

	public ChartColorPattern getForeground() {
		return this.foreground;
	}

	public void setForeground(ChartColorPattern pattern) {
		this.foreground = pattern;
		image = null;
	}

	private void drawDiagonalUp() {
		Graphics2D g = createGraphics(5, 5);
		if(g == null) return;
		g.draw(new Line2D.Float(0, 4, 4, 0));
	}

	private void drawBlurredDiamond() {
		int w = 30;
		int h = 30;
		Graphics2D g = createGraphics(w, h);
		if(g == null) return;
		Color fg = g.getColor();
		Color bg = g.getBackground();
		//layer 1: each corner
		g.setPaint(new GradientPaint(0, 0, bg, w * 0.35f, h * 0.35f, fg));
		g.fillRect(0, 0, w / 2, h / 2);
		g.setPaint(new GradientPaint(w, 0, bg, w * 0.65f, h * 0.35f, fg));
		g.fillRect(w / 2, 0, w / 2, h / 2);
		g.setPaint(new GradientPaint(0, h, bg, w * 0.35f, h * 0.65f, fg));
		g.fillRect(0, h / 2, w / 2, h / 2);
		g.setPaint(new GradientPaint(w, h, bg, w * 0.65f, h * 0.65f, fg));
		g.fillRect(w / 2, h / 2, w / 2, h / 2);
	}

}
