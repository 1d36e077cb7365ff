/*
 * Dialog button handler that does nothing, so pressing it leaves the page open; the stored
 * activity is never read.
 */
package com.drasavo.mobile.shuoshuo.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

/**
 * 对话框按钮:不做处理
 */
final class AccountIssueIgnoreDialogListener extends BaseDialogListener {
	private AccountIssueNewActivity activity;

	AccountIssueIgnoreDialogListener(AccountIssueNewActivity activity) {
		this.activity = activity;
	}
	@Override
	protected final void onDialogClick(DialogInterface dialog) {
	}
}
