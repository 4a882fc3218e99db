/*
 * Opens each raw socket on its own thread and registers it under a fresh id in two concurrent
 * maps. The thread then loops, posting each chunk it reads to the page, until the socket ends.
 * register fills both maps before onConnect reaches the page, so send and disconnect can find a
 * socket only after that. Every reply goes through call, which posts to the WebView's thread and
 * runs a JavaScript function with one quoted string argument.
 */
package com.huawei.netopen.common.entity.socket;

import android.webkit.WebView;

import com.huawei.netopen.common.entity.SocketBean;
import com.huawei.netopen.common.util.Util;
import com.huawei.netopen.mobile.sdk.storage.common.util.Hex;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;

import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The raw sockets a page opens through the bridge: TCP ("mode" TCP) or UDP, data as text or, with "type" hex,
 * as hexadecimal text. The page learns the socket id through its connect function and receives the data
 * through its receive function.
 */
public class SocketClient {

    private static final String TAG = SocketClient.class.getName();

    /**
     * Maps each socket id to its open Socket or DatagramSocket. disconnect removes the entry, and
     * the reading thread uses the missing entry to tell a requested close from a failure.
     */
    private final Map<String, Object> sockets = new ConcurrentHashMap<>();

    private final Map<String, SocketBean> beans = new ConcurrentHashMap<>();

    public boolean connect(final SocketBean bean, final String onConnect, final WebView webView,
            final String onReceive, final String onFailure) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String socketId = String.valueOf(Util.createID());
                try {
                    // Port and timeout are parsed before either branch. A bad number therefore
                    // ends in the catch before any socket is registered, and the page gets
                    // onFailure.
                    int port = Integer.parseInt(bean.getPort());
                    int timeout = Integer.parseInt(bean.getTimeout());
                    byte[] buffer = new byte[4096];
                    if ("UDP".equalsIgnoreCase(bean.getMode())) {
                        try (DatagramSocket udp = new DatagramSocket()) {
                            udp.connect(new InetSocketAddress(bean.getIp(), port));
                            register(socketId, udp, bean, webView, onConnect);
                            while (!udp.isClosed()) {
                                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                                // Blocks until a packet arrives; a datagram longer than the
                                // 4096-byte buffer is cut short. When disconnect closes the
                                // socket, this call throws, which leaves the loop through the
                                // catch.
                                udp.receive(packet);
                                deliver(webView, onReceive, socketId, bean, buffer, packet.getLength());
                            }
                        }
                    } else {
                        try (Socket tcp = new Socket()) {
                            tcp.connect(new InetSocketAddress(bean.getIp(), port), timeout);
                            register(socketId, tcp, bean, webView, onConnect);
                            InputStream in = tcp.getInputStream();
                            for (int n; (n = in.read(buffer)) != -1; ) {
                                deliver(webView, onReceive, socketId, bean, buffer, n);
                            }
                            sockets.remove(socketId);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "socket " + socketId, e);
                    // After disconnect, remove returns null but beans still holds the id, so a
                    // requested close sends no onFailure. A failure before register finds neither
                    // entry, so it does report onFailure. A failure after register that disconnect
                    // did not cause still finds the socket entry, so it is not reported.
                    if (sockets.remove(socketId) == null && !beans.containsKey(socketId)) {
                        call(webView, onFailure, "");
                    }
                }
                beans.remove(socketId);
            }
        }).start();
        // Returns before connecting, so true only means the thread started. The outcome reaches
        // the page through onConnect or onFailure.
        return true;
    }

    private void register(String socketId, Object socket, SocketBean bean, WebView webView, String onConnect) {
        sockets.put(socketId, socket);
        beans.put(socketId, bean);
        // call quotes this JSON text as a JavaScript string, so onConnect receives the text
        // {"socketId":"42"} for id 42 and must parse it itself.
        call(webView, onConnect, "{\"socketId\":\"" + socketId + "\"}");
    }

    private void deliver(WebView webView, String onReceive, String socketId, SocketBean bean, byte[] data, int length) {
        byte[] bytes = new byte[length];
        System.arraycopy(data, 0, bytes, 0, length);
        String text = "hex".equalsIgnoreCase(bean.getType()) ? new String(Hex.encodeHex(bytes))
                : new String(bytes, StandardCharsets.UTF_8);
        try {
            call(webView, onReceive, new JSONObject().put("socketId", socketId).put("data", text).toString());
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
    }

    private static void call(final WebView webView, final String function, final String json) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + function + "(" + JSONObject.quote(json) + ")");
            }
        });
    }

    /**
     * @param param the socket id, or {"socketId": ...}
     */
    public boolean disconnect(String param) {
        String socketId = param;
        try {
            // Any other text is taken as the id itself. A JSON object with no socketId gives ""
            // and so matches no socket.
            if (param.trim().startsWith("{")) {
                socketId = new JSONObject(param).optString("socketId");
            }
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
        // Removing the entry before closing is what lets the reading thread, whose read then
        // throws, skip onFailure.
        Object socket = sockets.remove(socketId);
        try {
            if (socket instanceof Socket) {
                ((Socket) socket).close();
            } else if (socket instanceof DatagramSocket) {
                ((DatagramSocket) socket).close();
            }
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
        return socket != null;
    }

    public boolean send(String socketId, String data) {
        Object socket = sockets.get(socketId);
        SocketBean bean = beans.get(socketId);
        try {
            // With no settings the data is sent as UTF-8. With type hex it is first decoded from
            // hexadecimal text, and text that fails to decode lands in the catch, giving false.
            byte[] bytes = bean != null && "hex".equalsIgnoreCase(bean.getType()) ? Hex.decodeHex(data.toCharArray())
                    : data.getBytes(StandardCharsets.UTF_8);
            if (socket instanceof Socket) {
                ((Socket) socket).getOutputStream().write(bytes);
                return true;
            } else if (socket instanceof DatagramSocket) {
                ((DatagramSocket) socket).send(new DatagramPacket(bytes, bytes.length));
                return true;
            }
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
        return false;
    }
}
