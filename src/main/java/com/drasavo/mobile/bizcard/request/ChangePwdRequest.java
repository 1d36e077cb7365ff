/*
 * Makes two password calls that share the ChangePwdListener tag and hand back the raw reply.
 * checkNetwork calls get_pwd.json with fn set to resetToken plus tel and token, and changePwd
 * calls the changeToken operation with occupierId, token and newPwd as md5oldPsw.
 */
package com.drasavo.mobile.bizcard.request;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;

/**
 * 处理修改密码的请求
 */
public final class ChangePwdRequest extends JsonResponseListener {
	private String token = "";
	private String tel = "";

	public ChangePwdRequest(HttpCallback context, String token) {
		super(context, "ChangePwdListener");
		this.token = token;
	}

	/**
	 * fn is stored as tel; the one-argument constructor leaves tel empty.
	 */
	public ChangePwdRequest(HttpCallback context, String fn, String token) {
		super(context, "ChangePwdListener");
		this.token = token;
		this.tel = fn;
	}

	@Override
	protected Object parse(Object data) {
		return data;
	}

	public void checkNetwork() {
		String url = HttpHelper.buildMobileUrl("/get_pwd.json", "fn",
				"resetToken", "tel", tel, "token", token);
		this.requestJson(url, this);
	}

	public void changePwd(String newPwd) {
		String url = HttpHelper.buildMobileUrl("/bizcard/operate.do?op=changeToken",
				"occupierId", app.occupier.occupierId, "token", token,
				"md5oldPsw", newPwd);
		this.requestJson(url, this);
	}

}
