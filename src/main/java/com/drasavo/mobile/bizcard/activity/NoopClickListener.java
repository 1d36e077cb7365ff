/*
 * Negative button for the prompt from ShowActivity.saveBizcard; it changes nothing, and the
 * AlertDialog closes itself on the click.
 */
package com.drasavo.mobile.bizcard.activity;

import android.content.DialogInterface;

final class NoopClickListener implements DialogInterface.OnClickListener {
	
	private ShowActivity activity;
	
	NoopClickListener(final ShowActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// nothing
	}

}
