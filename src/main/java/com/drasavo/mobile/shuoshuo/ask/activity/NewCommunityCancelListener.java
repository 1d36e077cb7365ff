/*
 * Negative button of the discard-edit dialog. onDialogClick does nothing, so the user stays on the
 * compose screen with the text kept.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

final class NewCommunityCancelListener extends BaseDialogListener {
	@SuppressWarnings("unused")
	private NewCommunityActivity activity;
	
	NewCommunityCancelListener(NewCommunityActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected void onDialogClick(DialogInterface dialog) {
	}
}
