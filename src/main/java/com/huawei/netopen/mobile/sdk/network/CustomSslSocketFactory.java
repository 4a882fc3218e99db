/*
 * Wraps another SSLSocketFactory and passes every socket it creates through restrict before
 * handing it out, so the enabled protocols are narrowed before any handshake. Cipher-suite queries
 * go straight to the wrapped factory unchanged.
 */
package com.huawei.netopen.mobile.sdk.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Socket factory over a given one that leaves only TLS 1.2 and later enabled on the sockets it makes.
 */
public class CustomSslSocketFactory extends SSLSocketFactory {

    private final SSLSocketFactory delegate;

    public CustomSslSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * Keeps only TLSv1.2 and TLSv1.3 from the socket's supported list, e.g. [TLSv1, TLSv1.1,
     * TLSv1.2] becomes [TLSv1.2]. If neither is supported, the enabled list is set empty. Non-SSL
     * sockets pass through unchanged.
     */
    private Socket restrict(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            List<String> protocols = new ArrayList<>();
            for (String protocol : sslSocket.getSupportedProtocols()) {
                if ("TLSv1.2".equals(protocol) || "TLSv1.3".equals(protocol)) {
                    protocols.add(protocol);
                }
            }
            sslSocket.setEnabledProtocols(protocols.toArray(new String[0]));
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        // Even an unconnected socket is restricted here, because its handshake happens only after
        // a later connect.
        return restrict(delegate.createSocket());
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over the existing socket s, and the restriction applies to the new SSL layer.
        // autoClose decides whether closing that layer also closes s.
        return restrict(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return restrict(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return restrict(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return restrict(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return restrict(delegate.createSocket(address, port, localAddress, localPort));
    }
}
