/*
 * On click, hides the refresh button and shows the loading view, then asks AuthorityListActivity
 * to reload its list.
 */
package com.drasavo.mobile.authority.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class AuthorityListShowListener extends ClickListener {
	
	private AuthorityListActivity activity;
	
	AuthorityListShowListener(AuthorityListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		activity.refreshButton.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.VISIBLE);
		
		activity.loadList();
	}

}
