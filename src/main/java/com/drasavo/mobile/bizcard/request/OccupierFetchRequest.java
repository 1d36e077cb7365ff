/*
 * Fetches every card of one occupier and turns the reply into a map holding bizcards, a list of
 * locally saved Bizcard objects, and friend, an Integer that defaults to 0. The OccupierListener
 * tag is the type DetailActivity's onResult matches to read those two keys.
 */
package com.drasavo.mobile.bizcard.request;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.Bizcard;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.util.DateUtils;
import pub.util.JsonUtils;

/**
 * 处理获取名片的请求（根据occupierId获取名片）
 */
public final class OccupierFetchRequest extends JsonResponseListener {
	private HttpCallback context;
	private Integer occupierId;

	public OccupierFetchRequest(HttpCallback context, Integer occupierId) {
		super(context, "OccupierListener");

		this.context = context;
		this.occupierId = occupierId;
	}

	@Override
	protected Object parse(Object data) throws JSONException {
		JSONObject json = (JSONObject) data;

		Map result = new HashMap();
		// bizcards and imgIds must be present; otherwise the JSON getters throw JSONException and
		// no map is returned.
		JSONArray jBizcards = json.getJSONArray("bizcards");

		Integer friend = JsonUtils.getInteger(json, "friend", 0);
		int num = jBizcards.length();

		List bizcards = new ArrayList();
		for (int i = 0; i < num; i++) {
			Bizcard bizcard = new Bizcard(this.app);
			JSONObject jBizcard = (JSONObject) jBizcards.get(i);
			if (!jBizcard.isNull("birthday")
					&& jBizcard.getLong("birthday") > 0) {
				bizcard.birthday = DateUtils.format(new Date(
						jBizcard.getLong("birthday")), "yyyy-MM-dd");
			}
			bizcard.sex = JsonUtils.getInteger(jBizcard, "sex", 0);
			bizcard.email = JsonUtils.getString(jBizcard, "email", "");

			// The three chat modes come from the top-level object and default to 0, so every card
			// in one reply gets the same values.
			bizcard.chatModeSms = JsonUtils.getInteger(json, "chat_mode_sms", 0);

			bizcard.nickname = JsonUtils.getString(jBizcard, "nickname", "");

			bizcard.mobile = JsonUtils.getString(jBizcard, "mobile", "");
			bizcard.bizcardId = JsonUtils.getInteger(jBizcard, "id", (Integer) null);
			bizcard.occupierId = JsonUtils.getInteger(jBizcard, "occupierId",
					(Integer) null);
			bizcard.chatModePhone = JsonUtils.getInteger(json, "chat_mode_phone", 0);
			bizcard.chatModeOnline = JsonUtils.getInteger(json, "chat_mode_online", 0);
			bizcard.signature = JsonUtils.getString(jBizcard, "signature", "");

			JSONObject imgIds = json.getJSONObject("imgIds");
			// Image ids are keyed by the card's mobile number; a card whose mobile has no entry is
			// given no id here.
			if (!imgIds.isNull(bizcard.mobile)) {
				bizcard.imageFileId = JsonUtils.getInteger(imgIds, bizcard.mobile,
						(Integer) null);
			}
			
			// Each card is saved locally as soon as it is parsed, before the whole list is
			// returned.
			bizcard.save();

			bizcards.add(bizcard);
		}
		result.put("bizcards", bizcards);
		result.put("friend", friend);
		return result;
	}

	public void checkNetwork() {
		// occupierId and the op name travel as URL parameters.
		String url = HttpHelper.buildMobileUrl("/bizcard/get.json", "occupierId",
						this.occupierId, "op", "getBizcardByOccupierId");
		this.requestJson(url, this);
	}

}
