package jet.export.text;

/**
 * One positioned text value of a delimited (SDF) export.
 */
class TxtBlock {

	int x;
	int y;
	int width;
	int height;
	String text;

	TxtBlock(int x, int y, int width, int height, String text) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.text = text;
	}
}
