package com.drasavo.mobile.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * 删除按钮响应事件
 * @see ContactsSynActivity
 *
 */
final class ContactsSynDeleteListener implements View.OnLongClickListener {
	final ContactsSynActivity activity;

	/**
	 * @param contactsSynActivity
	 */
	ContactsSynDeleteListener(ContactsSynActivity contactsSynActivity) {
		activity = contactsSynActivity;
	}

	@Override
	public boolean onLongClick(View v) {
		// Nothing is deleted here; the confirm button's listener runs the deletion, and the cancel
		// button only closes the dialog.
		new AlertDialog.Builder(activity)
		.setMessage("您确定要删除通讯录中当前小区群组下的所有联系人吗?")
		.setPositiveButton("确认", new ConfirmActionListener(this))
		.setNegativeButton("取消", new DismissDialogListener(this)).show();
		// Returning true consumes the long click, so the view does not also run its normal
		// click handling after the dialog opens.
		return true;
	}
}
