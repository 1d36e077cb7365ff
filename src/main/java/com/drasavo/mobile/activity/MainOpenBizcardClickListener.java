/*
 * Prompt button in MainActivity that clears the app's notifications, opens the bizcard
 * ShowActivity and dismisses agreeDialog.
 */
package com.drasavo.mobile.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.bizcard.activity.ShowActivity;
import com.drasavo.mobile.common.ClickListener;

/**
 * 打开电子名片按钮响应
 */
final class MainOpenBizcardClickListener extends ClickListener {
	private MainActivity activity;

	MainOpenBizcardClickListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
	    ((NotificationManager) this.activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		final Intent intent = new Intent(this.activity, ShowActivity.class);
		this.activity.startActivity(intent);
		this.activity.agreeDialog.dismiss();
	}
}
