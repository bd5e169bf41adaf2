/*
 * Static painting helpers that turn style codes and packed color values into Java2D drawing. The
 * shape methods inset each shape by half the line width, fill it, then stroke a border with the
 * BasicStroke from getStroke, and restore the caller's rendering hints and stroke. drawPattern
 * hatches a rectangle with 45-degree or axis-aligned lines. drawGrid paints a dot grid through an
 * in-memory image. determineColor decodes ints whose top byte 0xFF means no color.
 */
package util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.MemoryImageSource;

import javax.swing.JComponent;

public class RenderToolkit
{
	/**
	 * Line style codes read by getStroke; NONE_STYLE suppresses borders in the shape methods.
	 */
	public static final short NONE_STYLE       = 0;
	public static final short LINE_SOLID       = 1;
	public static final short LINE_DASHED      = 2;
	public static final short LINE_DOTTED      = 3;
	public static final short LINE_DASHDOT     = 4;
	public static final short LINE_DOUBLE      = 5;
	
	/**
	 * Pattern codes dispatched by drawPattern; values outside 1 to 5 draw nothing.
	 */
	public static final short PATTERN_PERCENT50   = 1;
	public static final short PATTERN_HORIZONTAL  = 2;
	public static final short PATTERN_VERTICAL    = 3;
	public static final short PATTERN_HATCH       = 4;
	public static final short PATTERN_SLASH       = 5;
	
	/**
	 * Alpha is 255, so grid dots stay opaque over the zero, fully transparent pixels of drawGrid's
	 * image.
	 */
	private static final int GRID_RGB = new Color(0, 128, 255).getRGB();
	
	public static void drawLine(Graphics g, float x1, float y1, float x2, float y2, Color lineColor, float lineWidth, int lineStyle) 
	{
		// A null color draws nothing. Stroke and hints are restored afterwards, but the color set
		// here stays on the Graphics.
		if (lineColor != null) {
			Graphics2D g2d = (Graphics2D) g;
			Stroke oldStroke = g2d.getStroke();
			RenderingHints rHints = g2d.getRenderingHints();
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,	RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setColor(lineColor);
			g2d.setStroke(getStroke(lineStyle, lineWidth));
			g2d.draw(new Line2D.Float(x1, y1, x2, y2));
			g2d.setRenderingHints(rHints);
			g2d.setStroke(oldStroke);
		}
	}
	
	public static void setBackground(JComponent component, int backgroundColor) 
	{
		// A top byte of 0xFF gives null, and the component is then made non-opaque instead of
		// painting a background.
		Color bgColor = determineColor(backgroundColor);
		component.setBackground(bgColor);
		component.setOpaque(bgColor != null);
	}
	
	/**
	 * Draw grid of the panel
	 */
	public static void drawGrid(Graphics g, int gridSize, Dimension size) 
	{
		// Draws dots at intersections, not full lines: row 0 gets a dot every gridSize pixels from
		// gridSize-1, and that row is copied to every gridSize-th row. With gridSize 10 on 30x30,
		// dots land at x and y of 9, 19 and 29, plus those left in row 0.
		if (size.width > 0 && size.height > 0) {
			// The array starts zero-filled, and under MemoryImageSource's default color model a
			// zero pixel is fully transparent.
			int data[] = new int[size.width * size.height];
			for (int i = gridSize - 1; i < size.width; i += gridSize)
				data[i] = GRID_RGB;
			for (int i = gridSize - 1; i < size.height; i += gridSize)
				System.arraycopy(data, 0, data, i * size.width, size.width);
			Image img = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(size.width, size.height, data, 0, size.width));
			g.drawImage(img, 0, 0, size.width, size.height, null);
		}
	}
	
	/**
	 * Fill an oval area and draw its border
	 */
	public static void drawOval(Graphics g, float x, float y, float w, float h, 
	                            Color fillColor, Color borderColor, float lineWidth, int lineStyle) 
	{
		// Hints and stroke are restored at the end; the color is left at the last one set.
		Graphics2D g2d = (Graphics2D) g;
		RenderingHints rHints = g2d.getRenderingHints();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,	RenderingHints.VALUE_ANTIALIAS_ON);

		// A stroke is centered on the outline, so insetting by half the width keeps the border
		// inside the box: lineWidth 4, x 0, w 100 gives an ellipse over 2..98 and a stroke over
		// 0..100.
		float offset = lineWidth / 2.0f;
		Ellipse2D.Float drawEllipse2DF = new Ellipse2D.Float(x + offset, y + offset, w - 2.0f * offset, h - 2.0f * offset);
		if (fillColor != null) {
			g2d.setColor(fillColor);
			g2d.fill(drawEllipse2DF);
		}
		if (lineStyle != NONE_STYLE && borderColor != null && !borderColor.equals(fillColor)) {
			// Shrunk only after the fill, so the outline sits one pixel in from the filled shape's
			// right and bottom edges.
			drawEllipse2DF.width -= 1;
			drawEllipse2DF.height -= 1;
			Stroke oldStroke = g2d.getStroke();
			g2d.setColor(borderColor);
			g2d.setStroke(getStroke(lineStyle, lineWidth));
			g2d.draw(drawEllipse2DF);
			g2d.setStroke(oldStroke);
		}
		g2d.setRenderingHints(rHints);
	}
	
	/**
	 * Draws parallel 45-degree lines step apart, each with constant x+y, walking their ends along
	 * the edges in three phases. For r (0,0,10,4) and step 2: (2,0)-(0,2), (4,0)-(0,4),
	 * (6,0)-(2,4), (8,0)-(4,4), (10,0)-(6,4), (10,2)-(8,4), (10,4)-(10,4).
	 */
	private static void drawDiagonalLines(Graphics g, Rectangle r, int step) {
		int x = r.x;
		int left = x;
		int y = r.y;
		int top = y;
		int right = r.width + x;
		int bottom = r.height + y;
		int edgeX;
		int edgeY;
		
		g.drawLine(x, y, x, y);
		// The wider side decides whether middle-phase lines end on the bottom edge (wide) or start
		// on the right edge (tall).
		if (r.width > r.height) {
			while (y + step < bottom) {
				g.drawLine(x + step, top, left, y + step);
				x += step;
				y += step;
			}
			
			// Carries x+y over to the bottom edge: the next line's lower end is where it meets y =
			// bottom.
			edgeX = y + step - bottom + left;
			while (x + step < right) {
				g.drawLine(x + step, top, edgeX, bottom);
				x += step;
				edgeX += step;
			}
			
			// Turns the next top-edge end, now past the right edge, into its y on the right edge,
			// keeping x+y fixed.
			edgeY = x + step - right + top;
			while (edgeY <= bottom) {
				g.drawLine(right, edgeY, edgeX, bottom);
				edgeY += step;
				edgeX += step;
			}
		} else {
			while (x + step < right) {
				g.drawLine(x + step, top, left, y + step);
				x += step;
				y += step;
			}
			
			edgeY = x + step - right + top;
			while (y + step < bottom) {
				g.drawLine(right, edgeY, left, y + step);
				y += step;
				edgeY += step;
			}
			edgeX = y + step - bottom + left;
			while (edgeX <= right) {
				g.drawLine(right, edgeY, edgeX, bottom);
				edgeX += step;
				edgeY += step;
			}
		}
	}

	/**
	 * Any other value becomes an opaque Color from its low 24 bits: 0xFF000000 gives null,
	 * 0x00FF0000 gives red.
	 */
	public static Color determineColor(int colorValue) 
	{
		Color color = null;
		if ((colorValue & 0xff000000) != 0xff000000)
			color = new Color(colorValue);
		return color;
	}

	public static void drawArc(Graphics g, float x, float y, float w, float h, 
	                           Color fillColor, Color borderColor, float lineWidth, int lineStyle, 
	                           float startAngle, float arcAngle) 
	{
		Graphics2D g2d = (Graphics2D) g;
		RenderingHints rHints = g2d.getRenderingHints();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,	RenderingHints.VALUE_ANTIALIAS_ON);

		float offset = lineWidth / 2.0f;
		// Angles are degrees counter-clockwise from 3 o'clock. Filling an OPEN arc closes it with
		// a straight segment, so the fill covers the chord region while the border strokes only
		// the curve.
		Arc2D.Float drawArc2DF = new Arc2D.Float(x + offset, y + offset, w - 2.0f * offset, h - 2.0f * offset, startAngle, arcAngle, Arc2D.OPEN);
		if (fillColor != null) {
			g2d.setColor(fillColor);
			g2d.fill(drawArc2DF);
		}
		if (lineStyle != NONE_STYLE && borderColor != null && !borderColor.equals(fillColor)) {
			drawArc2DF.width -= 1;
			drawArc2DF.height -= 1;
			Stroke oldStroke = g2d.getStroke();
			g2d.setColor(borderColor);
			g2d.setStroke(getStroke(lineStyle, lineWidth));
			g2d.draw(drawArc2DF);
			g2d.setStroke(oldStroke);
		}
		g2d.setRenderingHints(rHints);
	}

	/**
	 * Fill round box area and draw its border
	 */
	public static void drawRoundBox(Graphics g, float x, float y, float w, float h, 
	                                  Color fillColor, Color borderColor, float lineWidth, int lineStyle, int arcSize) 
	{
		Graphics2D g2d = (Graphics2D) g;
		RenderingHints rHints = g2d.getRenderingHints();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,	RenderingHints.VALUE_ANTIALIAS_ON);
		
		float offset = lineWidth / 2.0f;
		// arcSize is both width and height of the corner arcs, so corners are circular.
		RoundRectangle2D.Float drawRect =  new RoundRectangle2D.Float(x + offset, y + offset, w - 2.0f * offset, h - 2.0f * offset, arcSize, arcSize);
		if (fillColor != null) {
			g2d.setColor(fillColor);
			g2d.fill(drawRect);
		}		
		if (lineStyle != NONE_STYLE && borderColor != null && !borderColor.equals(fillColor)) {
			drawRect.width -= 1;
			drawRect.height -= 1;
			Stroke oldStroke = g2d.getStroke();
			g2d.setColor(borderColor);
			g2d.setStroke(getStroke(lineStyle, lineWidth));
			g2d.draw(drawRect);
			g2d.setStroke(oldStroke);
		}
		g2d.setRenderingHints(rHints);
	}

	/**
	 * Fill a rectangle area and draw its border
	 */
	public static void drawBox(Graphics g, float x, float y, float w, float h, 
	                             Color fillColor, Color borderColor, float lineWidth, int lineStyle) 
	{
		Graphics2D g2d = (Graphics2D) g;
		RenderingHints rHints = g2d.getRenderingHints();
		// Unlike the other shape methods, the caller's color is also restored here.
		Color oldColor = g2d.getColor();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,	RenderingHints.VALUE_ANTIALIAS_ON);
		
		float offset = lineWidth / 2.0f;
		Rectangle2D.Float drawRect = new Rectangle2D.Float(x + offset, y + offset, w - 2.0f * offset, h - 2.0f * offset);
		if (fillColor != null) {
			g2d.setColor(fillColor);
			g2d.fill(drawRect);
		}		
		if (lineStyle != NONE_STYLE && borderColor != null && !borderColor.equals(fillColor)) {
			drawRect.width -= 1;
			drawRect.height -= 1;
			Stroke oldStroke = g2d.getStroke();
			g2d.setColor(borderColor);
			g2d.setStroke(getStroke(lineStyle, lineWidth));
			g2d.draw(drawRect);
			g2d.setStroke(oldStroke);
		}
		g2d.setRenderingHints(rHints);
		g2d.setColor(oldColor);
	}

	/**
	 * Leaves the Graphics color set to lineColor. Spacing is 2 pixels for PATTERN_PERCENT50 and 6
	 * for the rest.
	 */
	public static void drawPattern(Graphics g, Rectangle r, Color lineColor, int patternStyle) 
	{
		if (lineColor != null) {
			g.setColor(lineColor);
			switch (patternStyle) {
			case PATTERN_PERCENT50:
				drawDiagonalLines(g, r, 2);
				break;
			case PATTERN_HORIZONTAL:
				// The last argument is a bit mask for drawGridLines: 1 horizontal, 2 vertical, 3
				// both.
				drawGridLines(g, r, 6, 1);
				break;
			case PATTERN_VERTICAL:
				drawGridLines(g, r, 6, 2);
				break;
			case PATTERN_HATCH:
				drawGridLines(g, r, 6, 3);
				break;
			case PATTERN_SLASH:
				drawDiagonalLines(g, r, 6);
				break;
			}
		}
	}
	
	/**
	 * Lines start step-1 past the near edge, and the bound of max+1 lets one fall on the far edge:
	 * r.y 0, height 11, step 6 gives rows 5 and 11.
	 */
	private static void drawGridLines(Graphics g, Rectangle r, int step, int type) 
	{
		int minX = r.x, maxX = r.x + r.width;
		int minY = r.y, maxY = r.y + r.height;
		
		if ((type & 0x01) != 0) {
			for (int i = minY + step - 1; i < maxY + 1; i += step)
				g.drawLine(minX, i, maxX, i);
		}
		if ((type & 0x02) != 0) {
			for (int i = minX + step - 1; i < maxX + 1; i += step)
				g.drawLine(i, minY, i, maxY);
		}
	}

	/**
	 * Get a stroke object which has same style as border
	 */
	public static BasicStroke getStroke(int borderStyle, float borderWidth) 
	{
		// Returns null for NONE_STYLE or unknown codes. All strokes use butt caps, miter joins,
		// miter limit 10 and dash phase 0.
		BasicStroke stroke = null;
		switch (borderStyle) {
		case LINE_SOLID:
			stroke = new BasicStroke(borderWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
			break;
		case LINE_DASHED:
			stroke = new BasicStroke(borderWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 
			                         10.0f, new float[] { 10.0f, 5.0f }, 0.0f);
			break;
		// The dash equals the width, so with butt caps each dot is square: width 2 gives 2 on, 6
		// off.
		case LINE_DOTTED:
			stroke = new BasicStroke(borderWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 
			                         10.0f, new float[] { borderWidth, 6.0f }, 0.0f);
			break;
		case LINE_DASHDOT:
			stroke = new BasicStroke(borderWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 
			                         10.0f, new float[] { 10.0f, 5.0f, borderWidth, 5.0f }, 0.0f);
			break;
		// One solid stroke of twice the width, not two separate lines.
		case LINE_DOUBLE:
			stroke = new BasicStroke(borderWidth * 2f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
			break;
		}
		return stroke;
	}

	/**
	 * Fills two strips just outside dim, below from x step and right from y step, so the Graphics
	 * must reach past dim. For 100x50 and step 3: (3,50,99,3) and (100,3,3,49).
	 */
	public static void drawShadow(Graphics g, Dimension dim, int backColor, int step) 
	{
		// Only RGB is used; unlike determineColor, a top byte of 0xFF still paints.
		g.setColor(new Color(backColor));
		g.fillRect(step, dim.height, dim.width - 1, step);
		g.fillRect(dim.width, step, step, dim.height - 1);
	}
}
