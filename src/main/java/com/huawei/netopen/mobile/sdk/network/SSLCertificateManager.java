/*
 * Keeps one process-wide SSLContext built from a single X.509 certificate. Readers get null until
 * initSSLContext succeeds, and each later init replaces the context. Both methods synchronise on
 * the class, so a context set on one thread is visible to others.
 */
package com.huawei.netopen.mobile.sdk.network;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Holds the SSL context that trusts the platform certificate given to {@code HwNetopenMobileSDK.initSsl}; until
 * then there is none and the system's trust applies.
 */
public final class SSLCertificateManager {

    private static SSLContext sslContext;

    private SSLCertificateManager() {
    }

    public static synchronized SSLContext getSslContext() {
        return sslContext;
    }

    /**
     * The context argument is ignored; the result is the same as getSslContext().
     */
    public static SSLContext getSslContext(Context context) {
        return getSslContext();
    }

    public static synchronized void initSSLContext(InputStream cert) throws KeyManagementException,
            NoSuchAlgorithmException, KeyStoreException, CertificateException, IOException {
        Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(cert);
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null creates an empty in-memory key store, and a key store must be loaded
        // before entries can be added.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("netopen", certificate);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        // Only that certificate is trusted. Null key managers mean no client certificate is
        // offered, and null randomness means the default source is used.
        context.init(null, tmf.getTrustManagers(), null);
        // The field is assigned only after every step succeeds, so a bad certificate leaves the
        // previous context in place.
        sslContext = context;
    }
}
