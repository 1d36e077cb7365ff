package com.drasavo.mobile.shuoshuo.ask.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

/**
 * Dialog cancel that does nothing, so the dialog closes and editing goes on.
 */
final class NewCommunityCancelListener extends BaseDialogListener {
	@SuppressWarnings("unused")
	private NewCommunityActivity o;
	
	NewCommunityCancelListener(NewCommunityActivity o) {
		super();
		this.o = o;
	}
	
	@Override
	protected void onDialogClick(DialogInterface dialog) {
	}
}
