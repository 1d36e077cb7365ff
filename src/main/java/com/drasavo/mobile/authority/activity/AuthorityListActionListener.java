/*
 * Click handler for the authority list screen that hands every click to the static
 * AuthorityListActivity.startFrameActivity, whichever view was clicked.
 */
package com.drasavo.mobile.authority.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class AuthorityListActionListener extends ClickListener {

	private AuthorityListActivity activity;
	
	AuthorityListActionListener(AuthorityListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final void handleClick(View v) {
		AuthorityListActivity.startFrameActivity();
	}

}
