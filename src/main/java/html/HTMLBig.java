package html;

/**
 * &lt;big&gt;: the enclosing font one HTML size larger.
 */
public class HTMLBig extends HTMLFont {
	public HTMLBig(HTMLFont f, HTMLNode p) {
		super(f, 393, p);
		// "size" must hold an integer after super(), or parseInt throws. "3" becomes "4".
		properties.put("size", Integer.toString(Integer.parseInt((String) properties.get("size")) + 1));
	}
}
