/*
 * When an animation ends, restarts a three-second delay before MainActivity's autoCloseTask runs
 * on the activity's handler.
 */
package com.drasavo.mobile.activity;

import android.view.animation.Animation;

final class AnimationRestartListener implements Animation.AnimationListener {

	private MainActivity activity;
	
	AnimationRestartListener(MainActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		// Removing any pending copy first means each animation end resets the 3000 ms wait instead
		// of queuing another run.
		this.activity.handler.removeCallbacks(this.activity.autoCloseTask);
		this.activity.handler.postDelayed(this.activity.autoCloseTask, 3000L);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
