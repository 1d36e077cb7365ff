/*
 * Refresh button handler for FoodListFragment. It reloads the list from page 1.
 */
package com.drasavo.mobile.jzfw.factory.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class FoodRefreshListener extends ClickListener {
	private FoodListFragment fragment;

	FoodRefreshListener(FoodListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected final void handleClick(View view) {
		// Resets the list's paging state before page 1 is requested again. loadPage shows the
		// spinner itself as well.
		this.fragment.pageListView.resetState();
		this.fragment.showLoading();
		this.fragment.loadPage(1);
	}
}
