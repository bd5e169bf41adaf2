package com.mirevo.reg.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The query part of a URL: name=value pairs joined by '&', URL-encoded; a null value is sent
 * empty.
 */
public class QueryString {
	private StringBuffer query = new StringBuffer();

	public void addQuery(String name, String value) {
		// '&' only goes between pairs: "a=1&b=2".
		if (query.length() > 0)
			query.append('&');
		// URLEncoder writes a space as '+': "a b" gives "a+b".
		query.append(URLEncoder.encode(name, StandardCharsets.UTF_8)).append('=');
		if (value != null)
			query.append(URLEncoder.encode(value, StandardCharsets.UTF_8));
	}

	public String toString() {
		return query.toString();
	}
}
