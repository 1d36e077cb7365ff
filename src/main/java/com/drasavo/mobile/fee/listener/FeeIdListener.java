/*
 * Turns a JSON response object into its integer "id" field and returns that as the parsed result.
 * When the field is absent, the result is -1.
 */
package com.drasavo.mobile.fee.listener;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;

import org.json.JSONObject;

import pub.util.JsonUtils;

public final class FeeIdListener extends JsonResponseListener {

    public FeeIdListener(HttpCallback callback, String tag) {
        super(callback, tag);
    }

    @Override
    protected final Object parse(Object response) {
        return JsonUtils.optInt((JSONObject) response, "id", Integer.valueOf(-1)).intValue();
    }
}
