/*
 * Exit button on the create screen. With edits pending it defers to confirmDiscard; otherwise it
 * starts FrameActivity and then finishes, so the user lands on FrameActivity rather than on
 * whatever screen was below.
 */
package com.drasavo.mobile.vote.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.activity.FrameActivity;
import com.drasavo.mobile.common.ClickListener;

final class VoteCreateExitListener extends ClickListener {

	private VoteCreateActivity activity;
	
	VoteCreateExitListener(VoteCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View view) {
		if (activity.edited) {
			activity.confirmDiscard();
		} else {
			activity.startActivity(new Intent(activity, FrameActivity.class));
			activity.finish();
		}
	}
}
