/*
 * When run, builds and shows a titled prompt for LoginActivity with one confirm button, and stores
 * the created dialog in the activity's alertDialog field.
 */
package com.drasavo.mobile.activity;

import android.app.AlertDialog;

import com.drasavo.mobile.R;

/**
 * 显示提示对话框
 * @see LoginActivity
 *
 */
final class AlertDialogRunnable implements Runnable {
	private LoginActivity activity;
	private String title;
	private String message;
	
	AlertDialogRunnable(LoginActivity activity, String title, String message) {
		super();
		this.activity = activity;
		this.title = title;
		this.message = message;
	}

	@Override
	public final void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity).setTitle(
				this.title).setMessage(this.message).setPositiveButton(
				R.string.alert_dialog_confirm, new AlertConfirmListener(this));
		// Each run replaces the activity's reference with the newly created dialog.
		this.activity.alertDialog = builder.create();
		this.activity.alertDialog.show();
	}
}
