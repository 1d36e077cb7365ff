/*
 * Keeps the remaining-character prompt of NewCommunityActivity in step with its content field as
 * the user types.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.text.Editable;
import android.text.TextWatcher;

@SuppressWarnings("unused")
final class CommunityTextCounter implements TextWatcher {
	
	private NewCommunityActivity activity;

	CommunityTextCounter(NewCommunityActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the field rather than s and subtracts its length from 120. For example, 100 typed
		// characters shows 20, and 130 shows -10.
		Integer remainCount = (120 - activity.contentEdit.getText().toString().length());
		activity.promptText.setText(remainCount + "");
	}
}
