/*
 * Refresh on the result screen: it removes any option rows already in optionListLayout, then calls
 * loadResult.
 */
package com.drasavo.mobile.vote.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class VoteResultClearListener extends ClickListener {

	private VoteResultActivity activity;

	VoteResultClearListener(VoteResultActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View view) {
		// The null check lets a click through before the layout has been assigned.
		if (activity.optionListLayout != null) {
			activity.optionListLayout.removeAllViews();
		}
		activity.loadResult();
	}
}
