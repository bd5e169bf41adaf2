/*
 * Paints a chart region's background: a fill pattern inset inside a border, followed by one of
 * five border styles drawn with the object's pen. The border index matches the BORDER_STYLES
 * names: 0 none, 1 raised, 2 recess, 3 shadow, 4 solid. The fields left, right, top and bottom are
 * fractions of the inner size that are kept as margins. getFillBounds and getCoreArea apply those
 * margins to shrink an area, and getBounds runs the other way, growing a core area back to outer
 * bounds. Style 3 reserves border width on one side only, where the others reserve it on both, so
 * every geometry method branches on it.
 */
package chart.graphics;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

public class ChartBackground implements Cloneable {

	private static final ChartColorPattern GRAY_PATTERN = new ChartColorPattern(new Color(0x808080));
	
	/**
	 * Index order matches the border codes tested in paintBackground and the geometry methods.
	 */
	private static final String[] BORDER_STYLES = {"None", "Raised", "Recess", "Shadow", "Solid"};
	
	private boolean opaque = false;
	private int border = 0;
	
	private ChartPenStyle pen;
	private float left;
	private float bottom;

	private float right;
	private float top;

	private ChartFillPattern pattern;

	public boolean isOpaque() {
		return opaque;
	}

	public void setOpaque(boolean opaque) {
		this.opaque = opaque;
	}

	public ChartPenStyle getPen() {
		return pen;
	}
	
	/**
	 * Both border-colour accessors go through the pen, so pen must be non-null.
	 */
	public ChartColorPattern getBorderColor(){
		return pen.getPenColor();
	}
	
	public void setBorderColor(ChartColorPattern color){
		pen.setPenColor(color);
	}

	public void setPen(ChartPenStyle pen) {
		this.pen = pen;
	}

	public float getLeft() {
		return left;
	}

	public void setLeft(float left) {
		this.left = left;
	}

	public float getBottom() {
		return bottom;
	}

	public void setBottom(float bottom) {
		this.bottom = bottom;
	}

	public float getRight() {
		return right;
	}

	public void setRight(float right) {
		this.right = right;
	}

	public float getTop() {
		return top;
	}

	public void setTop(float top) {
		this.top = top;
	}

	public int getBorderStyle() {
		return border;
	}

	public void setBorderStyle(int border) {
		this.border = border;
	}

	public ChartFillPattern getPattern() {
		return pattern;
	}

	public void setPattern(ChartFillPattern pattern) {
		this.pattern = pattern;
	}

	public static String[] getBuiltinBorderStyles() {
		return BORDER_STYLES;
	}

	/**
	 * No border, a SlateGray pen, a Grey fill, not opaque and zero margins.
	 */
	public ChartBackground() {
		this(0, new ChartPenStyle(new ChartColorPattern("SlateGray")), new ChartColorPattern("Grey"), false, 0, 0, 0, 0);
	}
	
	/**
	 * Same as the no-argument constructor, but the fill is the given colour and opaque is true.
	 */
	public ChartBackground(Color color) {
		this(0, new ChartPenStyle(new ChartColorPattern("SlateGray")), new ChartColorPattern(color), true, 0, 0, 0, 0);
	}
	
	public ChartBackground(int border, ChartPenStyle pen, ChartFillPattern pattern, boolean opaque, float left,
			float bottom, float right, float top) {
		this.border = border;
		this.pen = pen;
		this.pattern = pattern;
		this.opaque = opaque;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
		this.top = top;
	}

	/**
	 * Fills first and draws the border afterwards, so the border paints over any fill that reaches
	 * it. With shadow (3) the fill starts at the area's origin and gives up 2*borderWidth on the
	 * right and bottom; every other style insets the fill by borderWidth on all four sides.
	 * getFillBounds then applies the margin fractions. A null pattern skips the fill, and border 0
	 * or any unlisted value draws no border.
	 */
	public void paintBackground(Graphics2D g2d, Rectangle area) {
		float borderWidth = pen.getPenWidth();
		Rectangle2D.Float renderArea = new Rectangle2D.Float();
		if (pattern != null) {
			if (border == 3) {
				renderArea.x = area.x;
				renderArea.y = area.y;
				renderArea.width = area.width - 2 * borderWidth;
				renderArea.height = area.height - 2 * borderWidth;
			} else {
				renderArea.x = area.x + borderWidth;
				renderArea.y = area.y + borderWidth;
				renderArea.width = area.width - 2 * borderWidth;
				renderArea.height = area.height - 2 * borderWidth;
			}
			pattern.fill(g2d, getFillBounds(renderArea));
		}
		
		switch (border) {
		// Raised and recess call the same routine with the two shading degrees swapped, so they
		// differ only in which edges receive which shade.
		case 1://raised
			drawBorder(g2d, area, 50, -30);
			break;
		case 2://recessed
			drawBorder(g2d, area, -30, 50);
			break;
		case 3://shadow
			{
				// The shadow uses a local gray pen of the same width, so the object's own pen is
				// left unchanged. The path traces the right edge and then the bottom edge only,
				// each offset by half the width so the stroke stays inside the area.
				ChartPenStyle pen = new ChartPenStyle(GRAY_PATTERN);
				pen.setPenWidth(borderWidth);
				GeneralPath path = new GeneralPath();
				path.moveTo(area.x + area.width - borderWidth / 2, area.y + borderWidth);
				path.lineTo(area.x + area.width - borderWidth / 2, area.y + area.height - borderWidth / 2);
				path.lineTo(area.x + borderWidth, area.y + area.height - borderWidth / 2);
				pen.draw(g2d, path);
			}
			break;
		case 4://solid
			// The rectangle is inset by half the pen width so the stroke, which straddles its
			// outline, lands inside the area. The extra -1 keeps the right and bottom edges off
			// the last pixel row and column.
			renderArea.x = area.x + borderWidth / 2;
			renderArea.y = area.y + borderWidth / 2;
			renderArea.width = area.width - borderWidth - 1;
			renderArea.height = area.height - borderWidth - 1;
			pen.draw(g2d, renderArea);
			break;
		}
	}
	
	/**
	 * Draws each edge as a stack of one-pixel lines, one per whole unit of pen width, each line
	 * moved one pixel further inward. The top and left edges use shading degree top, and the
	 * bottom and right edges use degree bottom. Width and colour are changed on the shared pen and
	 * its colour pattern, then set back at the end, so later paints do not inherit the one-pixel
	 * width or the shaded colour.
	 */
	private void drawBorder(Graphics2D g2d, Rectangle area, int top, int bottom){
		Color old = pen.getPenColor().getColor();
		int lw = (int) pen.getPenWidth();
		Line2D.Float rect = new Line2D.Float();
		pen.setPenWidth(1);
		pen.getPenColor().setColor(ChartShading.highlight(old, top));
		for (int i = 0; i < lw; i++) {
			rect.setLine(area.x + i, area.y + i, area.x + area.width - 1 - i, area.y + i);
			pen.draw(g2d, rect);
		}
		for (int i = 0; i < lw; i++) {
			rect.setLine(area.x + i, area.y + i, area.x + i, area.y + area.height - 1 - i);
			pen.draw(g2d, rect);
		}
		pen.getPenColor().setColor(ChartShading.highlight(old, bottom));
		for (int i = 0; i < lw; i++) {
			rect.setLine(area.x + i, area.y + area.height - 1 - i, 
					area.x + area.width - 1 - i, area.y + area.height - 1 - i);
			pen.draw(g2d, rect);
		}
		for (int i = 0; i < lw; i++) {
			rect.setLine(area.x + area.width - 1 - i, area.y + i, 
					area.x + area.width - 1 - i, area.y + area.height - 1 - i);
			pen.draw(g2d, rect);
		}
		
		pen.setPenWidth(lw);
		pen.getPenColor().setColor(old);
	}
	
	/**
	 * Shrinks bounds by the margin fractions. For example, width 200 with left 0.1 and right 0.2
	 * gives width 140 at x + 20. For shadow, borderwidth is added back to the width and height,
	 * taking the space the fill gave up on the far side.
	 */
	public Rectangle getFillBounds(Rectangle2D.Float bounds){
		Rectangle rect = new Rectangle();
		float borderwidth = pen.getPenWidth();
		if(border == 3){
			rect.width = (int) (bounds.width * (1 - left - right) + borderwidth);
			rect.height = (int) (bounds.height * (1 - bottom - top) + borderwidth);
			rect.x = (int) (bounds.width * left + bounds.x);
			rect.y = (int) (bounds.height * top + bounds.y);
		} else {
			rect.width = (int) (bounds.width * (1 - left - right));
			rect.height = (int) (bounds.height * (1 - bottom - top));
			rect.x = (int) (bounds.width * left + bounds.x);
			rect.y = (int) (bounds.height * top + bounds.y);
		}
		return rect;
	}
	
	/**
	 * Subtracts the border (once for shadow, twice otherwise), then removes the margin fractions
	 * of what is left. Example without shadow: a 100-wide area at x 0 with border 2 and left =
	 * right = 0.1 leaves 96, then x = 2 + 9.6 = 11.6 and width = 96 - 19.2 = 76.8.
	 */
	public Rectangle2D.Float getCoreArea(Rectangle area){
		float borderwidth = pen.getPenWidth();
		Rectangle2D.Float rect = new Rectangle2D.Float();
		if(border == 3){
			rect.width = area.width - borderwidth;
			rect.height = area.height - borderwidth;
			
			float leftOffset = rect.width * left;
			float bottomOffset = rect.height * bottom;
			float rightOffset = rect.width * right;
			float topOffset = rect.height * top;
			rect.x = area.x + leftOffset;
			rect.y = area.y + topOffset;
			rect.width -= leftOffset + rightOffset;
			rect.height -= topOffset + bottomOffset;
		} else {
			rect.width = area.width - 2 * borderwidth;
			rect.height = area.height - 2 * borderwidth;
			
			float leftOffset = rect.width * left;
			float bottomOffset = rect.height * bottom;
			float rightOffset = rect.width * right;
			float topOffset = rect.height * top;
			rect.x = area.x + borderwidth + leftOffset;
			rect.y = area.y + borderwidth + topOffset;
			rect.width -= leftOffset + rightOffset;
			rect.height -= topOffset + bottomOffset;
		}
		return rect;
	}
	
	/**
	 * Reverses the margins by dividing by (1 - left - right) or (1 - top - bottom), so each pair
	 * must sum to less than 1. The border is then added back and the result is centred on the
	 * given area. Example without shadow: width 80 with left + right = 0.2 and border 2 gives
	 * width 100 + 4 = 104 and x = area.x - 12.
	 */
	public Rectangle getBounds(Rectangle2D.Float area){
		Rectangle rect = new Rectangle();
		float borderWidth = pen.getPenWidth();
		if (border == 3) {
			rect.width = (int) (area.width / (1 - left - right) + borderWidth);
			rect.height = (int) (area.height / (1 - bottom - top) + borderWidth);
			rect.x = (int) (area.x - (rect.width - borderWidth - area.width) / 2);
			rect.y = (int) (area.y - (rect.height - borderWidth - area.height) / 2);
		} else {
			rect.width = (int) (area.width / (1 - left - right) + 2 * borderWidth);
			rect.height = (int) (area.height / (1 - bottom - top) + 2 * borderWidth);
			rect.x = (int) (area.x - (rect.width - area.width) / 2);
			rect.y = (int) (area.y - (rect.height - area.height) / 2);
		}
		return rect;
	}
	
	@Override
	public Object clone() {
		// Copies the pen and any pattern, so later edits to the clone do not reach this
		// background.
		ChartFillPattern p = null;
		if(pattern != null){
			p = (ChartFillPattern) pattern.clone();
		}
		return new ChartBackground(border, (ChartPenStyle) pen.clone(), p, opaque, left, bottom, right, top);
	}
	
	/**
	 * Casts the pattern to ChartCustomizedPattern, so the pattern must be of that type or null
	 * when this overload is used.
	 */
	public Object clone(Component comp) {
		ChartCustomizedPattern p = null;
		if(pattern != null){
			p = (ChartCustomizedPattern) (((ChartCustomizedPattern)pattern).clone(comp));
		}
		return new ChartBackground(border, (ChartPenStyle) pen.clone(), p, opaque, left, bottom, right, top);
	}

}
