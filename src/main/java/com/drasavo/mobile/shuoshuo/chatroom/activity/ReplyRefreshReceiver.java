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
		if ("shuoshuoReplyRefresh".equals(intent.getAction())) {
			// A broadcast without an id sets shuoshuoId to -1 before the comments reload.
			activity.shuoshuoId = intent.getIntExtra("shuoshuoId", -1);
			Log.e("BaseActivity", "shuoshuoId==" + activity.shuoshuoId);
			activity.loadComments(1);
		}
	}
}
