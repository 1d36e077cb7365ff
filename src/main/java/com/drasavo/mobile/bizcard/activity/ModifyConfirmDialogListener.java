/*
 * Saves the modify screen's changes when the dialog's confirm button is pressed, through the same
 * static save the save button uses.
 */
package com.drasavo.mobile.bizcard.activity;

import android.content.DialogInterface;

final class ModifyConfirmDialogListener implements DialogInterface.OnClickListener {
	private ModifyActivity activity;

	ModifyConfirmDialogListener(ModifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ModifyActivity.save(activity);
	}
}
