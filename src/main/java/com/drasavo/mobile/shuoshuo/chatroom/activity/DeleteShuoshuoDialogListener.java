/*
 * Confirm button of the delete-post dialog: asks DeleteShuoshuoListener to delete the post whose
 * soRelId the long press stored in activity.chatHelper, then shows the loading dialog.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;
import com.drasavo.mobile.shuoshuo.chatroom.listener.DeleteShuoshuoListener;

final class DeleteShuoshuoDialogListener extends BaseDialogListener {
	private ChatItemLongClickListener parent;

	DeleteShuoshuoDialogListener(ChatItemLongClickListener parent) {
		this.parent = parent;
	}

	@Override
	protected final void onDialogClick(DialogInterface dialog) {
		new DeleteShuoshuoListener(parent.activity, parent.activity.chatHelper.soRelId).deleteMyShuoshuo();
		parent.activity.app.showLoadingDialog();
	}
}
