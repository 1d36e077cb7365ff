/*
 * Builds a two-button alert on LoginActivity with the given title and message, stores it in
 * activity.alertDialog and shows it. The confirm button uses FindBackCancelListener and the
 * forgotten-password button uses FindBackDialogListener. Both listeners receive this runnable,
 * whose activity field is package-visible.
 */
package com.drasavo.mobile.activity;

import android.app.AlertDialog;

import com.drasavo.mobile.R;

final class ShowAlertDialogRunnable implements Runnable {

	final LoginActivity activity;
	private String title;
	private String message;


	ShowAlertDialogRunnable(LoginActivity activity, String title, String message) {
		this.activity = activity;
		this.title = title;
		this.message = message;
	}

	@Override
	public final void run() {
		activity.alertDialog = new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.alert_dialog_confirm, new FindBackCancelListener(this))
				.setNegativeButton(R.string.login_forget_psw, new FindBackDialogListener(this)).create();
		activity.alertDialog.show();
	}


}
