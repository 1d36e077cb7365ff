/*
 * Switches ListActivity to its second tab: it selects the other button, clears isFirstTab, reloads
 * page 1 and then puts the list adapter in mode 0.
 */
package com.drasavo.mobile.org.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class ListSecondTabClick extends ClickListener {
	private ListActivity activity;

	ListSecondTabClick(ListActivity activity){this.activity = activity;}
	
	@Override
	public final void handleClick(View v) {
		if (activity.isFirstTab) {
			activity.followTabBtn.setSelected(false);
			activity.otherTabBtn.setSelected(true);
			activity.isFirstTab = false;
			activity.loadPage(1);
			activity.listAdapter.mode = 0;
		}
	}
}
