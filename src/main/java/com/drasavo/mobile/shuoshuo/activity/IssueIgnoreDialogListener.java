/*
 * Dialog button handler for IssueActivity that does nothing, so the page stays open; the stored
 * activity is never used.
 */
package com.drasavo.mobile.shuoshuo.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

/**
 * 对话框按钮:不做处理
 */
final class IssueIgnoreDialogListener extends BaseDialogListener {
	private IssueActivity activity;

	IssueIgnoreDialogListener(IssueActivity activity) {
		this.activity = activity;
	}
	@Override
	protected final void onDialogClick(DialogInterface dialog) {
	}
}
