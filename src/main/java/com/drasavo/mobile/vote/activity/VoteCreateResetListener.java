package com.drasavo.mobile.vote.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * The create button checks the input and submits the new vote.
 */
final class VoteCreateResetListener extends ClickListener {

	private VoteCreateActivity activity;

	VoteCreateResetListener(VoteCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View view) {
		VoteCreateActivity.submit(activity);
	}
}
