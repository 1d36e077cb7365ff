/*
 * Hostname verifier that logs each host name and returns whatever the default HttpsURLConnection
 * verifier decides for it.
 */
package com.drasavo.mobile.app.http;

import android.util.Log;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class AllHostsVerifier implements HostnameVerifier {

    private HttpRequestHandler owner;

    AllHostsVerifier(HttpRequestHandler owner) {
        this.owner = owner;
    }

    @Override
    public final boolean verify(String host, SSLSession ssl) {
        Log.d("httpRequestHandler", "hostname: " + host);
        // The default verifier is read on every call, not captured at construction.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, ssl);
    }
}
