/*
 * Holds a box's grid position and size together with its position and size in report units, plus a
 * background colour read and set through accessors.
 */
package jet.report.html;

import java.awt.Color;

class BoxInfo {
	int x, y;
	int width, height;
	int ux, uy, uWidth, uHeight;
	Color background;
	
	public void setBackground(Color background) {
		this.background = background;
	}
	public Color getBackground() {
		return background;
	}
	
	
	BoxInfo(int x, int y, int width, int height, int ux, int uy, int uWidth, int uHeight) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.ux = ux;
		this.uy = uy;
		this.uWidth = uWidth;
		this.uHeight = uHeight;
	}
}
