/*
 * On click, opens FrameActivity through the static AuthorityAcountActivity.startFrameActivity,
 * which starts it from the app's current activity.
 */
package com.drasavo.mobile.authority.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class ReturnClickListener extends ClickListener {
	private AuthorityAcountActivity activity;
	ReturnClickListener(AuthorityAcountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final void handleClick(View v) {
		AuthorityAcountActivity.startFrameActivity();
	}
}
