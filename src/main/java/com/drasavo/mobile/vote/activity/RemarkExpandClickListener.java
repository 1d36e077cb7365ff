/*
 * Opens the full vote remark on a separate explanation screen, but only when the remark is longer
 * than the 250 characters the result screen shows.
 */
package com.drasavo.mobile.vote.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class RemarkExpandClickListener extends ClickListener {
	private VoteResultActivity activity;

	RemarkExpandClickListener(VoteResultActivity activity2) {
		this.activity = activity2;
	}

	@Override
	protected final void handleClick(View v) {
		// Uses the same 250 limit as VoteResultActivity.showResult; shorter remarks are already
		// shown whole there, so the click does nothing.
		if (activity.remark.length() > 250) {
			Intent intent = new Intent(activity,
					VoteExplainActivity.class);
			intent.putExtra("remark", activity.remark);
			activity.startActivity(intent);
		}
	}
}
