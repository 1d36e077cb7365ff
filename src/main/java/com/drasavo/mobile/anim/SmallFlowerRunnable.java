/*
 * Posted 900 ms after startAnimations. It sets the small-flower frame animation as the image
 * background, keeps it in the activity field and starts it.
 */
package com.drasavo.mobile.anim;

import android.graphics.drawable.AnimationDrawable;

import com.drasavo.mobile.R;

/**
 * 第三波花（小花朵）runnable
 */
final class SmallFlowerRunnable implements Runnable {
	private AnimActivity activity;

	SmallFlowerRunnable(AnimActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.smallFlowerImage.setBackgroundDrawable(activity.getResources().getDrawable(
				R.anim.small_flower));
		// The cast relies on R.anim.small_flower being an animation-list; any other drawable type
		// throws ClassCastException here.
		activity.smallFlowerDrawable = (AnimationDrawable) activity.smallFlowerImage.getBackground();
		activity.smallFlowerDrawable.start();
	}
}
