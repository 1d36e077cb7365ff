/*
 * Positive-button handler for BackClickListener's discard prompt: confirming finishes
 * OneToOneActivity and drops whatever text is in contentEdit.
 */
package com.drasavo.mobile.shuoshuo.letter.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

final class ConfirmFinishListener extends BaseDialogListener {

	private OneToOneActivity activity;
	
	ConfirmFinishListener(OneToOneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final void onDialogClick(DialogInterface dialog) {
		activity.finish();
	}
}
