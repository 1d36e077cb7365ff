/*
 * Dialog click handler that finishes VoteCreateActivity, closing the create screen without any
 * further check of the edited flag.
 */
package com.drasavo.mobile.vote.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

final class VoteCreateConfirmListener extends BaseDialogListener {

	private VoteCreateActivity activity;
	
	VoteCreateConfirmListener(VoteCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onDialogClick(DialogInterface dialog) {
		activity.finish();
	}
}
