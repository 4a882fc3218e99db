package com.lt.net;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plain HTTP calls to the speed-up servers: GET (1) or a form POST (2), answering the body.
 */
public class HttpUtils {
	public static final int GET = 1;
	public static final int POST = 2;

	public static String getHttpEntity(String url, int method, Map<String, String> params) throws Exception {
		HttpUriRequest request;
		if (method == POST) {
			HttpPost post = new HttpPost(url);
			List<NameValuePair> form = new ArrayList<NameValuePair>();
			if (params != null)
				for (Map.Entry<String, String> e : params.entrySet())
					form.add(new BasicNameValuePair(e.getKey(), e.getValue()));
			post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
			request = post;
		} else {
			request = new HttpGet(url);
		}
		HttpResponse response = HttpClients.createDefault().execute(request);
		int code = response.getStatusLine().getStatusCode();
		if (code != 200)
			throw new Exception("HTTP " + code + " from " + url);
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}

	/**
	 * The APK's body as a stream to save; the caller reads it to the end.
	 */
	public static HttpEntity downAPKEntity(String url) throws Exception {
		HttpResponse response = HttpClients.createDefault().execute(new HttpGet(url));
		if (response.getStatusLine().getStatusCode() != 200)
			throw new Exception("HTTP " + response.getStatusLine().getStatusCode() + " from " + url);
		return response.getEntity();
	}
}
