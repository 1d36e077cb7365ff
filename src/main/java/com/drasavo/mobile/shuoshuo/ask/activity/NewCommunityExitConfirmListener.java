/*
 * Positive button of the discard-edit dialog from NewCommunityBackListener. It finishes the
 * compose activity, dropping the unsent text.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

@SuppressWarnings("unused")
final class NewCommunityExitConfirmListener extends BaseDialogListener {
	private NewCommunityActivity activity;
	
	NewCommunityExitConfirmListener(NewCommunityActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected void onDialogClick(DialogInterface dialog) {
		activity.finish();
	}
}
