/*
 * Whitespace node that counts consecutive spaces and keeps the font used to measure them.
 */
package html;

import java.awt.Font;

public class HTMLSpace extends HTMLNode {

	int count = 1;

	Font font;

	public String toString() {
		return super.toString() + " count = " + count;
	}

	public HTMLSpace(HTMLNode tail) {
		super(32, tail);
	}
}
