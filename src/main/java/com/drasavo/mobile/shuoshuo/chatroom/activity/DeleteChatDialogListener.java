/*
 * Confirm button of the delete-chat dialog: starts deleting the letters with the contact in
 * activity.chatHelper through DeleteShuoshuoListener.checkNetwork, then shows the app's loading
 * dialog.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;
import com.drasavo.mobile.shuoshuo.chatroom.listener.DeleteShuoshuoListener;

final class DeleteChatDialogListener extends BaseDialogListener {
	private ChatItemLongClickListener parent;

	DeleteChatDialogListener(ChatItemLongClickListener parent) {
		this.parent = parent;
	}

	@Override
	protected final void onDialogClick(DialogInterface dialog) {
		new DeleteShuoshuoListener(parent.activity, parent.activity.chatHelper.contactOccupierId, null).checkNetwork();
		parent.activity.app.showLoadingDialog();
	}
}
