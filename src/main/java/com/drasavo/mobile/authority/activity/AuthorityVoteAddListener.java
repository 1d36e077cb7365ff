/*
 * Logs the click, then opens VoteCreateActivity with no extras. The result returns to
 * AuthorityVoteActivity under request code 7.
 */
package com.drasavo.mobile.authority.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.vote.activity.VoteCreateActivity;

final class AuthorityVoteAddListener extends ClickListener {

	private AuthorityVoteActivity activity;

	AuthorityVoteAddListener(AuthorityVoteActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		Log.d("BaseActivity", "add_vote OnClick");

		Intent intent = new Intent(activity, VoteCreateActivity.class);
		activity.startActivityForResult(intent, 7);

	}

}
