package com.drasavo.mobile.vote.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * Refresh on the vote screen reloads the question.
 */
final class VoteRefreshListener extends ClickListener {

	private VoteActivity activity;
	
	VoteRefreshListener(VoteActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View view) {
		activity.loadQuestion();
	}
}
