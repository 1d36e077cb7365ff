/*
 * Switches DetailActivity to its second tab, the member layout; tabIndex 2 maps to selectTab(1),
 * and members load only while memberLoaded is false.
 */
package com.drasavo.mobile.org.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class DetailTabTwoClick extends ClickListener {
	private DetailActivity activity;

	DetailTabTwoClick(DetailActivity activity){this.activity = activity;}
	
	@Override
	protected final void handleClick(View v) {
		// A click on the tab already shown does nothing.
		if (activity.tabIndex != 2) {
			activity.tabIndex = 2;
			activity.selectTab(1);
			if (!activity.memberLoaded) activity.loadCurrentTab();
			activity.noticeLayout.setVisibility(View.GONE);
			activity.memberLayout.setVisibility(View.VISIBLE);
			activity.shuoshuoLayout.setVisibility(View.GONE);
		}
	}
}
