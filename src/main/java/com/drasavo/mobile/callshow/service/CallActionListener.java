/*
 * Turns a slide on the incoming-call tab into a call action. Action 1 answers the call and
 * switches to the in-call buttons, and action 2 ends the call and removes the overlay.
 */
package com.drasavo.mobile.callshow.service;

import android.util.Log;
import android.view.View;

import com.drasavo.mobile.callshow.view.InCallTouchUi;
import com.drasavo.mobile.callshow.view.TabActionListener;

import pub.phone.PhoneUtils;

final class CallActionListener implements TabActionListener
{
	private InCallScreenGuardService service;
	
	CallActionListener(InCallScreenGuardService service) {
		this.service = service;
	}

	@Override
	public final void onTabAction(int action) {
		// Read before the switch because dismissCallView clears callView but not this field, so
		// hiding the widget afterwards still works for every action code, including unknown ones.
		InCallTouchUi inCallTouchUi = service.inCallTouchUi;
		switch(action) {
			case 1:
				Log.d("InCallScreenGuardService", "####################接听");
				service.answerCall();
				service.showCallButtons();
				break;
			case 2:
				Log.d("InCallScreenGuardService", "####################拒绝");
				Log.d("InCallScreenGuardService", "########endCall=");
				PhoneUtils.endCall2();
				service.dismissCallView();
				break;
		}
		inCallTouchUi.setVisibility(View.GONE);
	}
}
