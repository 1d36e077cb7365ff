/*
 * Login-screen click handler that opens FindBackActivity and then finishes LoginActivity, so this
 * login instance is gone from the back stack.
 */
package com.drasavo.mobile.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class ForgetPasswordClickListener extends ClickListener {

	private LoginActivity activity;

	ForgetPasswordClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		Intent intent = new Intent(activity, FindBackActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}


}
