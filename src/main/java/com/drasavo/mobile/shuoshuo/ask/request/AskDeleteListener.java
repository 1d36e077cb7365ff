/*
 * Sends a delete request for one of the user's own posts, identified by relId, and passes the
 * response to the callback without parsing it.
 */
package com.drasavo.mobile.shuoshuo.ask.request;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;

/**
 * 删除我的说说
 */
public final class AskDeleteListener extends JsonResponseListener {
	private Integer relId;
	
	public AskDeleteListener(HttpCallback callback, Integer relId) {
		super(callback, "DeleteListener_myshuoshuo");
		this.relId = relId;
	}

	@Override
	protected final Object parse(Object response) {
		// Returns the response object unchanged.
		return response;
	}

	public final void checkNetwork() {
		String url = HttpHelper.buildMobileUrl("/shuoshuo/community/functions.json", "fn",
				"delMyshuoshuo", "relId", relId);
		requestJson(url, this);
	}

}
