/*
 * Shows the current length of IssueNewActivity's contentEdit text in its promptLabel whenever the
 * watched text changes; the other two callbacks are empty.
 */
package com.drasavo.mobile.shuoshuo.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入内容变化显示字符数 
 */
final class IssueNewContentWatcher implements TextWatcher {
	private IssueNewActivity activity;

	IssueNewContentWatcher(IssueNewActivity activity) {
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
		// Reads the full field rather than s, so the label always shows the total length, e.g. "3"
		// after typing "abc".
		Integer len = activity.contentEdit.getText().toString().length();
		
		activity.promptLabel.setText(len + "");
	}
}
