/*
 * Handles the positive button of the delete confirmation by showing the loading dialog and passing
 * the chosen notice id and position to the fragment's retryContact.
 */
package com.drasavo.mobile.activity.adapter;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

/**
 * 确定监听器
 * 
 * @ClassName DeleteConfirmListener
 * 
 */
final class DeleteConfirmListener extends BaseDialogListener {
	private DeleteTouchListener touchListener;

	DeleteConfirmListener(DeleteTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	protected void onDialogClick(DialogInterface dialog) {
		touchListener.adapter.app.showLoadingDialog();
		// actionTag was copied from the touched delete image's tag when the dialog opened, so
		// these values identify the row the user tapped.
		touchListener.adapter.fragment.retryContact(touchListener.adapter.actionTag.nid, touchListener.adapter.actionTag.position);
	}
}
