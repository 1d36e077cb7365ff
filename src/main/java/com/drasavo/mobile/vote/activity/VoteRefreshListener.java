package com.drasavo.mobile.vote.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * The refresh button here shows the exit dialog and does not reload anything.
 */
final class VoteRefreshListener extends ClickListener {

	private VoteActivity activity;
	
	VoteRefreshListener(VoteActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View view) {
		activity.showExitDialog();
	}
}
