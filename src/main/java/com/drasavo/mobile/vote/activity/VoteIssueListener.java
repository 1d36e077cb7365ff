/*
 * Opens IssueActivity with the vote screen's shuoshuoId as parentId and the vote extra set to
 * true; VoteResultIssueListener sends the same extras from the result screen.
 */
package com.drasavo.mobile.vote.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.shuoshuo.activity.IssueActivity;

final class VoteIssueListener extends ClickListener {

	private VoteActivity activity;
	
	VoteIssueListener(VoteActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View view) {
		Intent intent = new Intent(activity, IssueActivity.class);
		intent.putExtra("parentId", activity.shuoshuoId);
		intent.putExtra("vote", true);
		activity.startActivity(intent);
	}
}
