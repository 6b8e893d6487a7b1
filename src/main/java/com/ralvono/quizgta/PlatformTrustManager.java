/*
 * Implements X509TrustManager by delegating every call to the platform manager. A factory using
 * the default algorithm is initialised with a null KeyStore, which makes it use the default trust
 * source. The first manager it returns is kept, and all three overrides forward their arguments to
 * it.
 */
package com.ralvono.quizgta;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class PlatformTrustManager implements X509TrustManager {

        // Certificate checks are delegated to the system trust store
        private final X509TrustManager platformManager;

        PlatformTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                // The first entry must be an X509TrustManager; otherwise the cast throws
                // ClassCastException.
                platformManager = (X509TrustManager) factory.getTrustManagers()[0];
        }

        @Override
        public void checkClientTrusted(X509Certificate[] cert, String s) throws CertificateException {
                platformManager.checkClientTrusted(cert, s);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] cert, String s) throws CertificateException {
                platformManager.checkServerTrusted(cert, s);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
                return platformManager.getAcceptedIssuers();
        }
}
