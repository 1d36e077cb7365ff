/*
 * Cancel handler for the call-confirm dialog; its click handler does nothing, so no call is
 * started.
 */
package com.drasavo.mobile.app;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

/**
 * Listener for Cancel click event.
 */
final class CancelClickListener extends BaseDialogListener {
	private App app;
	
	CancelClickListener(App app) {
		super();
		this.app = app;		
	}

	@Override
	protected final void onDialogClick(DialogInterface dialog) {
		
	}	
}
