/*
 * Click handler for the keyboard button: it removes the call overlay and stops the service, and
 * the call itself keeps running.
 */
package com.drasavo.mobile.callshow.service;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class DismissClickListener extends ClickListener
{
	private InCallScreenGuardService service;
	
	DismissClickListener(InCallScreenGuardService service) {
		this.service = service;
	}
	
	@Override
	protected final void handleClick(View view) {
		service.dismissCallView();
	}

}
