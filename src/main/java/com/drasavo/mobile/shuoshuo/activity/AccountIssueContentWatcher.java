/*
 * Shows the current length of the activity's contentEdit text in its promptLabel whenever the
 * watched text changes; the before and after callbacks do nothing.
 */
package com.drasavo.mobile.shuoshuo.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入内容变化显示字符数 
 */
final class AccountIssueContentWatcher implements TextWatcher {
	private AccountIssueNewActivity activity;

	AccountIssueContentWatcher(AccountIssueNewActivity activity) {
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
		// Reads the whole field rather than the change range s, so typing "abc" shows "3".
		Integer len = activity.contentEdit.getText().toString().length();
		
		activity.promptLabel.setText(len + "");
	}
}
