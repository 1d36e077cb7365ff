/*
 * Asks the server to change the occupier's mobile numbers, then rebuilds the local card list from
 * the reply. checkNetwork sends occupierId and mobileStr as URL parameters, and parse turns each
 * returned card into a saved Bizcard and adds it to app.occupier.bizcardList.
 */
package com.drasavo.mobile.bizcard.request;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.Bizcard;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.util.DateUtils;
import pub.util.JsonUtils;

/**
 * 处理修改用户名和手机号码的请求
 */
public final class ChangeNameAndMobileRequest extends JsonResponseListener {
	private String mobileStr = "";

	public ChangeNameAndMobileRequest(HttpCallback context, String mobileStr) {
		super(context, "ChangeNameAndMobileListener");

		this.mobileStr = mobileStr;
	}

	@Override
	protected Object parse(Object data) throws JSONException {
		JSONObject json = (JSONObject) data;
		// The online setting and the three chat modes are read once from the top level, default to
		// 1, and are copied onto every card.
		int onlineSetting = JsonUtils.getInteger(json, "online_setting", 1);

		int chatModePhone = JsonUtils.getInteger(json, "chat_mode_phone", 1);
		int chatModeSms = JsonUtils.getInteger(json, "chat_mode_sms", 1);
		int chatModeOnline = JsonUtils.getInteger(json, "chat_mode_online", 1);
		// Without bizcardList, the stored cards and the in-memory list are left alone. With it,
		// stored cards for this occupier are deleted first, so the list is replaced rather than
		// merged.
		if (!json.isNull("bizcardList")) {
			Bizcard.delByOccpierId(this.app, this.app.occupier.occupierId);

			JSONArray jBizcards = json.getJSONArray("bizcardList");

			this.app.occupier.bizcardList = new ArrayList();
			for (int i = 0; i < jBizcards.length(); i++) {
				JSONObject jBizcard = (JSONObject) jBizcards.get(i);
				Bizcard bizcard = new Bizcard(this.app);
				bizcard.bizcardId = JsonUtils.getInteger(jBizcard, "id", (Integer) null);
				bizcard.signature = JsonUtils.getString(jBizcard, "signature", "");
				// The birthday arrives as epoch milliseconds and is kept only when positive,
				// formatted as yyyy-MM-dd.
				if (!jBizcard.isNull("birthday")
						&& jBizcard.getLong("birthday") > 0) {
					bizcard.birthday = DateUtils.format(new Date(
							jBizcard.getLong("birthday")), "yyyy-MM-dd");
				}

				bizcard.occupierId = app.occupier.occupierId;
				bizcard.email = JsonUtils.getString(jBizcard, "email", "");
				bizcard.sex = JsonUtils.getInteger(jBizcard, "sex",  1);
				bizcard.nickname = JsonUtils.getString(jBizcard, "nickname", "");
				bizcard.onlineSetting = onlineSetting;
				bizcard.chatModePhone = chatModePhone;
				bizcard.chatModeSms = chatModeSms;
				bizcard.chatModeOnline = chatModeOnline;
				bizcard.mobile = JsonUtils.getString(jBizcard, "mobile", "");

				// imgFileId is read from the top-level object, so every card gets the same id, or
				// -1 when it is absent.
				bizcard.imageFileId = JsonUtils.getInteger(json, "imgFileId", -1);

				bizcard.save();
				this.app.occupier.bizcardList.add(bizcard);
			}
		}

		// The raw JSON goes back to the callback.
		return data;
	}
	
	public void checkNetwork() {
		String url = HttpHelper.buildMobileUrl(
				"/bizcard/operate.do?op=changeNameAndMobile", "occupierId",
				this.app.occupier.occupierId, "mobileStr", this.mobileStr);

		this.requestJson(url, this);
	}

}
