/*
 * All requests go through open, which sends the request and accepts only status 200. getHttpEntity
 * then reads the whole body as UTF-8 text, while downAPKEntity hands the still-open stream to the
 * caller. Any method other than POST goes out as HttpURLConnection's default GET, and its params
 * are ignored.
 */
package com.lt.net;

import org.apache.http.HttpEntity;
import org.apache.http.entity.BasicHttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP calls to the speed-up servers: GET (1) or a form POST (2), answering the body.
 */
public class HttpUtils {
	public static final int GET = 1;
	public static final int POST = 2;

	static HttpURLConnection open(String url, int method, Map<String, String> params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Both limits are 10 seconds; going past either throws out of the call.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		if (method == POST) {
			StringBuilder form = new StringBuilder();
			// With params {a: "x y"} the body is a=x+y. A null map sends an empty body, and a null
			// value is sent as the text null.
			if (params != null)
				for (Map.Entry<String, String> e : params.entrySet())
					form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
		}
		if (conn.getResponseCode() != 200)
			throw new Exception("HTTP " + conn.getResponseCode() + " from " + url);
		return conn;
	}

	public static String getHttpEntity(String url, int method, Map<String, String> params) throws Exception {
		InputStream in = open(url, method, params).getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; )
			body.write(buf, 0, n);
		in.close();
		// The body is decoded only after all of it is collected, so a multi-byte character split
		// across two reads stays whole.
		return body.toString("UTF-8");
	}

	/**
	 * The APK's body as a stream to save; the caller reads it to the end.
	 */
	public static HttpEntity downAPKEntity(String url) throws Exception {
		HttpURLConnection conn = open(url, GET, null);
		BasicHttpEntity entity = new BasicHttpEntity();
		entity.setContent(conn.getInputStream());
		// -1 when the server sends no length.
		entity.setContentLength(conn.getContentLength());
		return entity;
	}
}
