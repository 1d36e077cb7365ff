/*
 * Leaves the modify screen when the dialog button is pressed by finishing the activity; nothing is
 * saved here.
 */
package com.drasavo.mobile.bizcard.activity;

import android.content.DialogInterface;

final class ModifyExitDialogListener implements DialogInterface.OnClickListener {
	private ModifyActivity activity;

	ModifyExitDialogListener(ModifyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
