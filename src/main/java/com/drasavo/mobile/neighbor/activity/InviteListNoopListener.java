/*
 * Dialog click listener with an empty body, so a click has only the dialog's own default effect.
 */
package com.drasavo.mobile.neighbor.activity;

import android.content.DialogInterface;

/**
 * 提示信息点击无事件
 */
final class InviteListNoopListener implements DialogInterface.OnClickListener{

	private InviteListActivity activity;
	
	InviteListNoopListener(InviteListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
