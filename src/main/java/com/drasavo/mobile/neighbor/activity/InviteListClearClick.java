/*
 * Clears the invite list's search field when its clear button is clicked, leaving the rest of the
 * screen untouched.
 */
package com.drasavo.mobile.neighbor.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 清除内容事件
 */
final class InviteListClearClick extends ClickListener {

	private InviteListActivity activity;
	
	InviteListClearClick(InviteListActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		//  清除输入框内容
		activity.searchInput.setText("");
		
	}

}
