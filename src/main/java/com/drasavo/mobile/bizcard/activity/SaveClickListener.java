/*
 * Positive button of the prompt raised by saveBizcard: shows the loading dialog and sends bizcard,
 * already updated from the checkboxes there, through BizcardSaveRequest without copying the draft.
 */
package com.drasavo.mobile.bizcard.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.bizcard.request.BizcardSaveRequest;

final class SaveClickListener implements DialogInterface.OnClickListener {
	
	private ShowActivity activity;
	
	SaveClickListener(final ShowActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.app.showLoadingDialog();
        BizcardSaveRequest request=new BizcardSaveRequest(activity, activity.bizcard);
		request.checkNetwork();
		
	}

}
