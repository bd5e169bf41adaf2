package html;

/**
 * &lt;small&gt;: the enclosing font one HTML size smaller.
 */
public class HTMLSmall extends HTMLFont {
	public HTMLSmall(HTMLFont f, HTMLNode p) {
		super(f, 395, p);
		// "size" must hold an integer after super(), or parseInt throws. "3" becomes "2".
		properties.put("size", Integer.toString(Integer.parseInt((String) properties.get("size")) - 1));
	}
}
