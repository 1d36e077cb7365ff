/*
 * Sets up, in the constructor, a SoundPool limited to three simultaneous streams on the music
 * stream, an empty sound id map and the audio service.
 */
package com.drasavo.mobile.app;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public final class SoundManager {
	/**
	 * SoundPool 类
	 */
	private SoundPool soundPool;

	private HashMap soundIds;

	private AudioManager audioManager;

	private Context context;

	public SoundManager(Context context) {
		this.context = context;
		// maxStreams 3 caps overlapping playback; the last argument is the sample-rate quality,
		// for which 0 selects the default.
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		soundIds = new HashMap();
		audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);

	}
}
