/*
 * Negative button of the save prompt in ShowActivity.confirmExit: leaves the screen through
 * exitScreen without saving anything.
 */
package com.drasavo.mobile.bizcard.activity;

import android.content.DialogInterface;

final class CancelExitClickListener implements DialogInterface.OnClickListener {

	private ShowActivity activity;
	
	CancelExitClickListener(final ShowActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.exitScreen();
	}
}
