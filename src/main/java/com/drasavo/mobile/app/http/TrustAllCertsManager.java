/*
 * X509 trust manager whose server check logs the first certificate and then hands the chain to the
 * platform's default X509 trust manager, so that manager's accept or reject decision stands.
 * Client checks return without action, and the accepted-issuer list is empty.
 */
package com.drasavo.mobile.app.http;

import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllCertsManager implements X509TrustManager {


    private HttpRequestHandler owner;

    TrustAllCertsManager(HttpRequestHandler owner) {
        this.owner = owner;
    }

    // the platform's trust manager, used to validate server certificates
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No X509TrustManager available");
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] x509Certificates, String s) {

    }

    @Override
    public final void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        // Reads element 0, so an empty chain throws ArrayIndexOutOfBoundsException before
        // validation.
        Log.d("httpRequestHandler", "cert: " + x509Certificates[0].toString() + ", authType: " + s);
        platformTrustManager().checkServerTrusted(x509Certificates, s);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[]{};
    }
}
