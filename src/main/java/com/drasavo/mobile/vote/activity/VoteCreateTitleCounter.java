/*
 * Text watcher that, after any change, marks the create screen as edited and then shows the
 * current character count of descEdit in promptText.
 */
package com.drasavo.mobile.vote.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class VoteCreateTitleCounter implements TextWatcher {

	private VoteCreateActivity activity;

	VoteCreateTitleCounter(VoteCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		VoteCreateActivity.markEdited(activity);
		
		// The count comes from descEdit, not from the Editable argument; for example, a
		// 40-character description makes promptText show "40".
		Integer len = activity.descEdit.getText().toString().length();
		activity.promptText.setText(len + "");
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
