/*
 * Runs one Request synchronously over HttpURLConnection and returns the response body as a string.
 * The connection gets 30-second connect and read timeouts and, for https URLs, a socket factory
 * built from SSLCertificateManager's context. A POST writes the body as UTF-8 JSON. Only HTTP 200
 * returns the body; any other status throws ActionException "-3" with the code in the message.
 * createConnection is the single place where the connection is opened.
 */
package com.huawei.netopen.mobile.sdk.network;

import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.mobile.sdk.ActionException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/***
 * Http请求连接
 * 
 *
 */
public class HwHttpUrlConnecttion {
    private static final String TAG = HwHttpUrlConnecttion.class.getName();

    /**
     * Sent as the Content-Type of every POST that has a body.
     */
    private static final String CONTENT_TYPE = String.format("application/json; charset=%s", "utf-8");

    /**
     * 执行请求连接
     * 
     * @param request 请求的URL及头体数据
     * @return Http返回字符串
     * @throws IOException IO流异常
     */
    public String performRequest(Request<?> request) throws IOException, ActionException {

        String responseString = "null";

        String url = request.getUrl();
        URL parsedUrl = new URL(url);
        HttpURLConnection urlConnection = this.createConnection(parsedUrl);

        // Both limits are 30,000 ms. A timeout surfaces as an IOException thrown by this method.
        urlConnection.setConnectTimeout(30 * 1000);
        urlConnection.setReadTimeout(30 * 1000);
        urlConnection.setUseCaches(false);
        urlConnection.setDoInput(true);

        // 如果是HTTPS请求需要添加证书
        if ("https".equals(parsedUrl.getProtocol())) {
            SSLContext sslContext = SSLCertificateManager.getSslContext();
            if (sslContext != null) {
                ((HttpsURLConnection) urlConnection)
                        .setSSLSocketFactory(new CustomSslSocketFactory(sslContext.getSocketFactory()));
            } else {
                Logger.error(TAG, "openConnection sslContext is null");
            }

        }

        // Any method other than POST or GET, such as TCP, leaves the request method at the
        // connection's default.
        if (Request.Method.POST == request.getMethod()) {
            urlConnection.setRequestMethod("POST");

            byte[] body = null;
            try {
                body = request.getBody().getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                Logger.error(TAG, "", e);
            }
            if (body != null) {
                // always set Do InPut and OutPut true along thus post method
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
                urlConnection.setRequestProperty("Content-Type", CONTENT_TYPE);
                DataOutputStream printout = null;

                // A failed write is logged and not rethrown, so getResponseCode below still runs
                // and decides the outcome.
                try {
                    printout = new DataOutputStream(urlConnection.getOutputStream());
                    printout.write(body);
                    printout.flush();
                    printout.close();
                } catch (IOException e) {
                    Logger.error(TAG, "", e);
                } finally {
                    if (printout != null) {
                        try {
                            printout.close();
                        } catch (IOException e) {
                            Logger.error(TAG, "", e);
                        }
                    }
                }
            }
        } else if (Request.Method.GET == request.getMethod()) {
            urlConnection.setRequestMethod("GET");
        }

        // Any status other than 200 throws, even another 2xx. For example, a 404 becomes
        // ActionException("-3", "Http ResponseCode=404").
        int responseCode = urlConnection.getResponseCode();
        if (HttpURLConnection.HTTP_OK == responseCode) {
            InputStream in = urlConnection.getInputStream();
            try {
                responseString = this.getResponse(in);
            } finally {
                // The stream is closed and the connection disconnected even when reading fails,
                // and the IOException then propagates to the caller.
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.error(TAG, "error to close stream.");
                }
                urlConnection.disconnect();
            }
        } else {
            throw new ActionException("-3", "Http ResponseCode=" + responseCode);
        }

        return responseString;
    }

    /***
     * 获取返回结果
     * 
     * @param in 返回的输入流
     * @return 返回结果字符串
     * @throws IOException IO流异常
     */
    public String getResponse(InputStream in) throws IOException {
        // Reads in 1024-byte chunks until read returns -1. The whole buffer is decoded as UTF-8
        // only at the end, so a multi-byte character split across two chunks still decodes
        // correctly.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int len = 0;

        while ((len = in.read(b)) != -1) {
            out.write(b, 0, len);
        }
        in.close();
        out.close();

        return new String(out.toByteArray(), "utf-8");
    }

    /**
     * @param url url
     * @return HttpURLConnection HttpURLConnection
     * @throws IOException IO流异常
     */
    protected HttpURLConnection createConnection(URL url) throws IOException {
        // The connection is opened here, which is the only point that produces the
        // HttpURLConnection used by performRequest.
        return (HttpURLConnection) url.openConnection();
    }
}
