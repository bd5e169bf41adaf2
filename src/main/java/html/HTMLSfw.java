package html;

/**
 * Source text in a fixed width font (&lt;code&gt;, &lt;samp&gt;, &lt;var&gt;): the enclosing font
 * with the MonoSpaced face.
 */
public class HTMLSfw extends HTMLFont {
	public HTMLSfw(HTMLFont f, int t, HTMLNode p) {
		super(f, t, p);
		// Only the face is set here; the other properties are left as super() made them.
		properties.put("face", "MonoSpaced");
	}
}
