/*
 * Shows the length of the activity's descEdit text in its titleLabel whenever the watched text
 * changes; only onTextChanged acts.
 */
package com.drasavo.mobile.shuoshuo.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入内容变化显示字符数 
 */
final class AccountIssueTitleWatcher implements TextWatcher {
	private AccountIssueNewActivity activity;

	AccountIssueTitleWatcher(AccountIssueNewActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void afterTextChanged(Editable s) {

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// The count comes from descEdit, not from the changed sequence s, so the label follows
		// descEdit whichever field this watcher is attached to.
		Integer len = activity.descEdit.getText().toString().length();
		
		activity.titleLabel.setText(len + "");
	}
}
