/*
 * Refresh button handler for ListActivity. It reloads the list from page 1.
 */
package com.drasavo.mobile.jzfw.factory.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class ListRefreshListener extends ClickListener {
	private ListActivity activity;

	ListRefreshListener(ListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View view) {
		// Resets the list's paging state before page 1 is requested again; loadPage shows the
		// spinner too.
		this.activity.pageListView.resetState();
		this.activity.showLoading();
		this.activity.loadPage(1);
	}
}
