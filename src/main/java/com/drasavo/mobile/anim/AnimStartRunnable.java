/*
 * Posted with a delay by AnimActivity.onCreate; when run, it begins playback by calling
 * startAnimations on the activity.
 */
package com.drasavo.mobile.anim;

/**
 * 开始执行动画
 */
final class AnimStartRunnable implements Runnable {
	private AnimActivity activity;

	AnimStartRunnable(AnimActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.startAnimations();
	}
}
