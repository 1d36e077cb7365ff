package com.drasavo.mobile.org.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * Retry handler that hides the refresh button and reloads page 1.
 */
final class DetailTabViewClick extends ClickListener {
	private DetailActivity activity;

	DetailTabViewClick(DetailActivity activity){this.activity = activity;}
	
	@Override
	protected final void handleClick(View v) {
		// hide the refresh button and show the loading view
		activity.refreshBtn.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.VISIBLE);
        // reload data
		activity.loadPage(1);
	}
}
