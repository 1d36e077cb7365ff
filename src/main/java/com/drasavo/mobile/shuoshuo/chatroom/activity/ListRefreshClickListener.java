package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class ListRefreshClickListener extends ClickListener {
	private ListActivity activity;

	ListRefreshClickListener(ListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		// Reloads the list from page 1.
		activity.loadPage(1);
	}
}
