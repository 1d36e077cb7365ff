/*
 * Result-or-error callback for an HTTP request, each call carrying the request tag.
 */
package com.drasavo.mobile.app.http;

public interface HttpCallback {
    void onResult(String requestTag, Object result);

    void onError(String requestTag, String message);
}
