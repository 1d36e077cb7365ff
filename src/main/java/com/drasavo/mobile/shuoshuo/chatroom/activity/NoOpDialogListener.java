/*
 * Negative button of the discard dialog: does nothing, so the dialog closes and the typed post
 * stays in the editor.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

final class NoOpDialogListener extends BaseDialogListener {
	private NewCommunityActivity activity;

	NoOpDialogListener(NewCommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onDialogClick(DialogInterface dialog) {
	}
}
