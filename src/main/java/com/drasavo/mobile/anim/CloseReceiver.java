/*
 * Registered by AnimActivity only in loading mode, for its close-animation action. Any broadcast
 * it receives closes the activity, and the intent's contents are ignored.
 */
package com.drasavo.mobile.anim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收到关闭动画的广播时，关闭activity
 */
final class CloseReceiver extends BroadcastReceiver {
	private AnimActivity activity;

	CloseReceiver(AnimActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// 关闭Activity
		activity.closeActivity();
	}
}
