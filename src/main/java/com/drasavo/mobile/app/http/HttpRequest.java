/*
 * Plain holder for one request's URL, body bytes, headers, timeout and method; the constructor
 * stores its arguments as given, taking headers from a raw Map.
 */
package com.drasavo.mobile.app.http;

import java.util.Map;

public final class HttpRequest {
    public String url;
    public byte[] body;
    public Map<String, String> headers;
    public String method;
    public int timeout;
    private boolean cancelled;
    private boolean finished;

    public HttpRequest(String url, final byte[] body, Map paramHeaders, int timeout, String method) {
        this.url = url;
        this.body = body;
        headers = paramHeaders;
        this.timeout = timeout;
        cancelled = false;
        finished = false;
        this.method = method;
    }
}
