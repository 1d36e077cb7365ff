/*
 * Dialog button that finishes the activity held by a ModifySubmitClickListener; the field named
 * activity holds that listener, not an activity.
 */
package com.drasavo.mobile.bizcard.activity;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	
	private ModifySubmitClickListener activity;
	
	FinishOnClickListener(final ModifySubmitClickListener activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.activity.finish();
	}

}
