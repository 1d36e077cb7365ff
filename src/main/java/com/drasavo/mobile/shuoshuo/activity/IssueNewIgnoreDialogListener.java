/*
 * Dialog button handler for IssueNewActivity that does nothing, so the page stays open; the stored
 * activity is never read.
 */
package com.drasavo.mobile.shuoshuo.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

/**
 * 对话框按钮:不做处理
 */
final class IssueNewIgnoreDialogListener extends BaseDialogListener {
	private IssueNewActivity activity;

	IssueNewIgnoreDialogListener(IssueNewActivity activity) {
		this.activity = activity;
	}
	@Override
	protected final void onDialogClick(DialogInterface dialog) {
	}
}
