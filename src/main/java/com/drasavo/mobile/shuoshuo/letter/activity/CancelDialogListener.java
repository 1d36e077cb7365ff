/*
 * Negative-button handler for BackClickListener's discard prompt; it does nothing, so the activity
 * and its unsent text stay as they are.
 */
package com.drasavo.mobile.shuoshuo.letter.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

final class CancelDialogListener extends BaseDialogListener {
	
	private OneToOneActivity activity;
	
	CancelDialogListener(OneToOneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final void onDialogClick(DialogInterface dialog) {
	}
}
