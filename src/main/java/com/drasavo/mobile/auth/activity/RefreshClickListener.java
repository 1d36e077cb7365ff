/*
 * Click handler for the log's refresh button; it reloads page 1, whose response clears and
 * replaces the list.
 */
package com.drasavo.mobile.auth.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class RefreshClickListener extends ClickListener {
	private AuthLogActivity activity;

	RefreshClickListener(AuthLogActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		// Shows loading while page 1 is fetched again.
		activity.refreshButton.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.loadPage(1);
	}
}
