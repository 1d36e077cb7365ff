/*
 * Click handler for the vote screen that hands every click to the static
 * AuthorityVoteActivity.startFrameActivity, whichever view was clicked.
 */
package com.drasavo.mobile.authority.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class AuthorityVoteActionListener extends ClickListener {

	private AuthorityVoteActivity activity;

	AuthorityVoteActionListener(AuthorityVoteActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		AuthorityVoteActivity.startFrameActivity();
	}

}
