/*
 * Updates FindBackActivity's verification-code button from handler messages during the countdown.
 */
package com.drasavo.mobile.activity;

import android.os.Handler;
import android.os.Message;

import com.drasavo.mobile.R;

//getCode时设置按钮的倒数时间
final class CountdownHandler extends Handler {

	private FindBackActivity activity;

	CountdownHandler(FindBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// A message with what 0 ends the countdown: it re-enables code requests and restores the
		// button. Any other value lowers countdown by one and shows it; for example 30 becomes 29.
		if (msg.what == 0) {
			activity.canRequestCode = true;
			activity.getCodeButton.setBackgroundResource(R.drawable.btn_yzm);
			activity.getCodeButton.setText("免费获取验证码");
		} else {
			activity.countdown--;
			activity.getCodeButton.setText(activity.countdown + "秒后再次获取");
		}
	}

}
