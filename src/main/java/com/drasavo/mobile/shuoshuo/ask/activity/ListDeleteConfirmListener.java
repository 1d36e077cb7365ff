package com.drasavo.mobile.shuoshuo.ask.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;
import com.drasavo.mobile.shuoshuo.ask.request.AskDeleteListener;

@SuppressWarnings("unused")
final class ListDeleteConfirmListener extends BaseDialogListener {

	private ListItemLongClickListener o;
	
	ListDeleteConfirmListener(ListItemLongClickListener o) {
		super();
		this.o = o;
	}
	
	@Override
	protected void onDialogClick(DialogInterface dialog) {
		// The id comes from the holder stored at long-press time, so it deletes the pressed item.
		new AskDeleteListener(o.activity, o.activity.searchAdapter.soRelId).checkNetwork();
		o.activity.app.showLoadingDialog();
	}

}
