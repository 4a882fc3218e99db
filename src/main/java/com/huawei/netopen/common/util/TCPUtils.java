/*
 * Sends one JSON request over plain TCP or TLS and returns the reply text. Both senders frame the
 * UTF-8 body behind a 4-byte big-endian length from buildLengthHeader. They read the reply until
 * the peer ends the stream, and stripHeader drops its first four decoded characters. The TLS
 * sender gets an unconnected socket from initSSL, built on an SSLContext that uses TM. Both
 * senders are static synchronized, so calls through them run one at a time, and each closes its
 * streams and socket in finally.
 */
package com.huawei.netopen.common.util;

import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.X509TrustManager;

public final class TCPUtils {

    private static final String TAG = TCPUtils.class.getName();

    /**
     * 信任所有证书
     */
    public static final X509TrustManager TM = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
            // remove warnings
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
            // remove warnings
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    };

    private TCPUtils() {
    }

    /**
     * 发送TCP请求实现<br>
     * 按照规范加上包头，同时设置socket参数，连接超时时间
     *
     * @param ip   ip地址
     * @param port 端口号
     * @param json 待发送的jsonBody内容
     * @return 解析后的字符串，失败时为空字符串
     */
    public static synchronized String sendTCPRequest(String ip, int port, String json) {
        // The socket is created unconnected so its options can be set before connect.
        Socket socket = new Socket();
        OutputStream outputStream = null;
        InputStream inputStream = null;
        String recvStr = "";
        try {
            socket.setTcpNoDelay(true);
            socket.setReuseAddress(true);
            // A read blocks at most 20 seconds before SocketTimeoutException, an IOException that
            // ends the call with "". Close lingers up to 5 seconds for unsent data.
            socket.setSoTimeout(20000);
            socket.setSoLinger(true, 5);
            socket.setSendBufferSize(1024);
            socket.setReceiveBufferSize(1024);
            socket.setKeepAlive(true);
            // The header holds the UTF-8 byte count, not the character count, so "é" counts as 2.
            byte[] lenBytes = buildLengthHeader(json.getBytes("UTF-8").length);
            // Connecting waits at most 3 seconds.
            socket.connect(new InetSocketAddress(ip, port), 3 * 1000);
            // 加上头部
            byte[] sendBytes = new byte[json.getBytes("UTF-8").length + 4];
            sendBytes[0] = lenBytes[0];
            sendBytes[1] = lenBytes[1];
            sendBytes[2] = lenBytes[2];
            sendBytes[3] = lenBytes[3];
            System.arraycopy(json.getBytes("UTF-8"), 0, sendBytes, 4, json.getBytes("UTF-8").length);
            outputStream = socket.getOutputStream();
            outputStream.write(sendBytes);
            inputStream = socket.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            // The loop ends only at end of stream, so the server must close or half-close the
            // connection. Otherwise the read times out and the data already gathered is discarded.
            int h = inputStream.read(buffer);
            while (h != -1) {
                baos.write(buffer, 0, h);
                h = inputStream.read(buffer);
            }
            // 按照规范去掉返回的头部
            recvStr = stripHeader(new String(baos.toByteArray(), "UTF-8"));
        } catch (SocketException e) {
            Logger.error(TAG, "SocketException", e);
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, "UnsupportedEncodingException", e);
        } catch (IOException e) {
            Logger.error(TAG, " IOException");
        } finally {
            Util.closeIoStream(inputStream);
            Util.closeIoStream(outputStream);
            Util.closeSocket(socket);
        }

        // Every failure returns "".
        return recvStr;
    }

    /**
     * 使用SSL发送TCP请求，其余同{@link TCPUtils#sendTCPRequest(String, int, String)}
     *
     * @param ip   ip地址
     * @param port 端口
     * @param json jsonBody
     * @return 解析后的字符串或null
     */
    public static synchronized String sendSSLRequest(String ip, int port, String json) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        String recvStr = "";
        // Unlike the plain sender, failing to create the socket returns null rather than "".
        Socket socket = initSSL();
        if (socket == null) {
            Logger.error(TAG, "SSLSocket socket is null");
            return null;
        }

        try {
            socket.setTcpNoDelay(true);
            socket.setReuseAddress(true);
            socket.setSoTimeout(20000);
            socket.setSoLinger(true, 5);
            socket.setSendBufferSize(1024);
            socket.setReceiveBufferSize(1024);
            socket.setKeepAlive(true);
            byte[] lenBytes = buildLengthHeader(json.getBytes("UTF-8").length);

            socket.connect(new InetSocketAddress(ip, port), 3 * 1000);
            // 加上头部
            byte[] sendBytes = new byte[json.getBytes("UTF-8").length + 4];
            sendBytes[0] = lenBytes[0];
            sendBytes[1] = lenBytes[1];
            sendBytes[2] = lenBytes[2];
            sendBytes[3] = lenBytes[3];
            System.arraycopy(json.getBytes("UTF-8"), 0, sendBytes, 4, json.getBytes("UTF-8").length);
            outputStream = socket.getOutputStream();
            outputStream.write(sendBytes);
            inputStream = socket.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            int h = inputStream.read(buffer);
            while (h != -1) {
                baos.write(buffer, 0, h);
                h = inputStream.read(buffer);
            }
            // 按照规范去掉返回的头部
            recvStr = stripHeader(new String(baos.toByteArray(), "UTF-8"));
        } catch (SSLException e) {
            // Any TLS error, including a failed handshake, returns the marker "911" instead of a
            // reply, which callers can tell apart from the "" of other I/O errors.
            recvStr = "911";
            Logger.error(TAG, "SSLException", e);
        } catch (IOException e) {
            Logger.error(TAG, "", e);
        } finally {
            Util.closeIoStream(inputStream);
            Util.closeIoStream(outputStream);
            Util.closeSocket(socket);
        }
        return recvStr;
    }

    /**
     * 去掉头部的tlv 4字节
     *
     * @param re json字符串
     * @return 去掉头部的Json字符串
     */
    private static String stripHeader(String re) {
        // A blank reply gives ""; a non-blank reply must be at least four characters long for
        // substring(4).
        return StringUtils.isEmpty(re) ? "" : re.substring(4);
    }

    /**
     * 获取SSLSocket<br>
     *
     * @return SSLSocket实例
     */
    public static Socket initSSL() {
        Socket socket = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // The null key-manager argument means no client certificate is offered. Any exception
            // leaves the socket null, which sendSSLRequest checks.
            sc.init(null, new X509TrustManager[] {TM}, new SecureRandom());
            // createSocket() with no arguments returns an unconnected socket, which the caller
            // connects with its own timeout.
            socket = sc.getSocketFactory().createSocket();
        } catch (KeyManagementException e) {
            Logger.error(TAG, "KeyManagementException", e);
        } catch (UnknownHostException e) {
            Logger.error(TAG, "UnknownHostException", e);
        } catch (IOException e) {
            Logger.error(TAG, "IOException", e);
        } catch (NoSuchAlgorithmException e) {
            Logger.error(TAG, "NoSuchAlgorithmException", e);
        }
        return socket;
    }

    /**
     * 生成4字节大端长度头
     *
     * @param length 长度
     * @return 长度头
     */
    private static byte[] buildLengthHeader(int length) {
        byte[] lenBytes = new byte[4];
        // Bytes run most significant first, so length 300 (0x012C) gives 00 00 01 2C.
        lenBytes[3] = (byte) (length & 0xff);
        lenBytes[2] = (byte) (length >> 8 & 0xff);
        lenBytes[1] = (byte) (length >> 16 & 0xff);
        lenBytes[0] = (byte) (length >>> 24);
        return lenBytes;
    }

}
