package com.drasavo.mobile.vote.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * Return on the vote screen goes through showExitDialog: a closed vote leaves, an open one asks first.
 */
final class VoteBackListener extends ClickListener {

	private VoteActivity activity;
	
	VoteBackListener(VoteActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View view) {
		activity.showExitDialog();
	}
}
