/*
 * Listens for broadcasts on the post detail screen; only "shuoshuoReplyRefresh" whose shuoshuoId
 * extra equals the shown post reloads page 1, and a missing extra reads as -1.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class ReplyRefreshReceiver extends BroadcastReceiver {

	private CommuityShuoShuoDetailActivity activity;

	ReplyRefreshReceiver(CommuityShuoShuoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Only a reply to the post on screen reloads its comments.
		if ("shuoshuoReplyRefresh".equals(intent.getAction()) && intent.getIntExtra("shuoshuoId", -1) == activity.shuoshuoId) {
			Log.e("BaseActivity", "shuoshuoId==" + activity.shuoshuoId);
			activity.loadPage(1);
		}
	}
}
