/*
 * Positive-button handler for the delete prompt. It builds a DeleteShuoshuoListener for the
 * soRelId of the long-pressed row, starts it with checkNetwork, then shows the app's loading
 * dialog. The activity's DeleteListener branches of onResult and onError dismiss that dialog.
 */
package com.drasavo.mobile.shuoshuo.letter.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;
import com.drasavo.mobile.shuoshuo.chatroom.listener.DeleteShuoshuoListener;

/**
 * 删除确认
 */
final class DeleteConfirmListener extends BaseDialogListener {
	private ItemLongClickListener owner;

	DeleteConfirmListener(ItemLongClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	protected final void onDialogClick(DialogInterface dialog) {
		// selectedItem must already hold a row, which ItemLongClickListener stores before it shows
		// this prompt.
		DeleteShuoshuoListener delListener = new DeleteShuoshuoListener(owner.activity, null, owner.activity.selectedItem.soRelId);
		delListener.checkNetwork();
		owner.activity.app.showLoadingDialog();
	}
}
