/*
 * Cancel button of the delete-post dialog built for type 3 rows; it only dismisses the dialog held
 * on the activity and deletes nothing.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

final class CancelDeleteShuoshuoDialogListener extends BaseDialogListener {
	private ChatItemLongClickListener parent;

	CancelDeleteShuoshuoDialogListener(ChatItemLongClickListener parent) {
		this.parent = parent;
	}

	@Override
	protected final void onDialogClick(DialogInterface dialog) {
		parent.activity.dialog.dismiss();
	}
}
