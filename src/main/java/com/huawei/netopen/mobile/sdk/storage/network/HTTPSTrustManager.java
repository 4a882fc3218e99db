package com.huawei.netopen.mobile.sdk.storage.network;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Trust manager of the storage cloud's file downloads: takes every server certificate (the files are
 * checked by their MD5).
 */
public class HTTPSTrustManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        // no client certificates
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
        // every server certificate is taken
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
