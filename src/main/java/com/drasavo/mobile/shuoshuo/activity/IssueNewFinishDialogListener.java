/*
 * Finishes IssueNewActivity when the dialog button it handles is pressed; the dialog argument is
 * not read.
 */
package com.drasavo.mobile.shuoshuo.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

/**
 * 对话框确认后关闭页面
 */
final class IssueNewFinishDialogListener extends BaseDialogListener {
	private IssueNewActivity activity;

	IssueNewFinishDialogListener(IssueNewActivity activity) {
		this.activity = activity;
	}
	@Override
	protected final void onDialogClick(DialogInterface dialog) {
		activity.finish(); // 关闭
	}
}
