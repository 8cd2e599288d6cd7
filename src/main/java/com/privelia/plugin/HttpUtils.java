/*
 * GETs a URL and returns the full body as UTF-8 text; any failure is thrown to the caller.
 */
package com.privelia.plugin;

import java.io.InputStream;
import java.net.URL;

public class HttpUtils {
	public static String doGet(String url) throws Exception {
		try (InputStream in = new URL(url).openConnection().getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
