/*
 * Fetches version information from a URL named by a string resource and hands an HttpCallback a
 * map with the keys version, release_notes, mandatory and update_url. checkVersion() queues a GET
 * through HttpRequestHandler with itself as listener. onResponse reads the body as text of
 * key=value pairs, each ended by a semicolon, fills versionInfo, and posts a success or error
 * notifier to a Handler created on the constructing thread.
 */
package com.drasavo.mobile.app.http.listener;

import android.os.Handler;
import android.util.Log;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.HttpRequestHandler;

import java.util.HashMap;
import java.util.Map;

public final class VersionChecker implements ResponseListener {
    
	private App app;
	
    /** 具体的监听器对象，onResult()和onError()的具体实现 */
    protected HttpCallback listener;

    protected String errorMessage;
    
    Map versionInfo;
    
    private Handler handler = new Handler();
    
    public VersionChecker(HttpCallback listener) {
        this.listener = listener;
        this.app = App.getInstance();
        versionInfo = new HashMap();
    }
    
    /**
     * Returns the text between the first "key=" found anywhere in data and the next end after it.
     * For "version=2.1;mandatory=0;" with key version, begin becomes 8 and the result is "2.1".
     * Returns null when data, the key or the terminator is missing.
     */
    private static String extractField(String data, String key, String end) {
    	String result = null;
    	if (null != data) {
    		int begin = data.indexOf(key + "=");
    		int stop = -1;
    		if (begin >= 0) {
        	    begin = begin + key.length() + 1;
        	    stop = data.indexOf(end, begin);
    		}
    	    result = (begin >= 0 && stop >= begin) ? data.substring(begin, stop) : null;
    	}
    	return result;
    }
    
    public final void checkVersion() {
    	String url = HttpHelper.buildMobileUrl(app.getString(R.string.version_url));
    	Map headers = new HashMap();
		headers.put("Accept-Encoding", "");
		HttpRequestHandler.getInstance().enqueue(url, null, headers, 1, this, null);
    }
    
    @Override
    public final void onResponse(String tag, byte[] data, String contentEncoding, String errorMessage) {
        boolean finished = false;
        if ((null == errorMessage || errorMessage.equals("")) && null != data && data.length != 0) {
    		try {
    			String strData = new String(data);
    			Log.e("VersionListener", "strData=" + strData);
				String version = extractField(strData, "version", ";");
				String release_notes = extractField(strData, "release_notes", ";");
				// A missing field is stored as null rather than failing the check.
				String mandatory = extractField(strData, "mandatory", ";");
				String update_url = extractField(strData, "update_url", ";");
				versionInfo.put("version", version);
				versionInfo.put("release_notes", release_notes);
				versionInfo.put("mandatory", mandatory);
				versionInfo.put("update_url", update_url);
				finished = true;
    	    } catch (Exception e) {
    	    	e.printStackTrace();
    	    	this.errorMessage = "读取版本信息出错！";
    	    }
        } else {
        	this.errorMessage = errorMessage;
        }
        if (finished) {
        	handler.post(new VersionSuccessNotifier(this));
        } else {
        	handler.post(new VersionErrorNotifier(this));
        }
    }
}
