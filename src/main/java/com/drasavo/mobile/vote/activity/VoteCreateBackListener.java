/*
 * Back on the create screen asks first through confirmDiscard once any input has been edited; with
 * no edits it finishes the activity straight away.
 */
package com.drasavo.mobile.vote.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class VoteCreateBackListener extends ClickListener {

	private VoteCreateActivity activity;
	
	VoteCreateBackListener(VoteCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View view) {
		if (activity.edited) {
			activity.confirmDiscard();
		} else {
			activity.finish();
		}
	}
}
