/*
 * Sends an update request for one parking id to the parking update endpoint; parse returns null
 * whatever arrives.
 */
package com.drasavo.mobile.activity.login;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;

public final class ParkingUpdateRequest extends JsonResponseListener {
    private Integer pid;

    public ParkingUpdateRequest(HttpCallback listener, Integer pid) {
        super(listener, "ParkingUpdateListener");
        this.pid = pid;
    }

    @Override
    protected final Object parse(Object content) {
        return null;
    }

    public final void checkNetwork() {
        // The pid given at construction is the only parameter sent.
        String url = HttpHelper.buildMobileUrl("/parking/update.json", "pid", pid);
        requestJson(url, this);
    }

}
