/*
 * Closes the invite activity when the dialog button it is attached to is clicked, whichever button
 * index arrives.
 */
package com.drasavo.mobile.neighbor.activity;

import android.content.DialogInterface;

final class InviteDialogFinishListener implements DialogInterface.OnClickListener{

	private InviteActivity activity;
	
	InviteDialogFinishListener(InviteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
