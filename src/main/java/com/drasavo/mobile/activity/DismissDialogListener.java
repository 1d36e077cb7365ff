/*
 * Dialog button handler for the contacts-sync delete flow that only cancels its dialog and does
 * nothing further with host.
 */
package com.drasavo.mobile.activity;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	private ContactsSynDeleteListener host;

	DismissDialogListener(ContactsSynDeleteListener host) {
		this.host = host;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.cancel();
	}

}
