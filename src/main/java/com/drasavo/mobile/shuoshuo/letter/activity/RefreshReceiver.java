/*
 * Registered in OneToOneActivity.onCreate for the action "refresh" and unregistered in onDestroy.
 * Each matching broadcast reloads page 1 of the conversation.
 */
package com.drasavo.mobile.shuoshuo.letter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 刷新消息列表
 */
final class RefreshReceiver extends BroadcastReceiver {
	
	private OneToOneActivity activity;
	
	RefreshReceiver(OneToOneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("refresh".equals(intent.getAction())) {
			activity.loadPage(1);
		}
	}
}
