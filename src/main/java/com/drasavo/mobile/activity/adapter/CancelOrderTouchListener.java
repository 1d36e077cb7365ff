/*
 * Turns a finger lift on a row's cancel image into a confirmation dialog, whose two buttons are
 * wired to CancelOrderConfirmListener and CancelOrderAbortListener.
 */
package com.drasavo.mobile.activity.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.R;
import com.drasavo.mobile.common.BaseTouchListener;

/**
 * 取消监听器
 * 
 * @ClassName CancelOrderTouchListener
 * 
 */
final class CancelOrderTouchListener extends BaseTouchListener {
	final NoticeAdapter adapter;

	CancelOrderTouchListener(NoticeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected boolean handleTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Kept on the adapter rather than in a local, because the confirm listener reads the
			// row's id and position from there when its button is pressed.
			adapter.actionTag = (ActionTag) view.getTag();
			AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
			// setCancelable(false) stops the back key from closing the dialog, so the user must
			// pick one of the two buttons.
			builder.setTitle("确定要撤消该订单么？").setIcon(R.drawable.refresh)
					.setCancelable(false)
					.setPositiveButton("确定", new CancelOrderConfirmListener(this))
					.setNegativeButton("取消", new CancelOrderAbortListener(this));
			Dialog dialog = builder.create();
			dialog.show();
			return true;
		}
		return false;
	}

}
