/*
 * Refresh click for the notice screen: empties the page list view, shows the loading state and
 * requests page 1 again.
 */
package com.drasavo.mobile.authority.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class AuthorityNoticeRefreshListener extends ClickListener {

	private AuthorityNoticeActivity activity;
	
	AuthorityNoticeRefreshListener(AuthorityNoticeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final void handleClick(View v) {
		activity.pageListView.reset();
		activity.showLoading();
		activity.loadPage(1);
	}

}
