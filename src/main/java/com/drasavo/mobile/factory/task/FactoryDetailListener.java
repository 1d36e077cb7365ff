/*
 * Fetches one factory's detail JSON and merges it into the locally stored FactoryInfo.
 * checkNetwork requests the detail URL for the factory id with this object as the handler. parse
 * then loads the saved record by id, or creates one, and overwrites its fields from "detailInfo".
 * It also updates or creates a Bizcard from "bizcard" when present, saves both, and returns the
 * factory.
 */
package com.drasavo.mobile.factory.task;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.app.model.wx.FactoryInfo;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import pub.util.DateUtils;
import pub.util.JsonUtils;

public final class FactoryDetailListener extends JsonResponseListener {
	private Integer factoryId;

	public FactoryDetailListener(HttpCallback callback, Integer factoryId) {
		super(callback, "FractoryDetailListener");
		this.factoryId = factoryId;
	}

	@Override
	protected final Object parse(Object response) throws JSONException {
		FactoryInfo factory = FactoryInfo.getByFid(this.app, this.factoryId);
		if (factory == null) {
			factory = new FactoryInfo(this.app);
		}
		JSONObject json = (JSONObject) response;
		// detailInfo and its name are required; getJSONObject and getString throw JSONException
		// when they are absent, and that exception leaves parse before anything is saved.
		JSONObject detail = json.getJSONObject("detailInfo");
		String name = detail.getString("name");
		String describe = detail.isNull("describe") ? "" : detail.getString("describe");
		// This imageFileId goes to the bizcard, while factoryImgId below becomes the factory's own
		// imageFileId.
		Integer imageFileId = detail.isNull("imageFileId") ? null : detail.getInt("imageFileId");
		Integer factoryImgId = detail.isNull("factoryImgId") ? null : detail.getInt("factoryImgId");
		String consume = "", tel = "", addr = "", mobile = ""; 
		consume = JsonUtils.opt(detail, "consume", "");
		// A null VOUCH_INDEX becomes 0.
		Integer vouchIndex = detail.isNull("VOUCH_INDEX") ? 0 : detail.getInt("VOUCH_INDEX");
		tel = JsonUtils.opt(detail, "tel", "");
		addr = JsonUtils.opt(detail, "addr", "");
		mobile = JsonUtils.opt(detail, "mobile", "");
		// The "0,0,0" default keeps the three-part shape the list adapter splits on commas.
		factory.review = JsonUtils.opt(detail, "review", "0,0,0");
		factory.fid = this.factoryId;
		factory.name = name;
		factory.describe = describe;
		factory.imageFileId = factoryImgId;
		factory.consume = consume;
		factory.vouchIndex = vouchIndex;
		factory.tel=tel;
		factory.addr=addr;
		factory.mobile=mobile;		
		if (!json.isNull("bizcard")) {
			JSONObject b_json = json.getJSONObject("bizcard");
			// A missing id gives a null bizcardId for the lookup. When no stored card matches, a
			// new card is created and filled.
			Integer bizcardId = JsonUtils.opt(b_json, "id", (Integer) null);
			Bizcard card = Bizcard.getByBizcardId(this.app, bizcardId);
			if (card == null)
				card = new Bizcard(this.app);
			card.bizcardId = bizcardId;
			card.imageFileId = imageFileId;
			card.mobile = JsonUtils.opt(b_json, "mobile", "");
			card.signature = JsonUtils.opt(b_json, "signature", "");
			card.sex = JsonUtils.opt(b_json, "sex", 0);
			// The birthday is read as epoch milliseconds and kept only if positive, formatted as
			// yyyy-MM-dd. A null, zero or negative value leaves the card's existing birthday
			// unchanged.
			if (!b_json.isNull("birthday") && b_json.getLong("birthday") > 0) {
				Date date = new Date(b_json.getLong("birthday"));
				card.birthday = DateUtils.format(date,
						"yyyy-MM-dd");
			}
			card.nickname = JsonUtils.opt(b_json, "nickname", "");
			card.email = JsonUtils.opt(b_json, "email", "");
			card.onlineSetting = JsonUtils.opt(b_json, "onlineSetting", 0);
			card.chatModeOnline = JsonUtils.opt(b_json, "chatModeOnline", 0);
			card.chatModePhone = JsonUtils.opt(b_json, "chatModePhone", 0);
			card.chatModeSms = JsonUtils.opt(b_json, "chatModeSms", 0);
			// Cards saved from a factory detail always get occupierId -2.
			card.occupierId = -2;
			card.save();
		}
		// The factory is saved after the card, whether or not a bizcard came with the reply.
		factory.save();
		return factory;
	}

	public final void checkNetwork() {
		this.requestJson(HttpHelper.buildMobileUrl(
				"/common/factory/detail.json", "id", this.factoryId), this);
	}
}
