/*
 * On click, calls sendInvites on the invite list activity; the class keeps nothing but that
 * reference.
 */
package com.drasavo.mobile.neighbor.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class InviteListRefreshClick extends ClickListener {

	private InviteListActivity activity;
	
	InviteListRefreshClick(InviteListActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		activity.sendInvites();
	}
}
