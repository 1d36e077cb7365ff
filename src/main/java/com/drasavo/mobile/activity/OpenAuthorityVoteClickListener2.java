/*
 * Menu button listener that starts AuthorityVoteActivity from MenuActivity with an empty intent.
 * The menu activity is not finished, so pressing back returns to it.
 */
package com.drasavo.mobile.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.authority.activity.AuthorityVoteActivity;
import com.drasavo.mobile.common.ClickListener;

final class OpenAuthorityVoteClickListener2 extends ClickListener {
	private MenuActivity activity;

	OpenAuthorityVoteClickListener2(MenuActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		Intent intent = new Intent(this.activity, AuthorityVoteActivity.class);
		this.activity.startActivity(intent);
	}
}
