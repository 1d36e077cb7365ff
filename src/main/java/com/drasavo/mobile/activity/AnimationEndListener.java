/*
 * Hides the open submenu once its closing animation ends. When MainActivity has a pending submenu
 * id, this hides that group, its close button and the menu panel. In every case it then removes
 * the pending auto-close task from the handler.
 */
package com.drasavo.mobile.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {

	private MainActivity activity;

	AnimationEndListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// A pendingIndex of -1 means no submenu is open, so only the auto-close callback is
		// cleared.
		if (activity.pendingIndex != -1) {
			ViewGroup group = (ViewGroup) activity.findViewById(activity.pendingIndex);
			activity.closeSubMenuButton.setVisibility(View.GONE);
			group.setVisibility(View.GONE);
			activity.hideMenuPanel();
		}
		activity.handler.removeCallbacks(activity.autoCloseTask);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}


}
