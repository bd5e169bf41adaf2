/*
 * Plain holder for a text string with its x, y, width, height and integer style.
 */
package jet.export.text;

class TextBlock {

	int x;
	int y;
	int width;
	int height;
	int style;
	String text;

	TextBlock(int x, int y, int width, int height, int style, String text) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.style = style;
		this.text = text;
	}
}
