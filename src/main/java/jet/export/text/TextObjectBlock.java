/*
 * Plain holder for one piece of text with its position, size, spacing, offset and style, grouped
 * by row in TextObjectBlocks.
 */
package jet.export.text;

class TextObjectBlock {

	int x;
	int y;
	int width;
	int height;
	String text;
	int spacing;
	int offset;
	int style;

	TextObjectBlock(int x, int y, int width, int height, String text, int spacing, int offset, int style) {

		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.text = text;
		this.spacing = spacing;
		this.offset = offset;
		this.style = style;
	}
}
