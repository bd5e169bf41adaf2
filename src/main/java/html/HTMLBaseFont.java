/*
 * Font node with token 399; each constructor installs a new properties table holding face
 * "TimesRoman" and size "3".
 */
package html;

import java.util.Hashtable;

public class HTMLBaseFont extends HTMLFont
{
	public HTMLBaseFont()
	{
		token = 399;
		properties = new Hashtable();
		properties.put("face", "TimesRoman");
		properties.put("size", "3");
	}

	public HTMLBaseFont(HTMLNode parent)
	{
		super(null, 399, parent);
		properties = new Hashtable();
		properties.put("face", "TimesRoman");
		properties.put("size", "3");
	}
}
