/*
 * Text watcher that, after each completed change, flags the create screen through markEdited and
 * writes the current length of titleEdit's text into promptTitle.
 */
package com.drasavo.mobile.vote.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class VoteCreateDescCounter implements TextWatcher {

	private VoteCreateActivity activity;
	
	VoteCreateDescCounter(VoteCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		VoteCreateActivity.markEdited(activity);
		
		// The length is read from titleEdit, not from the Editable argument; for example, a
		// 12-character title shows "12".
		Integer len = activity.titleEdit.getText().toString().length();
		activity.promptTitle.setText(len + "");
		
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// do nothing
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// do nothing
	}
}
