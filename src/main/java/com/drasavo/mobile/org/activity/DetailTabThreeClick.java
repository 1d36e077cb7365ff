/*
 * Switches DetailActivity to its third tab, the post layout; tabIndex 3 maps to selectTab(2), and
 * posts load only while shuoshuoLoaded is false.
 */
package com.drasavo.mobile.org.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class DetailTabThreeClick extends ClickListener {
	private DetailActivity activity;

	DetailTabThreeClick(DetailActivity activity){this.activity = activity;}
	
	@Override
	protected final void handleClick(View v) {
		// A click on the tab already shown does nothing.
		if (activity.tabIndex != 3) {
			activity.tabIndex = 3;
			activity.selectTab(2);
			if (!activity.shuoshuoLoaded) activity.loadCurrentTab();
			activity.noticeLayout.setVisibility(View.GONE);
			activity.memberLayout.setVisibility(View.GONE);
			activity.shuoshuoLayout.setVisibility(View.VISIBLE);
		}
	}
}
