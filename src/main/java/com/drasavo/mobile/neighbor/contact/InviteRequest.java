/*
 * Posts a JSON array of invitations as the single form field jsonDataStr. It turns the JSON array
 * response into one string map per entry, reported under "InviteListener".
 */
package com.drasavo.mobile.neighbor.contact;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import pub.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InviteRequest extends JsonResponseListener {
    private JSONArray invites;
    private HttpCallback activity;

    public InviteRequest(HttpCallback activity, JSONArray invites) {
        super(activity, "InviteListener");
        this.invites = invites;
        this.activity = activity;
    }

    @Override
    protected final Object parse(Object obj) throws JSONException {
        // The response must be a JSON array; each element becomes a map with the keys tel, msg and
        // success.
        JSONArray jsonArray = (JSONArray) obj;

        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = jsonArray.getJSONObject(i);
            Map<String, String> properties = new HashMap<String, String>();

            // A missing tel or msg becomes an empty string.
            String tel = JsonUtils.getString(item, "tel", "");
            String msg = JsonUtils.getString(item, "msg", "");
            boolean success = JsonUtils.getBoolean(item, "success");

            properties.put("tel", tel);
            properties.put("msg", msg);

            // success is stored as the string "1" or "0" because the map holds only strings. For
            // example, {"tel":"x","success":true} gives tel "x", msg "" and success "1".
            if (success) {
                properties.put("success", "1");
            } else {
                properties.put("success", "0");
            }
            list.add(properties);
        }
        return list;
    }

    public final void checkNetwork() {
        String url = HttpHelper.buildMobileUrl("/neighbor/invite.json");
        Map<String, String> params = new HashMap<String, String>();
        params.put("jsonDataStr", invites.toString());
        postJson(url, params, this);
    }
}
