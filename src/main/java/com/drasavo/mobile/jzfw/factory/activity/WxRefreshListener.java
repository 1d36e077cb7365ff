/*
 * Refresh button handler for the wx FactoryListFragment. It reloads the list from page 1.
 */
package com.drasavo.mobile.jzfw.factory.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class WxRefreshListener extends ClickListener {
	private FactoryListFragment fragment;

	WxRefreshListener(FactoryListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected final void handleClick(View view) {
		// Resets the list's paging state before page 1 is requested again, and shows the spinner
		// first.
		this.fragment.listView.resetState();
		this.fragment.showLoading();
		this.fragment.loadPage(1);
	}
}
