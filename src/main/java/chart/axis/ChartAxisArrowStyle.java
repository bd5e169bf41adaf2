/*
 * Draws a small arrowhead at a point in one of four shapes chosen by an integer style code, with
 * the tip pointing toward smaller y. The angle overloads rotate the Graphics2D about the point by
 * minus the angle, paint, then rotate back by the angle, so the caller's transform is restored
 * after drawing. A style value matching none of the constants draws nothing, the same as NONE.
 */
package chart.axis;

import java.awt.Graphics2D;

/**
 * 轴箭头样式<br>
 * Arrow mark style.
 */
public class ChartAxisArrowStyle {
	public static final int NONE = -1;

	/**
	 * 样式一<br>
	 * style 1.
	 */
	public static final int ARROW1 = 0;

	/**
	 * 样式二<br>
	 * style 2.
	 */
	public static final int ARROW2 = 1;

	public static final int ARROW3 = 2;
	
	public static final int ARROW4 = 3;

	/**
	 * Half the base width of the triangular shapes, giving a 10-pixel base; ARROW2 uses twice this
	 * value, 10, as its reach above and below the point.
	 */
	private int halfWidth = 5;

	private int style;

	public ChartAxisArrowStyle(int style) {
		this.style = style;
	}

	/**
	 * 按样式绘制轴箭头<br>
	 * draw axis arrow mark.
	 * 
	 * @param dw
	 *            Graphics2D
	 * @param x
	 *            X
	 * @param y
	 *            Y
	 */
	public void draw(Graphics2D dw, int x, int y) {
		switch (style) {
		case ARROW1:
			drawArrow1(dw, x, y);
			break;
		case ARROW2:
			drawArrow2(dw, x, y);
			break;
		case ARROW3:
			drawArrow3(dw, x, y);
			break;
		case ARROW4:
			drawArrow4(dw, x, y);
			break;
		case NONE:
			return;
		}
	}

	public void draw(Graphics2D dw, int x, int y, double angle) {
		switch (style) {
		case ARROW1:
			drawArrow1(dw, x, y, angle);
			break;
		case ARROW2:
			drawArrow2(dw, x, y, angle);
			break;
		case ARROW3:
			drawArrow3(dw, x, y, angle);
			break;
		case ARROW4:
			drawArrow4(dw, x, y, angle);
			break;
		case NONE:
			return;
		}
	}

	public void drawArrow1(Graphics2D dw, int x, int y) {
		// Triangle with its base on y from x-5 to x+5 and its tip 22 pixels above; ARROW3 is the
		// same with a 12-pixel height, and ARROW4 is this shape outlined rather than filled.
		dw.fillPolygon(new int[] { x - halfWidth, x + halfWidth, x }, new int[] { y, y, y - 22 }, 3);
	}

	public void drawArrow1(Graphics2D dw, int x, int y, double angle) {
		int[] xPoints = new int[] { x - halfWidth, x + halfWidth, x };
		int[] yPoints = new int[] { y, y, y - 22 };
		int nPoints = 3;
		dw.rotate(-angle, x, y);
		dw.fillPolygon(xPoints, yPoints, nPoints);
		// Undoing the rotation keeps anything drawn later on dw unrotated.
		dw.rotate(angle, x, y);
	}

	public void drawArrow2(Graphics2D dw, int x, int y) {
		// Concave head: wings at (x-8, y+10) and (x+8, y+10), tip at (x, y-10), and a notch back
		// to the point itself.
		dw.fillPolygon(new int[] { x - 8, x, x + 8, x }, new int[] { y + halfWidth * 2, y - halfWidth * 2, y + halfWidth * 2, y }, 4);
	}

	public void drawArrow2(Graphics2D dw, int x, int y, double angle) {
		int[] xPoints = new int[] { x - 8, x, x + 8, x };
		int[] yPoints = new int[] { y + halfWidth * 2, y - halfWidth * 2, y + halfWidth * 2, y };
		int nPoints = 4;
		dw.rotate(-angle, x, y);
		dw.fillPolygon(xPoints, yPoints, nPoints);
		dw.rotate(angle, x, y);
	}

	private void drawArrow3(Graphics2D dw, int x, int y) {
		dw.fillPolygon(new int[] { x - halfWidth, x + halfWidth, x }, new int[] { y, y, y - 12 }, 3);
	}

	private void drawArrow3(Graphics2D dw, int x, int y, double angle) {
		int[] xPoints = new int[] { x - halfWidth, x + halfWidth, x };
		int[] yPoints = new int[] { y, y, y - 12 };
		int nPoints = 3;
		dw.rotate(-angle, x, y);
		dw.fillPolygon(xPoints, yPoints, nPoints);
		dw.rotate(angle, x, y);
	}

	public void drawArrow4(Graphics2D dw, int x, int y) {
		dw.drawPolygon(new int[] { x - halfWidth, x + halfWidth, x }, new int[] { y, y, y - 22 }, 3);
	}

	public void drawArrow4(Graphics2D dw, int x, int y, double angle) {
		int[] xPoints = new int[] { x - halfWidth, x + halfWidth, x };
		int[] yPoints = new int[] { y, y, y - 22 };
		int nPoints = 3;
		dw.rotate(-angle, x, y);
		dw.drawPolygon(xPoints, yPoints, nPoints);
		dw.rotate(angle, x, y);
	}
}
