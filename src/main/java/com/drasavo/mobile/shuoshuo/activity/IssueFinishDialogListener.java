/*
 * Finishes IssueActivity when the dialog button it handles is pressed, whichever dialog raised the
 * click.
 */
package com.drasavo.mobile.shuoshuo.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

/**
 * 对话框确认后关闭页面
 */
final class IssueFinishDialogListener extends BaseDialogListener {
	private IssueActivity activity;

	IssueFinishDialogListener(IssueActivity activity) {
		this.activity = activity;
	}
	@Override
	protected final void onDialogClick(DialogInterface dialog) {
		activity.finish(); // 关闭
	}
}
