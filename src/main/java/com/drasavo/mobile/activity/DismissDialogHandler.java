/*
 * Handler that closes MainActivity's agreeDialog on any message and ignores the message contents;
 * a null or already hidden dialog is left alone.
 */
package com.drasavo.mobile.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 响应事件
 * @see MainActivity
 *
 */
final class DismissDialogHandler extends Handler {
	private MainActivity activity;

	DismissDialogHandler(MainActivity mainActivity) {
		super();
		this.activity = mainActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (this.activity.agreeDialog != null && this.activity.agreeDialog.isShowing()) {
			this.activity.agreeDialog.dismiss();
		}
	}
}
