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
		// 8 is View.GONE and 0 is View.VISIBLE; this shows loading while page 1 is fetched again.
		activity.refreshButton.setVisibility(8);
		activity.loadingView.setVisibility(0);
		activity.loadPage(1);
	}
}
