/*
 * Loads the occupier's parking message from "/parking/parking.json" and keeps it as the only
 * stored record: parse deletes the occupier's stored parking messages, builds one ParkingMsg from
 * the response, saves it and returns it.
 */
package com.drasavo.mobile.activity.login;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.parking.ParkingMsg;
import pub.util.DateUtils;
import pub.util.JsonUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 停车信息请求
 * @ClassName ParkingListRequest
 *
 */
public final class ParkingListRequest extends JsonResponseListener {
	
	public ParkingListRequest(HttpCallback callback) {
		super(callback, "ParkingListener");
	}

	@Override
	protected Object parse(Object response) throws JSONException {
		// The delete runs before any field is read, so a response that fails to parse still leaves
		// no stored message for this occupier.
		ParkingMsg.delByOccupierId(app,app.occupier.occupierId);
		JSONObject jo=(JSONObject) response;
		ParkingMsg n=new ParkingMsg(app);
		// id, occupierId and content fall back to null when absent, and status falls back to 0.
		n.pid=JsonUtils.optInteger(jo, "id",null);
		n.occupierId=JsonUtils.optInteger(jo, "occupierId",null);
		n.content=JsonUtils.optString(jo, "content",null);
		n.status=JsonUtils.optInteger(jo, "status",0);
		// updateTime is required: getLong throws JSONException when it is missing, before save
		// runs. The epoch milliseconds are stored as text such as "2020-01-02 08:30".
		n.updateTime= DateUtils.format(new Date(jo.getLong("updateTime")),"yyyy-MM-dd HH:mm");
		n.save();
		return n;
	}

	public void checkNetwork() {
		requestJson(HttpHelper.buildMobileUrl("/parking/parking.json",
				"occupierId", app.occupier.occupierId
				), this);
	}

}
