/*
 * Handles the negative button of the delete confirmation by doing nothing, because the AlertDialog
 * closes itself after either button is pressed.
 */
package com.drasavo.mobile.activity.adapter;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

/**
 * 删除提示框取消监听器
 * 
 * @ClassName DeleteAbortListener
 * 
 */
final class DeleteAbortListener extends BaseDialogListener {
	private DeleteTouchListener touchListener;

	DeleteAbortListener(DeleteTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	protected void onDialogClick(DialogInterface dialog) {
		return;
	}

}
