/*
 * Queues HTTP requests for a pool of three RequestWorker threads and passes each response to every
 * listener registered for its URL. Callers go through the lazily created singleton: enqueue, or
 * postForm after it encodes a form body, merges requests by URL, keeps the vector sorted by each
 * request's timeout field and wakes a thread waiting on the queue monitor. Package-level methods
 * cover the rest of a request's path: dequeue takes the head, setupGzip prepares a connection, and
 * notifyListeners, cacheResponse and saveCookies handle the response. shutdown empties the shared
 * state and drops the singleton, so the next getInstance builds a fresh handler with new workers.
 */
package com.drasavo.mobile.app.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.http.listener.ResponseListener;
import com.drasavo.mobile.app.model.OccupierData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Proxy.Type;
import java.net.SocketAddress;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * 类似消息队列，用于下载资源
 */

public final class HttpRequestHandler {
    
	private static HttpRequestHandler sInstance;
    
    /**
     * Pending requests, head at index 0; package-visible and also used as the monitor that enqueue
     * and shutdown notify.
     */
    Vector queue;
    
    /** 一个HttpRequest可能被加入多次，有多个listener，需要缓存 */
    private Hashtable listenersByUrl;

    /**
     * URL to SoftReference of the response bytes, capped at 128 entries by cacheResponse.
     */
    private HashMap cache;

    private Vector workers;

    /** 进行中的请求计数 */
    private int pendingCount = 0;

    /** 已加入的表单请求计数 */
    private int postCount = 0;

    /**
     * Guards startWorkers against starting a second pool; shutdown sets it false.
     */
    boolean running;
    
    /**
     * When null, addRequestHeaders sends no User-Agent header.
     */
    String userAgent;

    boolean proxyEnabled = false;
    
    Proxy proxy = null;
    
    private HttpRequestHandler() {
        
    	Log.d("httpRequestHandler", "new HttpRequestHandler");
    	
        queue = new Vector();
        listenersByUrl = new Hashtable();
        cache = new HashMap();
        workers = new Vector(3);
        
		// A proxy is used only when the system default host is non-empty, its port is positive and
		// the active network's extra info is present and is not the excluded APN name (compared
		// case-insensitively); a null APN leaves the proxy off.
		String host = android.net.Proxy.getDefaultHost();
    	int port = android.net.Proxy.getDefaultPort();
    	String apn = null;
    	ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
    	if (null != cm) {
    		NetworkInfo info = cm.getActiveNetworkInfo();
    		if (null != info) {
    			apn = info.getExtraInfo();
    		}
    	}
    	Log.d("httpRequestHandler", "host = " + host + " port = " + port + "apn = " + apn + "#");
    	if (null != host && !host.equals("") && port > 0) {
    		if (null != apn && !apn.equalsIgnoreCase("cmwap")) {
                Log.d("httpRequestHandler", "enable proxy! host = " + host + " port = " + port);
    			proxyEnabled = true;
        		SocketAddress sa = new InetSocketAddress(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort());
        		proxy = new Proxy(Type.HTTP, sa);
    		}
    	}
        
        // Workers start only after the queue, listener table and proxy settings exist, since each
        // worker is given this handler.
        startWorkers(3);
    }
    
    public static HttpRequestHandler getInstance() {
        if (null == sInstance)
            sInstance = new HttpRequestHandler();
        return sInstance;
    }
    
    /** 取出队首元素，队列为空时返回null */
    synchronized Object dequeue(Vector paramVector) {
        Object localObject;
        if (!paramVector.isEmpty()) {
            localObject = paramVector.elementAt(0);
            paramVector.removeElementAt(0);
        } else {
            localObject = null;
        }
        return localObject;
    }
    
    /**
     * The pre-decrement loop runs exactly count times: for 3, count becomes 2, 1, 0, then -1 ends
     * it.
     */
    private void startWorkers(int count) {
    	
    	Log.d("httpRequestHandler", "start running = " + running);
    	
        if (!running) {
            running = true;
            
            // 创建count个RequestWorker并各自启动线程
            while (--count >= 0) {
                Vector localVector = this.workers;
                RequestWorker localRequestWorker = new RequestWorker(this);
                new Thread(localRequestWorker).start();
                localVector.addElement(localRequestWorker);
            }
        }
    }
    
    /** 按优先级放入队列 */
    private static void enqueueByPriority(HttpRequest request, Vector paramVector) {
        // The sort key is the request's timeout field, not the priority argument passed to
        // enqueue.
        int priority = request.timeout;
        
        int m = paramVector.size();
        int n = m - 1;
        if (n >= 0) {
            // Walks from the tail toward the head and stops at the first element whose key is
            // smaller than the new one. For keys [1,3,5] and a new 3, n stops at 0 and the request
            // is inserted at 1, giving [1,3,3,5]. A new 0 runs n to -1 and is inserted at the
            // head. An empty queue leaves n at -1 and takes the append branch.
            while (true) {
                int i2 = ((HttpRequest) paramVector.elementAt(n)).timeout;
                if (priority > i2) {
                    break;
                }
                n--;
                if (n >= 0) {
                    continue;
                }
                break;
            }
        }
        // 队列为空或n位于队尾时追加到队尾，否则插入到n之后
        // 注意，0位于队头，从队头开始取出
        if ((paramVector.size() == 0) || (n == paramVector.size() - 1)) {
            paramVector.addElement(request);
        } else {
            paramVector.insertElementAt(request, n+1);
            return;
        }
    }
    
    /** 通知该url登记的所有listener（同一listener只通知一次），然后清空 */
    final void notifyListeners(String url, byte[] data, String contentEncoding, String errorMessage) {
        // Tracks listeners already called, so a listener registered twice for one URL is called
        // once; contains compares with equals.
        Vector notified = new Vector();
        // The URL's entry is removed before any callback, so an enqueue for the same URL made
        // during or after notification creates a new entry and a new request.
        Vector listeners = removeListeners(url);
        try {
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    if (!notified.contains(listeners.elementAt(i))) {
                        ((ResponseListener) listeners.elementAt(i)).onResponse(url, data, contentEncoding, errorMessage);
                        notified.addElement(listeners.elementAt(i));
                    }
                }
                listeners.clear();
            }
        } catch (Exception e) {
            // An exception from one listener stops the loop, so later listeners for that URL are
            // not called; the entry is already gone.
            Log.d("httpRequestHandler", "notifyListeners url:" + url + " Error:" + e.getMessage());
        } finally {
            notified.clear();
            if (listeners != null) {
                listeners.clear();
            }
        }
    }
    
    /** 加入会话Cookie及User-Agent请求头 */
    final void addRequestHeaders(HttpURLConnection connection) {
        // Both cookie values are read from the current occupier; with no occupier the request
        // carries no Cookie header.
        if (App.getInstance().occupier != null) {
            connection.addRequestProperty("Cookie",
                    "JSESSIONID=" + App.getInstance().occupier.jsessionId + "; BINGOCLOUDLB="
                            + App.getInstance().occupier.bingao_cloud_lb);
        }
        if (this.userAgent != null) {
            connection.addRequestProperty("User-Agent", this.userAgent);
        }
    }
    
    /** 加入会话Cookie及User-Agent；https连接使用系统默认的证书及主机名校验 */
    final void setupGzip(HttpURLConnection conn) throws GeneralSecurityException {
        addRequestHeaders(conn);
        if (conn instanceof HttpsURLConnection) {
            // A new TLS context is built for each https connection; any GeneralSecurityException
            // reaches the caller and the connection is left unconfigured.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom());
            ((HttpsURLConnection) conn).setSSLSocketFactory(sslContext.getSocketFactory());
            ((HttpsURLConnection) conn).setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        }
    }
    
    synchronized void cacheResponse(String url, byte[] paramArrayOfByte) {
        // At 128 entries one key is removed, whichever the HashMap iterator yields first, which
        // need not be the oldest.
        if (this.cache.size() == 128) {
            String str = (String) this.cache.keySet().iterator().next();
            this.cache.remove(str);
        }
        this.cache.put(url, new SoftReference(paramArrayOfByte));
    }
    
    /** 从响应的set-cookie中保存BINGOCLOUDLB的值 */
    static void saveCookies(HttpURLConnection connection) {
        // Only the lowercase "set-cookie" key is looked up. For a header "BINGOCLOUDLB=x1;
        // Path=/", the text before the first ';' splits at the first '=' into name BINGOCLOUDLB
        // and value x1.
        Map<String, List<String>> headerFields = connection.getHeaderFields();
        if (headerFields.containsKey("set-cookie")) {
            List<String> cookies = headerFields.get("set-cookie");
            for (int i = 0; i < cookies.size(); i++) {
                String[] parts = cookies.get(i).split(";");
                int indexOf = parts[0].indexOf("=");
                String name = parts[0].substring(0, indexOf);
                String value = parts[0].substring(indexOf + 1);
                if (name != null && name.equalsIgnoreCase("BINGOCLOUDLB")) {
                    OccupierData occupierData = App.getInstance().occupier;
                    if (occupierData != null) {
                        occupierData.bingao_cloud_lb = value;
                        occupierData.save();
                    } else {
                        App.getInstance().sessionKey = value;
                    }
                }
            }
        }
    }
    
    /** 停止工作线程并释放单例 */
    public static void shutdown() {
        if (sInstance != null) {
            HttpRequestHandler handler = sInstance;
            handler.clearQueues();
            handler.running = false;
            handler.queue.clear();
            synchronized (handler.queue) {
                // notify wakes at most one thread waiting on the queue monitor; running is already
                // false by then.
                handler.queue.notify();
            }
            handler.listenersByUrl.clear();
            handler.workers.clear();
            handler.cache.clear();
            // Clearing the singleton makes the next getInstance construct a new handler and start
            // three new workers.
            sInstance = null;
            Log.i("httpRequestHandler", "closed");
        }
    }
    
    final synchronized byte[] getCached(String url) {
        byte[] arrayOfByte = null;
        if (this.cache.containsKey(url)) {
            // Returns null both when the URL was never cached and when the soft reference has been
            // cleared by the garbage collector.
            arrayOfByte = (byte[]) ((SoftReference) this.cache.get(url)).get();
        }
        return arrayOfByte;
    }

    final synchronized Vector removeListeners(String url) {
        Vector result = null;
        if (null != url) {
        	if (this.listenersByUrl.containsKey(url)) {
                result = (Vector) this.listenersByUrl.remove(url);
        	}
        }
        return result;
    }
    
    private synchronized void clearQueues() {
        this.listenersByUrl.clear();
        this.queue.removeAllElements();
    }
    
    final synchronized void incrementPending() {
        this.pendingCount += 1;
    }
    
    final synchronized void decrementPending() {
        this.pendingCount -= 1;
    }
    
	public final void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	/** 将表单参数编码为请求体并加入队列 */
	public final synchronized void postForm(String url, Map params,
			ResponseListener listener) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			Map headers = new HashMap();
			byte[] content;
			// Files in the parameters switch the body to multipart with a fixed boundary;
			// otherwise it is URL-encoded. Both paths add Accept-Encoding: gzip and enqueue at
			// priority 0.
			if (HttpHelper.containsFile(params)) {
				headers.put(
						"Content-type",
						"multipart/form-data;   boundary=yPfiWuhJy3h4mIQ9Bp6HIFh2BZC5iwpBB");
				HttpHelper.writeMultipart(bos, params, "yPfiWuhJy3h4mIQ9Bp6HIFh2BZC5iwpBB");
				content = bos.toByteArray();
			} else {
				HttpHelper.writeUrlEncoded(bos, params);
				content = bos.toByteArray();
			}
			headers.put("Accept-Encoding", "gzip");
			enqueue(url, content, headers, 0, listener,
					null);
		} catch (IOException e) {
			// On an encoding failure nothing is queued and the listener is never called.
			Log.e("httpRequestHandler", "add post request IOException " + e);
		} finally {
			try {
				bos.close();
			} catch (IOException e) {
				Log.e("httpRequestHandler", "close byteOutStream IOException "
						+ e);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same as the three-argument postForm except that the tag is passed to enqueue instead of
	 * null.
	 */
	public final synchronized void postForm(String url, Map params,
			ResponseListener listener, String tag) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			Map headers = new HashMap();
			byte[] content;
			if (HttpHelper.containsFile(params)) {
				headers.put(
						"Content-type",
						"multipart/form-data;   boundary=yPfiWuhJy3h4mIQ9Bp6HIFh2BZC5iwpBB");
				HttpHelper.writeMultipart(bos, params, "yPfiWuhJy3h4mIQ9Bp6HIFh2BZC5iwpBB");
				content = bos.toByteArray();
			} else {
				HttpHelper.writeUrlEncoded(bos, params);
				content = bos.toByteArray();
			}
			headers.put("Accept-Encoding", "gzip");
			enqueue(url, content, headers, 0, listener,
					tag);
		} catch (IOException e) {
			Log.e("httpRequestHandler", "add post request IOException " + e);
		} finally {
			try {
				bos.close();
			} catch (IOException e) {
				Log.e("httpRequestHandler", "close byteOutStream IOException "
						+ e);
				e.printStackTrace();
			}
		}
	}

	/**
	 * 按URL合并请求并登记listener，然后唤醒工作线程
	 */
	public final synchronized void enqueue(String url, byte[] body, Map headers,
			int priority, ResponseListener listener, String tag) {
		// A request with a body is sent and answered on its own: a fragment, which is not sent,
		// keeps its url apart from another post's to the same address.
		if (url != null && body != null) {
			url = url + "#" + (++postCount);
		}
		// 若正在等待，移除并重新载入
		for (int i = 0; i < this.queue.size(); i++) {
			HttpRequest r = (HttpRequest) this.queue.elementAt(i);
			if (url != null && !url.equals("") && url.equals(r.url)) {
				if (body == r.body || (body != null && body.equals(r.body))) {
					queue.removeElementAt(i);
					enqueueByPriority(new HttpRequest(url, body, headers,
							priority, tag), queue);
					Log.e("httpRequestHandler", "addToQueue===========" + url);
				}
			}
		}
		
		// An existing listener entry means the URL is waiting or still in progress, so no second
		// request is queued and the listener joins the existing entry, notified when that request
		// finishes.
		if (url != null && !this.listenersByUrl.containsKey(url)) {
			this.listenersByUrl.put(url, new Vector(1));
			// 并且加入队列
			enqueueByPriority(new HttpRequest(url, body, headers, priority,
					tag), this.queue);
		}
		
		if (listener != null && url != null
				&& this.listenersByUrl.containsKey(url)) {
			((Vector) this.listenersByUrl.get(url)).addElement(listener);
		}
		
		synchronized (this.queue) {
			this.queue.notify();
		}
	}
	
	/**
	 * Drops every queued request and listener without holding the handler's lock; the workers keep
	 * running.
	 */
	public final void clearAll() {
		this.listenersByUrl.clear();
		this.queue.clear();
	}
	
}
