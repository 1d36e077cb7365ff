/*
 * Refresh button handler: it puts the list into its loading state, shows the top loading view in
 * place of the button, and requests page 1 again, which replaces the list.
 */
package com.drasavo.mobile.fee.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class RefreshClickListener extends ClickListener {

	private ListActivity activity;

	RefreshClickListener(ListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		activity.listView.showLoading();
		activity.refreshButton.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.loadPage(1);
	}
}
