/*
 * Switches the list screen to type 1.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.util.Log;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class FirstTabClickListener extends ClickListener {
	private ListActivity activity;

	FirstTabClickListener(ListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		// Clicking while type 1 is already shown does nothing; otherwise any running list adapter
		// is cancelled and dropped, then the list is refreshed, page 1 loaded, and bottom bar and
		// title redrawn.
		if (activity.type != 1) {
			if (activity.listAdapter != null) {
				Log.d("ListActivity", "listListener.cancel()");
				activity.listAdapter.cancel();
				activity.listAdapter = null;
			}
			activity.type = 1;
			activity.refreshList();
			activity.loadPage(1);
			activity.updateBottomView();
			activity.updateTitle();
		}
	}
}
