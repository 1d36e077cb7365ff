/*
 * Handles the negative button of the order-cancel confirmation by doing nothing, because the
 * AlertDialog closes itself after either button is pressed and no further state needs undoing.
 */
package com.drasavo.mobile.activity.adapter;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

/**
 * 取消监听器
 * 
 * @ClassName CancelOrderAbortListener
 * 
 */
final class CancelOrderAbortListener extends BaseDialogListener {
	private CancelOrderTouchListener touchListener;

	CancelOrderAbortListener(CancelOrderTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	protected void onDialogClick(DialogInterface dialog) {
		return;
	}

}
