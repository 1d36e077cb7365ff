/*
 * Refresh click for the vote screen: asks AuthorityVoteActivity to load page 1 again, without
 * resetting the list or showing a loading view.
 */
package com.drasavo.mobile.authority.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class AuthorityVoteRefreshListener extends ClickListener {

	private AuthorityVoteActivity activity;
	
	AuthorityVoteRefreshListener(AuthorityVoteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final void handleClick(View v) {
		activity.loadPage(1);
	}

}
