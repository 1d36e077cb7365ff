/*
 * On confirmation, shows the app's loading dialog on the UI thread, then runs ContactsSynRunnable
 * on a new background thread, passing this listener so the runnable can reach host.
 */
package com.drasavo.mobile.activity;

import android.content.DialogInterface;

final class ConfirmActionListener implements DialogInterface.OnClickListener {

	final ContactsSynDeleteListener host;

	ConfirmActionListener(ContactsSynDeleteListener host) {
		this.host = host;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		host.activity.app.showLoadingDialog();
		new Thread(new ContactsSynRunnable(this)).start();
	}

}
