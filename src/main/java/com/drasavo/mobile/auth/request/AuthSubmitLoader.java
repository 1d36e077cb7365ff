/*
 * Posts a filled VisitorAuthorization to the server's save endpoint as a form and reads the
 * message from the reply. submit gathers the occupier id and the authorization's fields into a
 * parameter map and sends it through app.deviceLogger.postForm with this object as listener; parse
 * returns the reply's msg text, or an empty string when it is missing or null.
 */
package com.drasavo.mobile.auth.request;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.auth.VisitorAuthorization;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 访客授权提交请求
 *
 */
public final class AuthSubmitLoader extends JsonResponseListener {

	public AuthSubmitLoader (HttpCallback callback, VisitorAuthorization authorization) {
		super(callback, "VisitorAuthListener");
		this.authorization = authorization;
	}
	
	private VisitorAuthorization authorization;
	
    @Override
    protected final Object parse(Object gObject) throws JSONException {
    	JSONObject root = (JSONObject) gObject;
        return root.isNull("msg") ? "" : root.getString("msg");
    }

    public final void submit() {
    	String url = HttpHelper.buildMobileUrl("/auth/operate.do?op=save");
    	Map params = new HashMap();
    	params.put("occupierId", app.occupier.occupierId);
		params.put("visitorName", authorization.getVisitorName());
		params.put("visitorTel", authorization.getVisitorTel());
		// The comma-terminated day offsets built by AuthSubmitClickListener, such as "0,1,", are
		// sent under the key addDay.
		params.put("addDay", authorization.getAddDays());
		params.put("startDate", authorization.getDateBegin());
		params.put("endDate", authorization.getDateEnd());
		params.put("plateNumber", authorization.getPlateNumber());
		params.put("communityId", authorization.getCommunityId());
        app.deviceLogger.postForm(url, params, this);
    }
    
}
