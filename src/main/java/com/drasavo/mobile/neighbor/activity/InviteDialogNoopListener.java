/*
 * Dialog click listener with an empty body, so a click has only the dialog's own default effect.
 */
package com.drasavo.mobile.neighbor.activity;

import android.content.DialogInterface;

/**
 * 对话框点击不处理事物
 */
final class InviteDialogNoopListener implements DialogInterface.OnClickListener {

	private InviteActivity activity;
	
	InviteDialogNoopListener(InviteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
