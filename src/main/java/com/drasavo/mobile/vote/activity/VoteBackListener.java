package com.drasavo.mobile.vote.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * Back on the vote screen reloads the question and does not leave the activity.
 */
final class VoteBackListener extends ClickListener {

	private VoteActivity activity;
	
	VoteBackListener(VoteActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View view) {
		activity.loadQuestion();
	}
}
