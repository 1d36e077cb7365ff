/*
 * wx tab button handler for FragmentTabs. It marks the wx button as selected and switches the
 * TabHost to tab 2, the third tab added, which holds FactoryListFragment.
 */
package com.drasavo.mobile.jzfw.factory.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class WxTabClickListener extends ClickListener {
	private FragmentTabs tabs;

	WxTabClickListener(FragmentTabs tabs) {
		super();
		this.tabs = tabs;
	}

	@Override
	protected final void handleClick(View view) {
		this.tabs.jzfwButton.setSelected(false);
		this.tabs.foodButton.setSelected(false);
		this.tabs.wxButton.setSelected(true);
		this.tabs.tabHost.setCurrentTab(2);
	}
}
