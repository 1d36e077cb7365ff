/*
 * Fetches one visitor authorization by its id, nid, and turns the JSON reply into a
 * VisitorAuthorization that is saved locally. load builds the detail URL with the id as query
 * parameter and hands this object to requestJson as listener; parse then reads the reply's
 * visitorAuthorization object into the record it returns.
 */
package com.drasavo.mobile.auth.request;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.auth.VisitorAuthorization;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import pub.util.DateUtils;

/**
 * 
 * 授权内容详情查询请求
 *
 */
public final class AuthDetailLoader extends JsonResponseListener {

	public AuthDetailLoader (HttpCallback callback, int nid) {
		super(callback, "AuthDetailListener");
		this.nid = nid;
	}
	
	private int nid;
	
    @Override
    protected final Object parse(Object gObject) throws JSONException {
        
    	JSONObject root = (JSONObject) gObject;
    	// Reuses the locally cached record for this nid when one exists, so the saved and returned
    	// record is that one; otherwise a new record is created.
    	VisitorAuthorization vAuth = VisitorAuthorization.getByNid(app, nid);
    	if (vAuth == null) {
    		vAuth = new VisitorAuthorization(app);
    	}
    	JSONObject visitorAuthObj = root.getJSONObject("visitorAuthorization");

		String visitorName = visitorAuthObj.getString("visitorName");
		String visitorTel = visitorAuthObj.getString("visitorTel");
		String plateNumber = visitorAuthObj.getString("plateNumber");
		vAuth.status = "提交成功";
		// A missing or JSON-null date maps to -1 and leaves the field unchanged; otherwise the
		// epoch milliseconds are formatted as yyyy-MM-dd.
		long dateBegin = visitorAuthObj.isNull("dateBegin") ? -1 : visitorAuthObj.getLong("dateBegin");
		if (dateBegin != -1) {
			String beginDateStr = DateUtils.format(new Date(dateBegin), "yyyy-MM-dd");
			vAuth.setDateBegin(beginDateStr);
		}
		long dateEnd = visitorAuthObj.isNull("dateEnd") ? -1 : visitorAuthObj.getLong("dateEnd");
		if (dateEnd != -1) {
			String endDateStr = DateUtils.format(new Date(dateEnd), "yyyy-MM-dd");
			vAuth.setDateEnd(endDateStr);
		}
		vAuth.nid = nid;
		vAuth.isPass = visitorAuthObj.getInt("status");
		vAuth.visitorName = visitorName;
		vAuth.visitorTel = visitorTel;
		// getString renders a JSON null as the text "null", so that text is turned into an empty
		// plate number.
		if ("null".equals(plateNumber)) {
			plateNumber = "";
		}
		vAuth.plateNumber = plateNumber;
		vAuth.occupierId = app.occupier.occupierId;
		vAuth.save();
    	return vAuth;
    }

    public final void load() {
    	String url = HttpHelper.buildMobileUrl("/auth/detail.json", "id", nid);
        requestJson(url, this);
    }
    
}
