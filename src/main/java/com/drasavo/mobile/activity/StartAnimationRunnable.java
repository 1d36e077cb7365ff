/*
 * Starts MainActivity's out animation on the open submenu group and on its close button, sharing
 * one Animation object. A pendingIndex of -1 means no submenu is open, and nothing happens.
 */
package com.drasavo.mobile.activity;

import android.view.ViewGroup;

final class StartAnimationRunnable implements Runnable {

	private MainActivity activity;

	StartAnimationRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.pendingIndex != -1) {
			ViewGroup subMenuGroup = (ViewGroup) activity.findViewById(activity.pendingIndex);
			subMenuGroup.startAnimation(activity.outAnimation);
			activity.closeSubMenuButton.startAnimation(activity.outAnimation);
		}
	}
}
