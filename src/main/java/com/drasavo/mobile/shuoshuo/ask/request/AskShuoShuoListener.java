/*
 * Fetches a single post by ID, builds one Shuoshuo from the first row of queryResult.rows, saves
 * it locally and returns it to the callback. checkNetwork must be called to start the request,
 * which later leads to parse.
 */
package com.drasavo.mobile.shuoshuo.ask.request;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.util.JsonUtils;

/**
 * 取得单一说说
 * 
 * 
 */
public final class AskShuoShuoListener extends JsonResponseListener {

	private int shuoshuoId;

	/**
	 * 构造函数
	 * 
	 * @param callback
	 *            请求结束后的回调
	 */
	public AskShuoShuoListener(HttpCallback callback, int shuoshuoId) {
		super(callback, "ShuoShuoListener");
		this.shuoshuoId = shuoshuoId;
	}

	@Override
	protected final Object parse(Object response) throws JSONException {
		JSONObject resultObject = (JSONObject) response;
		// The rows sit one level down, under queryResult, not at the top of the response.
		resultObject = JsonUtils.getObject(resultObject, "queryResult");
		JSONArray subjectArray = resultObject.getJSONArray("rows");
		// Only the first row is read; an empty rows array makes get(0) throw a JSONException.
		JSONObject subject = (JSONObject) subjectArray.get(0);

		Shuoshuo shuo = new Shuoshuo(app, app.occupier.communityId,
				app.occupier.occupierId);

		Integer occupierId = JsonUtils.getInteger(subject, "OCCUPIER_ID", 0);
		shuo.occupierId = occupierId;

		String content = JsonUtils.getString(subject, "CONTENT", "");
		shuo.content = content;

		Integer id = JsonUtils.getInteger(subject, "ID", 0);
		shuo.shuoshuoId = id;

		// Missing image IDs default to -1, unlike the null defaults in AskListListener.
		Integer imgId = JsonUtils.getInteger(subject, "SHUOSHUOIMGID", -1);
		shuo.imgId = imgId;

		Integer parentId = JsonUtils.getInteger(subject, "PARENT_ID", 0);
		shuo.parentId = parentId;

		// Here type comes from the row's TYPE field, not from the request as in the list loader.
		Integer type = JsonUtils.getInteger(subject, "TYPE", 0);
		shuo.type = type;

		String nickname = JsonUtils.getString(subject, "NICKNAME", "");
		shuo.nickname = nickname;

		Integer imageId = JsonUtils.getInteger(subject, "IMAGEID", -1);
		shuo.imageId = imageId;

		Integer bizcardId = JsonUtils.getInteger(subject, "BIZCARDID", (Integer)null);
		shuo.bizcardId = bizcardId;

		// Saved before returning, so the callback receives an object already stored locally.
		shuo.save();
		return shuo;
	}

	public final void checkNetwork() {
		String url = HttpHelper.buildMobileUrl("/shuoshuo/functions.json", "op",
				"queryShuoshuo", "shuoshuoId", shuoshuoId);
		requestJson(url, this);
	}
}
