/*
 * Turns a finger lift on a row's delete image into a confirmation dialog, whose two buttons are
 * wired to DeleteConfirmListener and DeleteAbortListener.
 */
package com.drasavo.mobile.activity.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.R;
import com.drasavo.mobile.common.BaseTouchListener;

/**
 * 删除监听器
 * 
 * @ClassName DeleteTouchListener
 * 
 */
final class DeleteTouchListener extends BaseTouchListener {
	final NoticeAdapter adapter;

	DeleteTouchListener(NoticeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected boolean handleTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Stored on the adapter so the confirm listener, created with only this listener, can
			// reach the row's id and position when its button is pressed.
			adapter.actionTag = (ActionTag) view.getTag();
			AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
			builder.setTitle("确定要删除该信息么？").setIcon(R.drawable.refresh)
					.setCancelable(false)
					.setPositiveButton("确定", new DeleteConfirmListener(this))
					.setNegativeButton("取消", new DeleteAbortListener(this));
			Dialog dialog = builder.create();
			dialog.show();
			// Only ACTION_UP is consumed; down and move events return false.
			return true;
		}
		return false;
	}

}
