/*
 * Switches the list screen to type 3, the reply list.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class ReplyTabClickListener extends ClickListener {
	private ListActivity activity;

	ReplyTabClickListener(ListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		// The reply counter is zeroed and its view hidden on every click; the list is rebuilt only
		// when the type actually changes, after cancelling any running adapter.
		activity.app.retryCount = 0;
		activity.replyCountView.setVisibility(View.GONE);
		if (activity.type != 3) {
			if (activity.listAdapter != null) {
				activity.listAdapter.cancel();
				activity.listAdapter = null;
			}
			activity.type = 3;
			activity.refreshList();
			activity.loadPage(1);
			activity.updateBottomView();
			activity.updateTitle();
		}
	}
}
