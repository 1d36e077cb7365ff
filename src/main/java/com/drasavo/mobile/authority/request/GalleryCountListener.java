/*
 * Asks the shuoshuo endpoint for the count of entries under parentId and parses the reply's
 * totalCount, falling back to 0 when it is missing. checkNetwork sends the request with this
 * listener handling the reply.
 */
package com.drasavo.mobile.authority.request;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;

import org.json.JSONObject;

import pub.util.JsonUtils;

public final class GalleryCountListener extends JsonResponseListener {

	private Integer parentId;

	public GalleryCountListener(HttpCallback callback, Integer parentId) {
		super(callback, "GalleryListener");
		this.parentId = parentId;
	}

	@Override
	protected final Object parse(Object value) {
		JSONObject json = (JSONObject) value;
		return JsonUtils.getInteger(json, "totalCount", 0);
	}

	public final void checkNetwork() {
		String url = HttpHelper.buildMobileUrl("/shuoshuo/functions.json", "op", "queryCount", "parentId", parentId);
		requestJson(url, this);
	}
}
