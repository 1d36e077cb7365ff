/*
 * Click handler for the hang-up button. It ends the call through PhoneUtils, then removes the
 * overlay and stops the service, the same path as the decline action on the sliding tab.
 */
package com.drasavo.mobile.callshow.service;

import android.util.Log;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

import pub.phone.PhoneUtils;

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
		PhoneUtils.endCall2();
		service.dismissCallView();
	}
	
}
