/*
 * Turns arbitrary strings into XML names. A tag from JResource.getXMLTag is used as is; otherwise
 * each non-NCName character and each dot becomes an underscore, and the result is kept per input
 * in a shared static cache.
 */
package jet.export.xml.xs;

import java.util.Hashtable;

import jet.JResource;

public class CharTools {

	private static Hashtable nameCache = new Hashtable(6);
	
	public CharTools() {
	}
	
	public static String getValidName(String name) {
		String validStr = JResource.getXMLTag(name);
		if (validStr == null) {
			validStr = (String) nameCache.get(name);
			if (validStr == null) {
		        StringBuffer buffer = new StringBuffer(name.length());
		        if (name.length() > 0) {
		            int offset = 0;
		            char firstChar = name.charAt(offset);
		            // in case the fist character is not a valid name start character 
		            offset = XMLChar.isNCNameStart(firstChar) ? 1 : 0;
		            // so, append the first character separately 
		            buffer.append((offset == 1) ? firstChar : '_');
		            // When the first character cannot start a name, offset stays 0, so that
		            // character is still copied after the added underscore: "1a" becomes "_1a",
		            // not "_a".
		            for (int ni = offset; ni < name.length(); ni++) {
		                char ch = name.charAt(ni);
		                if (!XMLChar.isNCName(ch) || ch == '.')
		                    ch = '_';
		                buffer.append(ch);
		            }
		        }
		        validStr = buffer.toString();
		        // If another input already produced this name, one underscore is appended; for
		        // example "a.b" and then "a b" give "a_b" and "a_b_".
		        if (nameCache.containsValue(validStr)) {
		        	validStr = validStr + '_';
		        }
		        nameCache.put(name, validStr);
			}
		}
		return validStr;
	}
	
	public static boolean isValidName(String name) {
		return XMLChar.isValidNCName(name) && name.indexOf('.') == -1;
	}

}
