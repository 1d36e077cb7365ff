/*
 * Switches the list to the user's own posts (listType 2), the mode in which long-press delete is
 * offered. A repeated click in that mode is ignored.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

@SuppressWarnings("unused")
final class ListModeMineListener extends ClickListener {
	private ListActivity activity;
	
	ListModeMineListener(ListActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		if (activity.listType != 2) {
            // Follows the same order as the all-posts switch: cancel and clear the loader, set the
            // type, then reset paging, search and title and load page 1.
            if (activity.listLoader != null) {
                activity.listLoader.cancel();
                ListActivity.clearListLoader(activity);
            }
            activity.listType = 2;
            activity.loadFirstPage();
            activity.clearSearch();
            activity.updateTitle();
            activity.loadPage(1);
        }
	}
}
