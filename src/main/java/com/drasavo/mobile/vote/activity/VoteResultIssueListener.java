/*
 * Opens IssueActivity from the result screen, with that screen's shuoshuoId as parentId and the
 * vote extra set to true. These are the same extras the vote screen's issue listener sends.
 */
package com.drasavo.mobile.vote.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.shuoshuo.activity.IssueActivity;

final class VoteResultIssueListener extends ClickListener {

	private VoteResultActivity activity;
	
	VoteResultIssueListener(VoteResultActivity activity) {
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
