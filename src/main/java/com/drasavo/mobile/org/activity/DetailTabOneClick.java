/*
 * Switches DetailActivity to its first tab, the notice layout; tabIndex counts from 1 while
 * selectTab takes a 0-based index, and notices load only while noticeLoaded is false.
 */
package com.drasavo.mobile.org.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class DetailTabOneClick extends ClickListener {
	private DetailActivity activity;

	DetailTabOneClick(DetailActivity activity){this.activity = activity;}
	
	@Override
	protected final void handleClick(View v) {
		// A click on the tab already shown does nothing.
		if (activity.tabIndex != 1) {
			activity.tabIndex = 1;
			activity.selectTab(0);
			if (!activity.noticeLoaded) activity.loadCurrentTab();
			activity.noticeLayout.setVisibility(View.VISIBLE);
			activity.memberLayout.setVisibility(View.GONE);
			activity.shuoshuoLayout.setVisibility(View.GONE);
		}
	}
}
