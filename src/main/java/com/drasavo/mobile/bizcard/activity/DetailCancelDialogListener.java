/*
 * Dialog button handler that only cancels the dialog; the stored detail activity plays no part in
 * the click.
 */
package com.drasavo.mobile.bizcard.activity;

import android.content.DialogInterface;

final class DetailCancelDialogListener implements DialogInterface.OnClickListener {
	private DetailActivity activity;

	DetailCancelDialogListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
