/*
 * Positive button of the discard dialog: closes the post editor, dropping whatever text was typed.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

final class FinishOnConfirmListener extends BaseDialogListener {
	private NewCommunityActivity activity;

	FinishOnConfirmListener(NewCommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onDialogClick(DialogInterface dialog) {
		activity.finish();
	}
}
