package com.drasavo.mobile.shuoshuo.ask.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

@SuppressWarnings("unused")
final class NewCommunityExitConfirmListener extends BaseDialogListener {
	private NewCommunityActivity o;
	
	NewCommunityExitConfirmListener(NewCommunityActivity o) {
		super();
		this.o = o;
	}

	@Override
	protected void onDialogClick(DialogInterface dialog) {
		o.finish();
	}
}
