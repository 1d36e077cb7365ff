/*
 * Switches ListActivity to list type 2 when its tab is tapped. Any page request in flight is
 * cancelled, the list reloads from page 1, and the footer and title follow. Tapping while already
 * on type 2 does nothing.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class ListTypeTabListener  extends ClickListener {

	private ListActivity host;

	ListTypeTabListener(ListActivity activity) {
		host = activity;
	}

	@Override
	protected final void handleClick(View paramView) {
		if (host.type != 2) {
			if (host.listAdapter != null) {
				host.listAdapter.cancel();
				host.listAdapter = null;
			}
			host.type = 2;
			host.refreshList();
			host.loadPage(1);
			host.updateBottomView();
			host.updateTitle();
		}
	}
}
