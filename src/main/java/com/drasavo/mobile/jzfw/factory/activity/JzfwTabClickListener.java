/*
 * jzfw tab button handler for FragmentTabs. It marks the jzfw button as selected and switches the
 * TabHost to tab 0, the first tab added, which holds JzfwListFragment.
 */
package com.drasavo.mobile.jzfw.factory.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class JzfwTabClickListener extends ClickListener {
	private FragmentTabs tabs;

	JzfwTabClickListener(FragmentTabs tabs) {
		super();
		this.tabs = tabs;
	}

	@Override
	protected final void handleClick(View view) {
		this.tabs.jzfwButton.setSelected(true);
		this.tabs.foodButton.setSelected(false);
		this.tabs.wxButton.setSelected(false);
		this.tabs.tabHost.setCurrentTab(0);
	}
}
