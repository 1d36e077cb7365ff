/*
 * Builds the mobile /login.json URL with the phone number and the fn value. A new LoginHandler
 * then requests the JSON and is passed itself as the listener for the response.
 */
package com.drasavo.mobile.activity;

import com.drasavo.mobile.activity.login.LoginHandler;
import com.drasavo.mobile.app.http.HttpHelper;

final class LoginRequestRunnable implements Runnable {

	private LoginActivity activity;
	private String tel;

	LoginRequestRunnable(LoginActivity activity, String tel) {
		this.activity = activity;
		this.tel = tel;
	}

	@Override
	public final void run() {
		LoginHandler listener = new LoginHandler(activity);
		String url = HttpHelper.buildMobileUrl("/login.json", "tel", tel, "fn", "loginFromJUJU");
		listener.requestJson(url, listener);
	}


}
