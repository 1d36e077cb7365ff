/*
 * Dialog button handler that only cancels the dialog; the stored detail activity plays no part in
 * the click.
 */
package com.drasavo.mobile.bizcard.activity;

import android.content.DialogInterface;

final class DetailDialogCancelListener implements DialogInterface.OnClickListener {
	private DetailActivity activity;

	DetailDialogCancelListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
