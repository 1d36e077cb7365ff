/*
 * Cancel handler for a dialog on the create screen; it takes no action, so the screen and its
 * input stay as they are.
 */
package com.drasavo.mobile.vote.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

final class VoteCreateCancelListener extends BaseDialogListener {

	private VoteCreateActivity activity;
	
	VoteCreateCancelListener(VoteCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onDialogClick(DialogInterface dialog) {
		// do nothing
	}
}
