package io.socket;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the old socket.io-java-client's {@code SocketIO} (the API the SDK's message channel calls),
 * handing on to the served io.socket:socket.io-client: connect, emit, the events back to an {@link IOCallback}.
 */
public class SocketIO {

    private static SSLContext defaultSslContext;

    private Socket socket;

    public static void setDefaultSSLSocketFactory(SSLContext sslContext) {
        defaultSslContext = sslContext;
    }

    public void connect(String url, final IOCallback callback) throws MalformedURLException {
        new URL(url);
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.transports = new String[] {"polling"};
        if (defaultSslContext != null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .sslSocketFactory(defaultSslContext.getSocketFactory(), systemTrust()).build();
            options.callFactory = client;
            options.webSocketFactory = client;
        }
        try {
            socket = IO.socket(new URI(url), options);
        } catch (URISyntaxException e) {
            throw new MalformedURLException(e.getMessage());
        }
        socket.on(Socket.EVENT_CONNECT, args -> callback.onConnect());
        socket.on(Socket.EVENT_DISCONNECT, args -> callback.onDisconnect());
        socket.on(Socket.EVENT_CONNECT_ERROR, args -> callback.onError(new SocketIOException(
                "connect error", args.length > 0 && args[0] instanceof Throwable ? (Throwable) args[0] : null)));
        socket.onAnyIncoming(args -> {
            Object[] rest = Arrays.copyOfRange(args, 1, args.length);
            IOAcknowledge ack = null;
            if (rest.length > 0 && rest[rest.length - 1] instanceof Ack) {
                final Ack served = (Ack) rest[rest.length - 1];
                ack = served::call;
                rest = Arrays.copyOf(rest, rest.length - 1);
            }
            callback.on(String.valueOf(args[0]), ack, rest);
        });
        socket.connect();
    }

    private static X509TrustManager systemTrust() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no trust manager");
    }

    public void emit(String event, Object... args) {
        socket.emit(event, args);
    }

    public boolean isConnected() {
        return socket != null && socket.connected();
    }

    public void disconnect() {
        if (socket != null) {
            socket.disconnect();
        }
    }
}
