/*
 * Requests the cards for a pair of numbers and turns the reply into two Bizcards, saving each one
 * that has an occupier and marking the other number's queued BizcardInfo as submitted.
 * checkNetwork builds the URL and passes it to requestJson with this object as the listener, so
 * parse later runs on the reply's data node. The name "BizcardListener2" is handed to the base
 * class along with the callback.
 */
package com.drasavo.mobile.callshow.bizcard;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.app.model.BizcardInfo;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pub.util.DateUtils;
import pub.util.JsonUtils;

/**
 * Fetches the cards of the other party's number and of the user's own number for the call-show
 * overlay: GET bizcard/get.json?op=getBizcardByMobile&mobileOther=&mobileMine=. The data node
 * holds "mobileOther" and "mobileMine", each a card or null; the server answers the failure
 * message "无法获取名片信息" when neither number has a card. The result is a HashMap with the same
 * two keys holding Bizcards, which are also saved locally.
 */
public final class BizcardListener extends JsonResponseListener {
	private String otherTel;
	private String myTel;

	/**
	 * Background resend of a queued number (ListenNetStateReceiver), with no callback.
	 */
	public BizcardListener(String tel) {
		this(null, tel, null);
	}

	public BizcardListener(HttpCallback callback, String otherTel, String myTel) {
		super(callback, "BizcardListener2");
		this.otherTel = otherTel;
		this.myTel = myTel;
	}

	@Override
	protected Object parse(Object data) throws JSONException {
		JSONObject json = (JSONObject) data;
		HashMap result = new HashMap();
		// optJSONObject gives null for a missing or JSON-null key, so either value in the map may
		// be null.
		result.put("mobileOther", readCard(json.optJSONObject("mobileOther")));
		result.put("mobileMine", readCard(json.optJSONObject("mobileMine")));
		// The number has been answered, so it leaves the offline queue.
		BizcardInfo info = BizcardInfo.queryBizcardInfo(app, otherTel);
		// A number that was never queued has no BizcardInfo and is skipped.
		if (info != null) {
			info.status = BizcardInfo.STATUS_SUBMITED;
			info.save();
		}
		return result;
	}

	private Bizcard readCard(JSONObject json) throws JSONException {
		// Null in gives null out, so the map keeps the key with a null value.
		if (json == null) {
			return null;
		}
		Bizcard bizcard = new Bizcard(app);
		// Ids stay null when absent, strings default to empty and the integer settings to 0.
		bizcard.bizcardId = JsonUtils.getInteger(json, "id", (Integer) null);
		bizcard.occupierId = JsonUtils.getInteger(json, "occupierId", (Integer) null);
		bizcard.nickname = JsonUtils.getString(json, "nickname", "");
		bizcard.mobile = JsonUtils.getString(json, "mobile", "");
		bizcard.signature = JsonUtils.getString(json, "signature", "");
		bizcard.email = JsonUtils.getString(json, "email", "");
		bizcard.sex = JsonUtils.getInteger(json, "sex", 0);
		// birthday is read as milliseconds since the epoch; a null, 0 or negative value leaves the
		// card's birthday unset.
		if (!json.isNull("birthday") && json.getLong("birthday") > 0) {
			bizcard.birthday = DateUtils.format(new Date(json.getLong("birthday")), "yyyy-MM-dd");
		}
		bizcard.imageFileId = JsonUtils.getInteger(json, "imgId", (Integer) null);
		bizcard.onlineSetting = JsonUtils.getInteger(json, "online_setting", 0);
		bizcard.chatModePhone = JsonUtils.getInteger(json, "chat_mode_phone", 0);
		bizcard.chatModeSms = JsonUtils.getInteger(json, "chat_mode_sms", 0);
		bizcard.chatModeOnline = JsonUtils.getInteger(json, "chat_mode_online", 0);
		// Bizcard.save refuses a card without an occupier.
		if (bizcard.occupierId != null) {
			bizcard.save();
		}
		// Returned even when not saved, so the caller still gets a card that lacks an occupier.
		return bizcard;
	}

	/**
	 * Only sends the request; the reply is parsed later by parse.
	 */
	public void checkNetwork() {
		String url = HttpHelper.buildMobileUrl("/bizcard/get.json", "op", "getBizcardByMobile",
				"mobileOther", otherTel, "mobileMine", myTel);
		requestJson(url, this);
	}
}
