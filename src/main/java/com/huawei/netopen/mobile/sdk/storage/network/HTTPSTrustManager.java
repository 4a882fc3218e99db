/*
 * Builds the platform's default X509 trust manager once in the constructor, then forwards every
 * certificate check and the issuer list to it unchanged, so every decision is the platform's.
 */
package com.huawei.netopen.mobile.sdk.storage.network;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager of the storage cloud's file downloads: hands the checks to the platform's default
 * trust manager.
 */
public class HTTPSTrustManager implements X509TrustManager {

    private final X509TrustManager platform;

    public HTTPSTrustManager() throws NoSuchAlgorithmException, KeyManagementException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        try {
            // A null KeyStore makes the factory load the platform's default certificate store; a
            // KeyStoreException is rethrown as KeyManagementException, so the constructor declares
            // only two checked types.
            factory.init((KeyStore) null);
        } catch (KeyStoreException e) {
            throw new KeyManagementException(e);
        }
        // Takes the first manager the factory returns and casts it; a first entry that isn't X509
        // would throw ClassCastException here.
        platform = (X509TrustManager) factory.getTrustManagers()[0];
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platform.getAcceptedIssuers();
    }
}
