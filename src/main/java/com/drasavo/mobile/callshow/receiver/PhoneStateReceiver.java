/*
 * Moves CallState through a small state machine: RINGING sets INCOMING, OFFHOOK turns INCOMING
 * into OFFHOOK or lets OUTGOING pass, and IDLE is forwarded only when a call is being tracked.
 * Every accepted event ends in a startService call carrying the state string. For example,
 * ringing, answering and hanging up send "RINGING", "OFFHOOK" and "IDLE" in turn. CallState is
 * never reset here.
 */
package com.drasavo.mobile.callshow.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.drasavo.mobile.app.App;
import com.drasavo.mobile.callshow.service.InCallScreenGuardService;
import com.drasavo.mobile.callshow.wallpaper.WallpaperPicker;

/**
 * Turns the phone-state and outgoing-call broadcasts into CallState and the "phone_state" extra of
 * InCallScreenGuardService, only while a user is logged in and the call-show switch is on.
 * Outgoing calls are shown only when the app placed them (App.showCallConfirm sets
 * WallpaperPicker.enabled).
 */
public class PhoneStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		App app = App.getInstance();
		// preferences is checked for null before isOpenCallEnabled, so an app without preferences
		// drops the broadcast.
		if (!app.loggedIn || app.preferences == null || !app.preferences.isOpenCallEnabled()) {
			return;
		}
		String phoneState;
		if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
			if (!WallpaperPicker.enabled) {
				return;
			}
			// Cleared at once, so only the one call the app placed is shown; a later call dialed
			// elsewhere finds the flag false.
			WallpaperPicker.enabled = false;
			CallState.state = CallState.OUTGOING;
			CallState.number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			// anything but IDLE and OFFHOOK makes the service build the overlay
			phoneState = "OUTGOING";
		} else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
			// One of the TelephonyManager EXTRA_STATE strings, forwarded unchanged to the service.
			phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
			if (TelephonyManager.EXTRA_STATE_RINGING.equals(phoneState)) {
				CallState.state = CallState.INCOMING;
				CallState.number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(phoneState)) {
				// an outgoing call stays OUTGOING once it is connected
				if (CallState.state == CallState.INCOMING) {
					CallState.state = CallState.OFFHOOK;
				} else if (CallState.state != CallState.OUTGOING) {
					// OFFHOOK with no tracked call, such as a call dialed outside the app, is
					// dropped.
					return;
				}
			} else if (!TelephonyManager.EXTRA_STATE_IDLE.equals(phoneState) || CallState.state == CallState.IDLE) {
				// nothing is shown for an idle phone
				return;
			}
		} else {
			return;
		}
		// Each accepted event starts the service again, carrying one state extra per event.
		Intent service = new Intent(context, InCallScreenGuardService.class);
		service.putExtra("phone_state", phoneState);
		context.startService(service);
	}
}
