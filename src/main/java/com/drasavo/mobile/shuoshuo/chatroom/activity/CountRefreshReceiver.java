/*
 * Updates the list screen's counters on broadcasts: "replyCountRefresh" adds one to app.retryCount
 * and redraws the reply count, "letterCountRefresh" adds one to app.errorCount and redraws the
 * letter count; other actions are ignored.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CountRefreshReceiver extends BroadcastReceiver {

	private ListActivity activity;

	CountRefreshReceiver(ListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("replyCountRefresh".equals(intent.getAction())) {
			activity.app.retryCount += 1;
			activity.updateReplyCount();
		} else if ("letterCountRefresh".equals(intent.getAction())) {
			activity.app.errorCount += 1;
			activity.updateLetterCount();
		}
	}
}
