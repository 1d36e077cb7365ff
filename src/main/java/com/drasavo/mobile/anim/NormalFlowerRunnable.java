/*
 * Posted 400 ms after startAnimations. It sets the normal-flower frame animation as the image
 * background, keeps it in the activity field and starts it.
 */
package com.drasavo.mobile.anim;

import android.graphics.drawable.AnimationDrawable;

import com.drasavo.mobile.R;

/**
 * 第二波花（普通花朵）runnable
 */
final class NormalFlowerRunnable implements Runnable {
	private AnimActivity activity;

	NormalFlowerRunnable(AnimActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.normalFlowerImage.setBackgroundDrawable(activity.getResources().getDrawable(
				R.anim.normal_flower));
		// getBackground returns the drawable just set, and the cast throws ClassCastException
		// unless the resource is an animation-list.
		activity.normalFlowerDrawable = (AnimationDrawable) activity.normalFlowerImage.getBackground();
		activity.normalFlowerDrawable.start();
	}
}
