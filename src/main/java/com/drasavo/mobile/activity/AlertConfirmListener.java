/*
 * Positive-button listener for the prompt built by AlertDialogRunnable; it receives that runnable
 * at construction and keeps it in a field.
 */
package com.drasavo.mobile.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

/**
 * 窗体上确定按钮响应事件
 * @see LoginActivity
 *
 */
final class AlertConfirmListener extends BaseDialogListener {

	private AlertDialogRunnable alertDialog;

	AlertConfirmListener(AlertDialogRunnable dialog) {
		super();
		this.alertDialog = dialog;
	}

	@Override
	protected final void onDialogClick(DialogInterface dialog) {

	}
}
