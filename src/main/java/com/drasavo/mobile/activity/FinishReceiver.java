/*
 * Broadcast receiver that finishes LoginActivity when it gets an intent whose action is "finish",
 * such as the one RegisterActivity sends after a successful login.
 */
package com.drasavo.mobile.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishReceiver extends BroadcastReceiver {

	private LoginActivity activity;

	FinishReceiver(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Calling equals on the constant also handles an intent with no action.
		if ("finish".equals(action)) {
			activity.finish();
		}
	}

}
