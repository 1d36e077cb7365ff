/*
 * Wraps dialog button clicks so subclasses only implement onDialogClick. Any exception that
 * onDialogClick throws is printed and passed to the app's reportError instead of leaving the click
 * callback.
 */
package com.drasavo.mobile.common;

import android.content.DialogInterface;

import com.drasavo.mobile.app.App;

public abstract class BaseDialogListener implements DialogInterface.OnClickListener {
	
	protected abstract void onDialogClick(DialogInterface dialog);

	@Override
	public void onClick(DialogInterface dialog, int which) {
		App app = App.getInstance();
		try {
			onDialogClick(dialog);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			app.reportError(ex);
		}
	}
}
