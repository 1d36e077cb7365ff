package com.drasavo.mobile.common;

import android.content.DialogInterface;

import com.drasavo.mobile.app.App;

public abstract class BaseDialogListener implements DialogInterface.OnClickListener {
	
	protected abstract void handleDialogClick(DialogInterface dialog);

	@Override
	public void onClick(DialogInterface dialog, int which) {
		App app = App.getInstance();
		try {
			handleDialogClick(dialog);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			app.reportError(ex);
		}
	}
}
