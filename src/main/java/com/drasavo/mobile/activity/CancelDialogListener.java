/*
 * Dialog button handler that cancels the dialog it belongs to and leaves DataSynActivity's state
 * as it was.
 */
package com.drasavo.mobile.activity;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

	private DataSynActivity activity;

	CancelDialogListener(DataSynActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
	}
}
