/*
 * Reloads the account list from page 1 on click through AuthorityAcountActivity.loadPage, so the
 * request and loading indicator start the same way as on first open.
 */
package com.drasavo.mobile.authority.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class RefreshClickListener extends ClickListener {
	private AuthorityAcountActivity activity;
	RefreshClickListener(AuthorityAcountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final void handleClick(View v) {
		activity.loadPage(1);
	}
}
