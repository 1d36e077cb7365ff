/*
 * Click handler for the notice screen that hands every click to the static
 * AuthorityNoticeActivity.startFrameActivity, whichever view was clicked.
 */
package com.drasavo.mobile.authority.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class AuthorityNoticeActionListener extends ClickListener {

	private AuthorityNoticeActivity activity;
	
	AuthorityNoticeActionListener(AuthorityNoticeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final void handleClick(View v) {
		AuthorityNoticeActivity.startFrameActivity();
	}

}
