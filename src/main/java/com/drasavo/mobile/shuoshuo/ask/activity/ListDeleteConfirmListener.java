/*
 * Positive button of the delete dialog, which starts the delete request for the post chosen by the
 * long press.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;
import com.drasavo.mobile.shuoshuo.ask.request.AskDeleteListener;

@SuppressWarnings("unused")
final class ListDeleteConfirmListener extends BaseDialogListener {

	private ListItemLongClickListener listener;
	
	ListDeleteConfirmListener(ListItemLongClickListener listener) {
		super();
		this.listener = listener;
	}
	
	@Override
	protected void onDialogClick(DialogInterface dialog) {
		// The holder stored in searchAdapter by the long press supplies soRelId. The loading
		// dialog is shown right after the request is started.
		new AskDeleteListener(listener.activity, listener.activity.searchAdapter.soRelId).checkNetwork();
		listener.activity.app.showLoadingDialog();
	}

}
