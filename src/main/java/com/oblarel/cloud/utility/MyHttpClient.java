/*
 * Builds a new Apache DefaultHttpClient on each call, with the given timeouts in milliseconds.
 */
package com.oblarel.cloud.utility;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MyHttpClient {

	// 带连接超时和读取超时的 HttpClient
	public HttpClient getHttpClient(int connectTimeout, int soTimeout) {
		HttpParams params = new BasicHttpParams();
		// The connect timeout bounds opening the connection; the socket timeout bounds each wait
		// for data.
		HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
		HttpConnectionParams.setSoTimeout(params, soTimeout);
		return new DefaultHttpClient(params);
	}
}
