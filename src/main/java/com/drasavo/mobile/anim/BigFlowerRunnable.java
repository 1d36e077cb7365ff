/*
 * Posted 100 ms after startAnimations; it starts the big-flower frame animation that
 * startAnimations has already put in bigFlowerDrawable.
 */
package com.drasavo.mobile.anim;

/**
 * 第一波花（大花朵）runnable
 */
final class BigFlowerRunnable implements Runnable {
	private AnimActivity activity;

	BigFlowerRunnable(AnimActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.bigFlowerDrawable.start();
	}
}
