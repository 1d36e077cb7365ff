/*
 * Handles the positive button of the order-cancel confirmation by showing the loading dialog and
 * asking the adapter's fragment to cancel the chosen order.
 */
package com.drasavo.mobile.activity.adapter;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

/**
 * 取消监听器
 * 
 * @ClassName CancelOrderConfirmListener
 * 
 */
final class CancelOrderConfirmListener extends BaseDialogListener {
	private CancelOrderTouchListener touchListener;

	CancelOrderConfirmListener(CancelOrderTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	protected void onDialogClick(DialogInterface dialog) {
		touchListener.adapter.app.showLoadingDialog();
		// actionTag was copied from the touched image's tag just before the dialog opened, so nid
		// and position belong to the row the user tapped.
		touchListener.adapter.fragment.cancelOrder(touchListener.adapter.actionTag.nid, touchListener.adapter.actionTag.position);
	}
}
