/*
 * Shows how many characters remain out of 250 in IssueActivity's promptLabel as the content text
 * changes.
 */
package com.drasavo.mobile.shuoshuo.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入内容变化显示剩余字符数 
 */
final class IssueContentWatcher implements TextWatcher {
	private IssueActivity activity;

	IssueContentWatcher(IssueActivity activity) {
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
		// Remaining count is 250 minus the current length, so 240 characters show "10" and 260
		// show "-10", since nothing clamps the value.
		Integer len = 250 - (activity.contentEdit.getText().toString()
				.length());
		
		activity.promptLabel.setText(len + "");
	}
}
