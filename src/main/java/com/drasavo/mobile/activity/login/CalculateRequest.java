/*
 * Posts the phone list, a block string and a flag to the file-size operation of the functions
 * endpoint as JSON. parse passes the reply content on unchanged.
 */
package com.drasavo.mobile.activity.login;

import android.text.TextUtils;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public final class CalculateRequest extends JsonResponseListener {

    private Integer flag;
    private JSONArray tels;

    public CalculateRequest(HttpCallback callback, Integer flag, JSONArray tels) {
        super(callback, "CalculateListener");
        this.flag = flag;
        this.tels = tels;
        this.listener = callback;
    }

    @Override
    protected final Object parse(Object content) {
        return content;
    }

    public final void requestFileSize(String block) {
        String url = HttpHelper.buildMobileUrl("bizcard/functions.json?op=filesize");
        Map params = new HashMap();
        // A null tels and a null or empty block both become empty strings, so the request always
        // carries jsonTels and jsonBlocks.
        if (tels == null) {
            params.put("jsonTels", "");
        } else {
            params.put("jsonTels", tels.toString());
        }
        if (TextUtils.isEmpty(block))
            params.put("jsonBlocks", "");
        else {
            params.put("jsonBlocks", block);
        }
        params.put("flag", flag);
        postJson(url, params, this);
    }
}
