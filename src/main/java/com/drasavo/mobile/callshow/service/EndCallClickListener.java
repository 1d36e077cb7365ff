package com.drasavo.mobile.callshow.service;

import android.content.Context;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * Ends the call, then removes the overlay, which also stops the service.
 */
final class EndCallClickListener extends ClickListener
{
	private InCallScreenGuardService service;
	
	EndCallClickListener(InCallScreenGuardService service) {
		this.service = service;
	}
	
	@Override
	protected final void handleClick(View view) 
	{
		Log.d("InCallScreenGuardService", "########endCall=");
		((TelecomManager) service.getSystemService(Context.TELECOM_SERVICE)).endCall();
		service.dismissCallView();
	}
	
}
