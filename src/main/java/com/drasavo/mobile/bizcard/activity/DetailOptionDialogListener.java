/*
 * Dials the number picked in a list dialog; the clicked index selects from the detail screen's
 * mobiles array, so the list must follow that array's order.
 */
package com.drasavo.mobile.bizcard.activity;

import android.content.DialogInterface;

final class DetailOptionDialogListener implements DialogInterface.OnClickListener {
	private DetailActivity activity;

	DetailOptionDialogListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.dial(activity.mobiles[which]);
	}
}
