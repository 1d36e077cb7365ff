/*
 * Switches ListActivity to its first tab: it marks the follow button selected, sets isFirstTab,
 * reloads page 1 and then puts the list adapter in mode 1.
 */
package com.drasavo.mobile.org.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class ListFirstTabClick extends ClickListener {
	private ListActivity activity;

	ListFirstTabClick(ListActivity activity){this.activity = activity;}
	
	@Override
	public final void handleClick(View v) {
		if (!activity.isFirstTab) {
			activity.followTabBtn.setSelected(true);
			activity.otherTabBtn.setSelected(false);
			activity.isFirstTab = true;
			activity.loadPage(1);
			activity.listAdapter.mode = 1;
		}
	}
}
