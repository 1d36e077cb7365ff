/*
 * Turns a reply into a map holding the free stall count and the rentable stall count under the
 * same names.
 */
package com.drasavo.mobile.activity.login;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import pub.util.JsonUtils;

public final class ParkingDetailRequest extends JsonResponseListener {

    public ParkingDetailRequest(HttpCallback listener) {
        super(listener, "ParkingDetailListener");
    }

    @Override
    protected final Object parse(Object content) {
        JSONObject o =  (JSONObject) content;
        // Absent counts default to 0, so the map always holds both keys.
        Integer freeStallCount = JsonUtils.getInteger(o, "freeStallCount", 0);
        Integer rentableCount = JsonUtils.getInteger(o, "rentableCount", 0);
        Map pm = new HashMap();
        pm.put("freeStallCount", freeStallCount);
        pm.put("rentableCount", rentableCount);
        return pm;
    }
}
