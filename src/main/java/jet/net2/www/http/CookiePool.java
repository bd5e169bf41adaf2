/*
 * Holds cookie state in two static tables: parsed cookies keyed by each cookie's own key, and
 * ready header strings keyed by host and request path. getCookie tries the header-string table
 * first and matches individual cookies only when no stored string fits; adding cookies does not
 * touch that table.
 */
package jet.net2.www.http;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CookiePool {
	static Hashtable cookies = new Hashtable();

	public static void addCookie(String file, String host, int port, String value) {
		Vector v = Cookie.parseCookieHeader(file, host, port, value);
		for (int i = 0; i < v.size(); i++) {
			Cookie c = (Cookie) v.elementAt(i);
			String key = c.getKey();
			// An expiring cookie deletes the stored one with its key; otherwise a repeated key
			// replaces the older cookie.
			if (c.isExpiration())
				cookies.remove(key);
			else
				cookies.put(key, c);
		}
	}

	// keys have the form "cookie!!!" + host + "reqPath" + path
	static Hashtable cacheCookies = new Hashtable();

	public static String getCacheCookie(String host, int port, String reqPath) {
		String path = null;
    	String key = null;
    	String hostC = "cookie!!!" + host + "reqPath";
    	
    	String tempC;
    	String tempPath;
    	for (Enumeration e = cacheCookies.keys(); e.hasMoreElements();){
    		key = (String) e.nextElement();
    		int i = key.indexOf("reqPath");
    		if (i == -1) continue;
    		// 7 is the length of "reqPath"; keys with an empty path after it are skipped.
    		if (key.length() <= i + 7) continue;
    		tempPath = key.substring(i + 7);
    		tempC = key;
    		// The first key in enumeration order whose host matches and whose path prefixes the
    		// request wins, e.g. stored "/app" matches "/app/x"; the port is not compared.
    		if ((true == tempC.startsWith(hostC)) && (true == reqPath.startsWith(tempPath))) {
    			return (String) cacheCookies.get(key);
    		} else {
    			continue;
    		}
    	}
    	return path;
	}

	public static String getCookie(String host, int port, String reqPath) {
		String path = getCacheCookie(host, port, reqPath);
		if (path != null)
			return path;
		Vector v = new Vector();
		boolean p;
		for (Enumeration e = cookies.keys(); e.hasMoreElements(); ) {
			String key = (String) e.nextElement();
			Cookie c = (Cookie) cookies.get(key);
			p = c.accept(host, port, reqPath);
			if (p)
				v.addElement(c);
		}
		if (v.size() == 0)
			return null;
		StringBuffer sb = new StringBuffer();
		// The first accepted cookie's version sets the "$Version=" prefix; -1 omits it, and the
		// cookies are then joined with commas.
		int version = ((Cookie) v.elementAt(0)).version;
		if (version != -1)
			sb.append("$Version=").append(version).append(';');
		for (int i = 0; i < v.size(); i++) {
			if (i > 0)
				sb.append(',');
			Cookie c = (Cookie) v.elementAt(i);
			sb.append(c.getCookie());
		}
		return sb.toString();
	}
	
	public static void addToCacheCookie(String host, int port, String reqPath, String cookies) {  
    	String key = "cookie!!!" + host + "reqPath" + reqPath; 
    	cacheCookies.put(key, cookies);
    }
}
