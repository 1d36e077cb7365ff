/*
 * Retry handler for the vote list: it resets the list view, then requests page 1 again.
 */
package com.drasavo.mobile.vote.activity;

import android.view.View;

final class VoteListRetryClickListener implements View.OnClickListener {
	private VoteListActivity activity;

	VoteListRetryClickListener(VoteListActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public final void onClick(View v) {
		activity.listView.reset();

		activity.loadPage(1);
	}
}
