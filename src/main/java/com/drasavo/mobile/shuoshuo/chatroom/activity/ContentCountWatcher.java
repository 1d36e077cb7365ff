/*
 * Keeps the remaining-character prompt of NewCommunityActivity in step with its content field by
 * showing 120 minus the current text length after each change. For example, 130 characters show
 * -10.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class ContentCountWatcher implements TextWatcher {

	private NewCommunityActivity host;

	ContentCountWatcher(NewCommunityActivity a) {
		host = a;
	}

	@Override
	public final void afterTextChanged(Editable s) {

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// 剩余可输入字数
		Integer number = 120 - host.contentEdit.getText().toString().length();
		host.promptView.setText(number + "");
	}

}
