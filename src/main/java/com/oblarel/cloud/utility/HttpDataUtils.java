/*
 * Fetches a URL with a GET and returns the whole body as UTF-8 text, read in 4096-byte chunks.
 */
package com.oblarel.cloud.utility;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDataUtils {

	// GET 请求，返回200时的内容，否则 null
	public static String getJsonData(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			// A 5-second timeout, any other failure or any status but 200 all give null, so
			// callers can't tell them apart.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
