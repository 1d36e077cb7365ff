/*
 * Generic text watcher for the create screen. Each completed change calls markEdited, and the back
 * and exit listeners in this package check activity.edited to decide whether to ask before
 * leaving.
 */
package com.drasavo.mobile.vote.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class VoteCreateWatcher implements TextWatcher {

	private VoteCreateActivity activity;
	
	VoteCreateWatcher(VoteCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		VoteCreateActivity.markEdited(activity);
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
