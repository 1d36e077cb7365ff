/*
 * Food tab button handler for FragmentTabs. It marks the food button as selected and switches the
 * TabHost to tab 1, the second tab added, which holds FoodListFragment.
 */
package com.drasavo.mobile.jzfw.factory.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class FoodTabClickListener extends ClickListener {
	private FragmentTabs tabs;

	FoodTabClickListener(FragmentTabs tabs) {
		super();
		this.tabs = tabs;
	}

	@Override
	protected final void handleClick(View view) {
		this.tabs.jzfwButton.setSelected(false);
		this.tabs.foodButton.setSelected(true);
		this.tabs.wxButton.setSelected(false);
		this.tabs.tabHost.setCurrentTab(1);
	}
}
