/*
 * Negative button of the delete dialog built by ListItemLongClickListener. It reaches that dialog
 * through the listener's activity and dismisses it without deleting anything.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

@SuppressWarnings("unused")
final class ListDeleteCancelListener extends BaseDialogListener {

	private ListItemLongClickListener listener;
	
	ListDeleteCancelListener(ListItemLongClickListener listener) {
		super();
		this.listener = listener;
	}
	
	@Override
	protected void onDialogClick(DialogInterface dialog) {
		listener.activity.dialog.dismiss();
	}

}
