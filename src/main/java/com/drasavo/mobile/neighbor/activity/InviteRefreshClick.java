/*
 * On click, calls sendInvite on the invite activity; the class keeps nothing but that reference.
 */
package com.drasavo.mobile.neighbor.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 点击刷新事件
 */
final class InviteRefreshClick extends ClickListener {

	private InviteActivity activity;
	
	InviteRefreshClick(InviteActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		activity.sendInvite();
	}

}
