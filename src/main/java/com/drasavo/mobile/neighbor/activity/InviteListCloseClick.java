/*
 * Closes the invite list screen when clicked, returning to the activity below it on the back
 * stack.
 */
package com.drasavo.mobile.neighbor.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 关闭单击事件
 */
final class InviteListCloseClick extends ClickListener {

	private InviteListActivity activity;
	
	InviteListCloseClick(InviteListActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		activity.finish();
	}

}
