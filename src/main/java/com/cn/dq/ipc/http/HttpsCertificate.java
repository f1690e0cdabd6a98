/*
 * Builds TLS settings for an HTTP client from two bundled PKCS12 stores read as raw resources: one
 * serves as trust material for server certificates and the other as the client's key material.
 * getSocketFactory loads both stores, derives the key and trust managers, and returns the socket
 * factory together with the trust manager in an SSLParams holder. Server chains are checked first
 * against the system default trust store and against the bundled store only when the system
 * rejects them. The file also defines a hostname verifier and a trust manager that accept any
 * input.
 */
package com.cn.dq.ipc.http;

import android.content.Context;

import com.cn.dq.ipc.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS setup for the HTTP clients: the app's client certificate and the server's certificate from
 * raw resources, with the system trust store tried first.
 */
public class HttpsCertificate {
    //根据流创建SSLContext
    public static SSLParams getSocketFactory(Context context) {
        // When any caught exception occurs, it is printed and this holder is returned with both
        // fields still null, so callers must check those fields before using them.
        SSLParams config = new SSLParams();
        // The server resource feeds the trust store and the client resource feeds the key store.
        InputStream perStream = context.getResources().openRawResource(R.raw.server_pwd);
        InputStream cerStream = context.getResources().openRawResource(R.raw.client_pwd);
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            KeyStore trustKeyStore = KeyStore.getInstance("PKCS12");

            KeyStore mKeyStore = KeyStore.getInstance("PKCS12");

            trustKeyStore.load(perStream, "KEYSTORE_PASSWORD".toCharArray());
            mKeyStore.load(cerStream, "KEYSTORE_PASSWORD".toCharArray());
            perStream.close();
            cerStream.close();

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustKeyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The same password string unlocks both stores, and it is needed again here to recover
            // the private key entries.
            keyManagerFactory.init(mKeyStore, "KEYSTORE_PASSWORD".toCharArray());
            KeyManager[] keyManagers = keyManagerFactory.getKeyManagers();


            X509TrustManager mX509TrustManager;
            // When the factory returns managers, the first X509 manager built from the bundled
            // store becomes the fallback inside CompositeTrustManager; otherwise the system
            // default manager is used alone.
            if (trustManagers != null) {
                mX509TrustManager = new CompositeTrustManager(findX509TrustManager(trustManagers));
            } else {
                TrustManagerFactory defaultFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                defaultFactory.init((KeyStore) null);
                mX509TrustManager = findX509TrustManager(defaultFactory.getTrustManagers());
            }

            sslContext.init(keyManagers, new TrustManager[]{mX509TrustManager}, new SecureRandom());
            // The trust manager is returned alongside the factory so the caller receives the exact
            // manager the context checks with.
            config.sSLSocketFactory = sslContext.getSocketFactory();
            config.trustManager = mX509TrustManager;
        } catch (IOException | NoSuchAlgorithmException | KeyStoreException | CertificateException |
                UnrecoverableKeyException | KeyManagementException e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * Returns the first X509TrustManager in array order, or null when the array has none.
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        for (final TrustManager tm : trustManagers) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        return null;
    }

    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    public static class UnSafeHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Returns true for every hostname and session without inspecting either.
            return true;
        }
    }

    // 先用系统默认的信任管理器校验，失败时再用自带证书校验
    private static class CompositeTrustManager implements X509TrustManager {

        private X509TrustManager defaultTrustManager, customTrustManager;

        /**
         * A factory initialised with a null KeyStore yields the platform's system trust store, and
         * that store becomes the first check.
         */
        private CompositeTrustManager(X509TrustManager x509TrustManager) throws NoSuchAlgorithmException, KeyStoreException {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            defaultTrustManager = findX509TrustManager(factory.getTrustManagers());
            customTrustManager = x509TrustManager;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // A chain is accepted if the system store accepts it. On a CertificateException the
            // bundled store decides instead, and its own exception propagates to the handshake;
            // other exception types from the first check are not caught.
            try {
                defaultTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                customTrustManager.checkServerTrusted(chain, authType);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Returns an empty array, so no acceptable issuers are advertised.
            return new X509Certificate[0];
        }
    }
    
    /**
     * Both checks return without throwing, so every chain and auth type passes.
     */
    private static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}
