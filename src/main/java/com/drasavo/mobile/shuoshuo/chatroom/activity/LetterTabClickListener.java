/*
 * Switches the list screen to type 4, the letter list.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.util.Log;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class LetterTabClickListener extends ClickListener {
	private ListActivity activity;

	LetterTabClickListener(ListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		// The letter counter is zeroed and its view hidden on every click, even when type 4 is
		// already shown.
		activity.app.errorCount = 0;
		activity.letterCountView.setVisibility(View.GONE);
		// Only a real switch cancels the old adapter and reloads from page 1.
		if (activity.type != 4) {
			if (activity.listAdapter != null) {
				Log.d("ListActivity", "listListener.cancel()");
				activity.listAdapter.cancel();
				activity.listAdapter = null;
			}
			activity.type = 4;
			activity.refreshList();
			activity.loadPage(1);
			activity.updateBottomView();
			activity.updateTitle();
		}
	}
}
