/*
 * Keeps the outgoing-call flag and picks one of three raw GIF wallpapers uniformly at random from
 * one shared Random.
 */
package com.drasavo.mobile.callshow.wallpaper;

import com.drasavo.mobile.R;

import java.util.Random;

/**
 * Background pictures of the call-show cards.
 */
public final class WallpaperPicker {
	/**
	 * Set right before the app places a call, so that PhoneStateReceiver shows the outgoing call;
	 * the receiver clears it again.
	 */
	public static boolean enabled = false;

	private static final int[] WALLPAPERS = { R.raw.call_wallpaper_1, R.raw.call_wallpaper_2,
			R.raw.call_wallpaper_3 };

	private static final Random random = new Random();

	/**
	 * A GIF resource id for GifView.setGifImage.
	 */
	public static int pickRandom() {
		// nextInt(3) yields 0, 1 or 2, so the index always fits the array.
		return WALLPAPERS[random.nextInt(WALLPAPERS.length)];
	}
}
