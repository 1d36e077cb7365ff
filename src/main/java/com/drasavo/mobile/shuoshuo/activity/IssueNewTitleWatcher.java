/*
 * Shows the current length of IssueNewActivity's titleEdit text in its titleLabel whenever the
 * watched text changes; only onTextChanged does anything.
 */
package com.drasavo.mobile.shuoshuo.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入内容变化显示字符数 
 */
final class IssueNewTitleWatcher implements TextWatcher {
	private IssueNewActivity activity;

	IssueNewTitleWatcher(IssueNewActivity activity) {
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
		// Reads the whole field, not s, so the label always holds the total length.
		Integer len = activity.titleEdit.getText().toString().length();
		
		activity.titleLabel.setText(len + "");
	}
}
