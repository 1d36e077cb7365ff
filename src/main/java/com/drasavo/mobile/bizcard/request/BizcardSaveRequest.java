/*
 * Sends the occupier's credentials and the edited card fields to the save operation as a form
 * post, tagged BizcardSaveListener for the callback.
 */
package com.drasavo.mobile.bizcard.request;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.Bizcard;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理保存名片的请求
 */
public final class BizcardSaveRequest extends JsonResponseListener {
	private Bizcard bizcard;

	public BizcardSaveRequest(HttpCallback context, Bizcard bizcard) {
		super(context, "BizcardSaveListener");
		this.bizcard = bizcard;
	}

	/**
	 * The response body is ignored. Once the reply is parsed, the edited card becomes
	 * app.occupier.mainBizcard and is saved locally, so the local copy changes only after the
	 * server answers.
	 */
	@Override
	protected Object parse(Object data) {
		app.occupier.mainBizcard = bizcard;
		app.occupier.mainBizcard.save();
		return null;
	}

	public void checkNetwork() {
		String url = HttpHelper.buildMobileUrl("/bizcard/operate.do?op=save");

		Map params = new HashMap();
		// Credentials go in the same form as the card fields, and sex, birthday and the chat modes
		// are sent as held on the card.
		params.put("occupierId", this.app.occupier.occupierId);
		params.put("occupierName", this.app.occupier.occupierName);
		params.put("pwd", this.app.occupier.occupierPwd);
		params.put("signature", this.bizcard.signature);
		params.put("birthday", this.bizcard.birthday);
		params.put("sex", this.bizcard.sex);
		params.put("email", this.bizcard.email);
		params.put("nickname", this.bizcard.nickname);
		params.put("onlineSetting", this.bizcard.onlineSetting);
		
		params.put("chatModePhone", this.bizcard.chatModePhone);
		params.put("chatModeSms", this.bizcard.chatModeSms);
		params.put("chatModeOnline", this.bizcard.chatModeOnline);

		this.app.deviceLogger.postForm(url, params, this);
	}
}
