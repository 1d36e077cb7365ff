/*
 * Opens VoteExplainActivity with the full remark only when the remark is longer than 250
 * characters; shorter remarks make the click do nothing.
 */
package com.drasavo.mobile.vote.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class VoteExplainListener extends ClickListener {

	private VoteActivity activity;
	
	VoteExplainListener(VoteActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View view) {
		// A remark of exactly 250 characters counts as short.
		if (activity.remark.length() > 250) {
			Intent intent = new Intent(activity, VoteExplainActivity.class);
			intent.putExtra("remark", activity.remark);
			activity.startActivity(intent);
		}
	}
}
