/*
 * Toggles the speakerphone from the overlay's speaker button. The service's speakerOn flag holds
 * the state, and the button's selected state shows it.
 */
package com.drasavo.mobile.callshow.service;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class SpeakerClickListener extends ClickListener
{
	private InCallScreenGuardService service;
	/**
	 * Call volume read when the speaker is turned on. -1 means nothing was read, so turning the
	 * speaker off leaves the volume alone.
	 */
	private int previousCallVolume = -1;
	
	SpeakerClickListener(InCallScreenGuardService service) {
		this.service = service;
	}

	@Override
	protected final void handleClick(View v)
	{
		if(service.speakerOn == 0) {
			Context context = service.app;
			try {
				AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				audioManager.setMode(AudioManager.MODE_IN_CALL);
				// Read before the volume is raised to its maximum, so turning the speaker off can
				// put it back. If the speaker was already on, the volume is left unchanged.
				previousCallVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
				if(!audioManager.isSpeakerphoneOn()) {
					audioManager.setSpeakerphoneOn(true);
					audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			// Set after the try block, so the flag and button flip even when an AudioManager call
			// threw.
			service.speakerOn = 1;
			service.speakerButton.setSelected(true);
		} else {
			Context context = service.app;
			try {
				AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				// Only acts if the speaker is actually on; otherwise just the flag and the button
				// are reset.
				if(audioManager != null && audioManager.isSpeakerphoneOn()) {
					audioManager.setSpeakerphoneOn(false);
					// Turning it off restores call volume to its earlier level.
					if(previousCallVolume >= 0) {
						audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, previousCallVolume, 0);
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			service.speakerOn = 0;
			service.speakerButton.setSelected(false);
		}
	}
	
	
}
