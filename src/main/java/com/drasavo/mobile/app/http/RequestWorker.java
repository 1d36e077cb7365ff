/*
 * Runs a worker loop that takes queued requests from a shared HttpRequestHandler until its running
 * flag is cleared. A cached body for the URL is returned at once. Otherwise, if the network is up,
 * the URL is fetched over HTTP or HTTPS with up to three attempts. The response is buffered in
 * memory, or, when request.method is non-null, streamed to the file path it holds. Each handled
 * request's result or error goes to the handler's listeners, and the handler's pending counter is
 * raised and lowered around the work.
 */
package com.drasavo.mobile.app.http;

import android.util.Log;

import com.drasavo.mobile.app.App;
import com.drasavo.mobile.common.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import pub.util.FileUtils;
import pub.util.IoUtils;

/**
 * 请求服务端处理程序
 *
 */
final class RequestWorker implements HttpTask {

    /**
     * Shared handler that supplies the queue, the running flag, proxy settings, the response
     * cache, the pending counter and listener notification; several workers may use the same one.
     */
    private HttpRequestHandler loader;

    RequestWorker(HttpRequestHandler loader) {
        this.loader = loader;
    }

    @Override
    public void run() {

        // The flag is only checked between requests, so a worker blocked in wait() stays there
        // until notified or interrupted; an InterruptedException lands in the outer catch, and the
        // loop then re-checks the flag.
        while (loader.running) {
            HttpRequest request;


            try {
                // The emptiness check and wait() happen under the queue lock, so no notify is
                // missed. dequeue takes the handler's lock, as enqueue does before the queue's, so
                // it runs outside the queue lock; when another worker took the item first, this
                // one waits again.
                do {
                    synchronized (loader.queue) {
                        while (loader.queue.isEmpty()) {
                            loader.queue.wait();
                        }
                    }
                    request = (HttpRequest) loader.dequeue(loader.queue);
                } while (request == null);
                Log.d("httpRequestHandler", "processing request: " + request.url);

                byte[] data = null;
                String mime = null;
                String error = null;

                // Paired with decrementPending in the finally block below, so the counter drops
                // again even when processing throws.
                loader.incrementPending();

                // 检查是否已经加载完毕
                data = loader.getCached(request.url);
                // A cache hit always reports mime image/png; the store step further down only
                // caches responses whose content type contains "image".
                if (data != null) {
                    mime = "image/png";
                } else if (!NetworkUtil.isNetworkAvailable(App.getCurrentActivity())) {
                    error = "ERROR_NO_NETWORK";
                } else {

                    // Starts true so the retry loop runs at least once; only an exception or a -1
                    // status leave it true to force another attempt.
                    boolean lastError = true;
                    // 保存流并做缓存处理
                    ByteArrayOutputStream outputStream = null;
                    InputStream in = null;
                    HttpURLConnection conn = null;
                    int cnt = 0;

                    // At most three attempts: cnt goes up in the finally block on every pass, so
                    // three exceptions in a row end with cnt 3 and the error
                    // ERROR_OPENING_NETWORK_FILE.
                    while (cnt < 3 && lastError) {
                        try {
                            URL url = new URL(request.url);

                            if (request.url.startsWith("https://")) {
                                // The proxy is used only when it is enabled, set, and the device
                                // is not on Wi-Fi; the same rule applies to plain HTTP below.
                                if (loader.proxyEnabled && loader.proxy != null && !NetworkUtil.isWifi(App.getCurrentActivity())) {
                                    conn = (HttpsURLConnection) url.openConnection(loader.proxy);
                                } else {

                                    conn = (HttpsURLConnection) url.openConnection();
                                }
                            } else {
                                if (loader.proxyEnabled && loader.proxy != null && !NetworkUtil.isWifi(App.getCurrentActivity())) {
                                    conn = (HttpURLConnection) url.openConnection(loader.proxy);
                                } else {
                                    conn = (HttpURLConnection) url.openConnection();
                                }
                            }

                            conn.setDoInput(true);
                            conn.setConnectTimeout(10000);
                            conn.setReadTimeout(10000);
                            loader.setupGzip(conn);


                            if (request.headers != null) {
                                for (Map.Entry<String, String> e : request.headers.entrySet()) {
                                    conn.addRequestProperty(e.getKey(), e.getValue());
                                }
                            }

                            // A non-null body turns the request into a POST; without one, the
                            // connection keeps its default method, GET.
                            if (request.body != null)  // post
                            {
                                Log.d("httpRequestHandler", "send post request url=" + request.url);
                                conn.setDoOutput(true);
                                conn.setRequestMethod("POST");
                                conn.getOutputStream().write(request.body);
                                conn.getOutputStream().flush();
                                conn.getOutputStream().close();
                            } else {
                                conn.connect();
                            }

                            mime = conn.getContentType();
                            int status = conn.getResponseCode();

                            if (status != -1) {
                                if (status == 200) {
                                    // Cookies are stored only from 200 responses.
                                    HttpRequestHandler.saveCookies(conn);
                                    in = conn.getInputStream();
                                    //检查是否是gzip编码
                                    String guzip = conn.getHeaderField("content-encoding");
                                    // The comparison is case-sensitive after trimming, so "gzip "
                                    // is decoded but "GZIP" is read as raw bytes.
                                    if (guzip != null && guzip.trim().equals("gzip")) {
                                        in = new GZIPInputStream(in);
                                    }
                                    int l;
                                    byte[] tmp = new byte[1024];

                                    // A null method buffers the body into data; otherwise the body
                                    // goes to the file and data stays null, so listeners then
                                    // receive null data and a null error on success.
                                    if (request.method == null) {
                                        outputStream = new ByteArrayOutputStream();
                                        while ((l = in.read(tmp)) != -1) {
                                            outputStream.write(tmp, 0, l);
                                        }
                                        outputStream.flush();
                                        data = outputStream.toByteArray();
                                        lastError = false;
                                        error = null;

                                        // For example, a content type of "image/jpeg" is cached
                                        // under the request URL, while "text/html" is not.
                                        if (mime != null && mime.indexOf("image") >= 0) {
                                            loader.cacheResponse(request.url, data);
                                        }

                                    } else {
                                        String parentPath = FileUtils.getParentPath(request.method);
                                        File fp = new File(parentPath);
                                        if (!fp.exists()) {
                                            fp.mkdirs();
                                        }
                                        // Checked again after mkdirs so a directory that could not
                                        // be created ends the attempts with an error instead of
                                        // retrying.
                                        if (!fp.exists()) {
                                            error = "无法创建目录" + parentPath;
                                            lastError = false;
                                        } else {

                                            FileOutputStream fps = null;

                                            try {
                                                // Opens the target file for overwriting, so an
                                                // existing file with that path is replaced.
                                                fps = new FileOutputStream(request.method);
                                                while ((l = in.read(tmp)) != -1) {
                                                    fps.write(tmp, 0, l);

                                                }
                                                lastError = false;
                                                error = null;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                error = "无法写入文件" + parentPath;
                                                lastError = false;
                                            } finally {
                                                IoUtils.close(fps);

                                            }

                                        }
                                    }
                                } else {
                                    data = null;
                                    // Status and message are joined with no separator, e.g. 404
                                    // and "Not Found" give "404Not Found"; non-200 statuses are
                                    // not retried.
                                    error = status + conn.getResponseMessage();
                                    Log.e("httpRequestHandler", "doGet error:" + error + " url:" + request.url);
                                    lastError = false;
                                }


                            } else {
                                // no valid response code: keep retrying
                                data = null;
                                error = "ERROR_SERVICE_ERROR";
                                Log.e("httpRequestHandler", "doGet error:" + error + " url:" + request.url);
                            }


                        } catch (Exception e) {
                            // cnt is the zero-based index of the failed attempt.
                            Log.e("httpRequestHandler", "load url " + request.url + " " + cnt + " time error:" + e.getMessage());
                            lastError = true;
                            error = "ERROR_OPENING_NETWORK_FILE";
                            // The finally block still runs after continue, so the attempt is
                            // counted and the connection closed.
                            continue;
                        } finally {
                            cnt++;
                            if (conn != null) conn.disconnect();
                            if (in != null) in.close();
                            if (outputStream != null) outputStream.close();
                        }
                    }
                }

                // Listeners hear once per request with the final state of data, mime and error,
                // whether from cache, network, file write or an error.
                loader.notifyListeners(request.url, data, mime, error);
            } catch (Exception e) {
                // Unexpected failures are only logged; the listener call above is skipped for that
                // request and the loop moves on to the next one.
                Log.e("httpRequestHandler", "Unexpected error loading resource from network:" + e.getMessage());


            } finally {

                loader.decrementPending();
            }
        } ///---while
    }
}
