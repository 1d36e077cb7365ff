/*
 * Fetches a single post by id, parses the first row of queryResult.rows into a Shuoshuo, saves it
 * locally and returns it under the tag "ShuoShuoListener", which is the tag the detail activity
 * matches to render the post.
 */
package com.drasavo.mobile.shuoshuo.chatroom.listener;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.util.JsonUtils;

public final class ShuoShuoListener extends JsonResponseListener {
	private int shuoshuoId;

	@Override
	protected final Object parse(Object obj) throws JSONException {
		JSONObject root = JsonUtils.getJSONObject((JSONObject) obj, "queryResult");
		JSONArray rows = root.getJSONArray("rows");
		// Only the first row is read, and any extra rows are ignored.
		JSONObject row = (JSONObject) rows.get(0);
		Shuoshuo s = new Shuoshuo(app, app.occupier.communityId, app.occupier.occupierId);
		s.occupierId = JsonUtils.getInteger(row, "OCCUPIER_ID", 0);
		s.content = JsonUtils.getString(row, "CONTENT", "");
		s.shuoshuoId = JsonUtils.getInteger(row, "ID", 0);
		// A missing image id becomes -1, so the detail view's positive check keeps the image
		// hidden.
		s.imgId = JsonUtils.getInteger(row, "SHUOSHUOIMGID", -1);
		s.parentId = JsonUtils.getInteger(row, "PARENT_ID", 0);
		s.type = JsonUtils.getInteger(row, "TYPE", 0);
		s.nickname = JsonUtils.getString(row, "NICKNAME", "");
		s.imageId = JsonUtils.getInteger(row, "IMAGEID", -1);
		s.bizcardId = JsonUtils.getInteger(row, "BIZCARDID", null);
		// Stored locally before the object is handed to the callback.
		s.save();
		return s;
	}

	public final void checkNetwork() {
		// Sends the id under the "queryShuoshuo" operation of the same endpoint that the comment
		// listener queries.
		requestJson(HttpHelper.buildMobileUrl("/shuoshuo/functions.json", "op", "queryShuoshuo", "shuoshuoId", shuoshuoId), this);
	}

	public ShuoShuoListener(HttpCallback ui, int shuosuoId) {
		super(ui, "ShuoShuoListener");
		this.shuoshuoId = shuosuoId;
	}

}
