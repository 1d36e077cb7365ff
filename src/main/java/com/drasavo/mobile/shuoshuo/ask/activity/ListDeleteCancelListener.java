package com.drasavo.mobile.shuoshuo.ask.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

@SuppressWarnings("unused")
final class ListDeleteCancelListener extends BaseDialogListener {

	private ListItemLongClickListener o;
	
	ListDeleteCancelListener(ListItemLongClickListener o) {
		super();
		this.o = o;
	}
	
	@Override
	protected void onDialogClick(DialogInterface dialog) {
		o.activity.dialog.dismiss();
	}

}
