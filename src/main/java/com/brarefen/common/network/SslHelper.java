/*
 * Builds TLS pieces from the platform's default trust store: getTrustManager picks the first X509
 * trust manager, and getSslSocketFactory wraps it in a new TLS context on every call, so the pair
 * can be handed together to an HTTP client.
 */
package com.brarefen.common.network;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS set up with the platform's default trust store.
 */
public class SslHelper {

    public static X509TrustManager getTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted certificates.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
            throw new IllegalStateException("no X509TrustManager");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static SSLSocketFactory getSslSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate; null randomness uses the default
            // source.
            context.init(null, new TrustManager[]{getTrustManager()}, null);
            return context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
