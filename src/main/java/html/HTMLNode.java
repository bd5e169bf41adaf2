/*
 * Holds one lexer token as a node of a doubly linked list, with string attributes in a table
 * created on the first setProperty call. The two-argument constructor links each new node after
 * the given tail, so nodes built in order form the document sequence.
 */
package html;

import java.util.Enumeration;
import java.util.Hashtable;

public class HTMLNode implements HTMLToken {
	int token;
	Hashtable properties;

	HTMLNode prev, next;

	public void setProperty(String key, String value) {
		if (properties == null) {
			properties = new Hashtable();
		}
		properties.put(key, value);
	}

	public String getProperty(String key) {
		if (properties == null) {
			return null;
		} else {
			return (String) properties.get(key);
		}
	}

	public int getToken() {
		return token;
	}

	public String toString() {
		// The tag name is looked up in HTMLLex.reserve by the token code; attributes follow as
		// key="value" pairs in table order.
		String retVal = "token = " + token + ", tag = "
				+ (HTMLLex.reserve.get(new Integer(token)));
		if (properties != null) {
			Enumeration k, v;
			k = properties.keys();
			v = properties.elements();
			while (k.hasMoreElements()) {
				retVal = retVal + " " + k.nextElement() + "=\""
						+ v.nextElement() + '"';
			}
		}
		return retVal;
	}

	public HTMLNode() {
	}

	/**
	 * tail must not be null, and its next link is overwritten with this node.
	 */
	public HTMLNode(int token, HTMLNode tail) {
		this.token = token;
		prev = tail;
		tail.next = this;
	}

	/**
	 * Only the token code is compared, so nodes with different properties are equal.
	 */
	public boolean equals(Object obj) {
		return (this == obj)
				|| (obj instanceof HTMLNode && token == ((HTMLNode) obj).token);
	}

	public void dump() {
		System.out.println(toString());
		if (next != null) {
			next.dump();
		}
	}
}
