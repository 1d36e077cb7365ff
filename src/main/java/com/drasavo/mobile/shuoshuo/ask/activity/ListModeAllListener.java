/*
 * Switches the list to all posts (listType 1). Clicking while already in that mode does nothing.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.util.Log;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

@SuppressWarnings("unused")
final class ListModeAllListener extends ClickListener {
	private ListActivity activity;
	
	ListModeAllListener(ListActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		if (activity.listType != 1) {
            // Any running loader is cancelled and cleared first, so a pending load for the old
            // mode stops before the mode changes. Then the mode is set before loadFirstPage,
            // search clearing, the title update and loading page 1.
            if (activity.listLoader != null) {
                Log.d("ListActivity", "listListener.cancel()");
                activity.listLoader.cancel();
                ListActivity.clearListLoader(activity);
            }
            activity.listType = 1;
            activity.loadFirstPage();
            activity.clearSearch();
            activity.updateTitle();
            activity.loadPage(1);
        }
	}
}
