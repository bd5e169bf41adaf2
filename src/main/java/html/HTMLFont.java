/*
 * Describes one font setting, with a style bit set and "face" and "size" properties, and turns it
 * into an AWT Font. getFont maps HTML sizes 1 to 7 onto point sizes and shares each Font through a
 * static cache. toString spells out the style bits by name.
 */
package html;

import java.awt.Font;
import java.util.Hashtable;

public class HTMLFont extends HTMLNode {

    /**
     * These sit above the AWT bits BOLD (1) and ITALIC (2), so all four can be ORed into style
     * without clashing.
     */
    public static final int
	UNDERLINE = 0x04,
	STRIKE    = 0x08;

    /**
     * Indexed by HTML size minus one: size 1 gives 8 points and size 7 gives 56.
     */
    static final int[] FONT_SIZES = {
	8, 12, 16, 20, 26, 36, 56
    };

    static final Hashtable FONT_CACHE = new Hashtable();

    int style;

    public String toString() {
	String v = super.toString() + " style=";

	boolean f = false;
	if ((style & Font.BOLD) == Font.BOLD) {
	    v += (f ? "|BOLD" : "BOLD");
	    f = true;
	}
	if ((style & Font.ITALIC) == Font.ITALIC) {
	    v += (f ? "|ITALIC" : "ITALIC");
	    f = true;
	}
	if ((style & HTMLFont.UNDERLINE) == HTMLFont.UNDERLINE) {
	    v += (f ? "|UNDERLINE" : "UNDERLINE");
	    f = true;
	}
	if ((style & HTMLFont.STRIKE) == HTMLFont.STRIKE) {
	    v += (f ? "|STRIKE" : "STRIKE");
	    f = true;
	}
	if (! f) {
	    v += "PLAIN";
	}

	return v;
    }

    public HTMLFont() {
    }

    public HTMLFont(final HTMLFont f, final int t, HTMLNode p)   {
	super(t, p);
	// Only style, face and size are taken from f; any other properties of f are not carried over.
	if (f != null) {
	    this.style = f.style;
	    this.properties = new Hashtable();
	    this.properties.put("face", f.properties.get("face"));
	    this.properties.put("size", f.properties.get("size"));
	}
    }

    public Font getFont() {
	final String face = (String)properties.get("face");
	String s = (String)properties.get("size");
	// Only the first character is read, so "10" is treated as size 1 (8 points), and "9" is
	// clamped to 7.
	char size = s.charAt(0);
	if (size < '1') {
	    size = '1';
	} else if (size > '7') {
	    size = '7';
	}
	// The key keeps the UNDERLINE and STRIKE bits, so styles that differ only in those bits get
	// separate cache entries.
	final String key = face + style + size;
	Font f = (Font)HTMLFont.FONT_CACHE.get(key);
	if (f == null) {
	    // Font takes only the bold and italic bits; underline and strike must be drawn by the
	    // caller.
	    f = new Font(face, style & (Font.BOLD | Font.ITALIC), HTMLFont.FONT_SIZES[size-'1']);
	    HTMLFont.FONT_CACHE.put(key, f);
	}
	return f;
    }
}
