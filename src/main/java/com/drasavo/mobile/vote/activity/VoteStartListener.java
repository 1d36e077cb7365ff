/*
 * Vote button: while the activity's open flag is false it only shows a toast saying voting has not
 * started; once open, it hands over to VoteActivity.confirmVote.
 */
package com.drasavo.mobile.vote.activity;

import android.view.View;
import android.widget.Toast;

import com.drasavo.mobile.common.ClickListener;

final class VoteStartListener extends ClickListener {

	private VoteActivity activity;

	VoteStartListener(VoteActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View view) {
		if (!activity.open) {
			Toast.makeText(activity, "投票未开始", 300).show();
		} else {
			VoteActivity.confirmVote(activity);
		}
	}
}
