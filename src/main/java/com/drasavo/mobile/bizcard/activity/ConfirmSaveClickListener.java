/*
 * Positive button of the exit prompt: shows the loading dialog, copies the edited draft into the
 * saved bizcard and sends it with BizcardSaveRequest.
 */
package com.drasavo.mobile.bizcard.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.bizcard.request.BizcardSaveRequest;

final class ConfirmSaveClickListener implements DialogInterface.OnClickListener {
	private ShowActivity activity;
	
	ConfirmSaveClickListener(final ShowActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, int which) {
		activity.app.showLoadingDialog();
		// copyBizcard fills the existing bizcard in place and returns it, so the field keeps the
		// same object.
		activity.bizcard = ShowActivity.copyBizcard(activity.draft, activity.bizcard);
		new BizcardSaveRequest(activity, activity.bizcard).checkNetwork();
	}

}
