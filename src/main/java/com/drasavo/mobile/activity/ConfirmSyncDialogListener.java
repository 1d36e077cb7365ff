/*
 * Dialog button handler that starts DataSynActivity's sync through startSync, whichever button
 * index the dialog passes in.
 */
package com.drasavo.mobile.activity;

import android.content.DialogInterface;

final class ConfirmSyncDialogListener implements DialogInterface.OnClickListener {

	private DataSynActivity activity;

	ConfirmSyncDialogListener(DataSynActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		activity.startSync();
	}

}
