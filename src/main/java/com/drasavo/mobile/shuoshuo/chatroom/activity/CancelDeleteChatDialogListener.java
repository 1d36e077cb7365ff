/*
 * Cancel button of the delete-chat dialog: dismisses the dialog the long-click listener stored on
 * the activity and leaves the chat untouched.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

final class CancelDeleteChatDialogListener extends BaseDialogListener {
	private ChatItemLongClickListener parent;

	CancelDeleteChatDialogListener(ChatItemLongClickListener parent) {
		this.parent = parent;
	}

	@Override
	protected final void onDialogClick(DialogInterface dialog) {
		parent.activity.dialog.dismiss();
	}
}
