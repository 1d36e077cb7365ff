/*
 * Positive dialog button that saves through the static ModifyActivity.save, taking the activity
 * from the wrapped ModifySubmitClickListener instead of holding one itself.
 */
package com.drasavo.mobile.bizcard.activity;

import android.content.DialogInterface;

final class ModifyConfirmListener implements DialogInterface.OnClickListener {
	private ModifySubmitClickListener activity;
	
	ModifyConfirmListener(final ModifySubmitClickListener activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        ModifyActivity.save(activity.activity);
    }
}
