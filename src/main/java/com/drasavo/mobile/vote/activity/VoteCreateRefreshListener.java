/*
 * Click handler whose only action is calling VoteCreateActivity.pickStartDate for its activity;
 * nothing is reloaded from here.
 */
package com.drasavo.mobile.vote.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class VoteCreateRefreshListener extends ClickListener {

	private VoteCreateActivity activity;

	VoteCreateRefreshListener(VoteCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View view) {
		VoteCreateActivity.pickStartDate(activity);
	}
}
