/*
 * Sends a text to the number picked in a list dialog; the clicked index selects from the detail
 * screen's mobiles array, so the list must keep that order.
 */
package com.drasavo.mobile.bizcard.activity;

import android.content.DialogInterface;

final class DetailRemoveDialogListener implements DialogInterface.OnClickListener {
	private DetailActivity activity;

	DetailRemoveDialogListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.sendSms(activity.mobiles[which]);

	}
}
