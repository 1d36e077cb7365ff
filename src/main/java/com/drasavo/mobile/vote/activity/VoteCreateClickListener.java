/*
 * Click handler on the vote-creation screen that opens the end-date picker by calling the
 * activity's static pickEndDate.
 */
package com.drasavo.mobile.vote.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class VoteCreateClickListener extends ClickListener {
	private VoteCreateActivity activity;

	VoteCreateClickListener(VoteCreateActivity activity2) {
		this.activity = activity2;
	}

	@Override
	protected final void handleClick(View v) {
		VoteCreateActivity.pickEndDate(activity);
	}
}
