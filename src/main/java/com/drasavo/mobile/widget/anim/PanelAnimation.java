/*
 * Maps linear progress t from 0 to 1 onto base-2 exponential curves, picking the curve by mode on
 * every frame.
 */
package com.drasavo.mobile.widget.anim;

import android.view.animation.Interpolator;

/**
 * Exponential easing for the sliding of a Panel; the mode says which end is slowed down.
 */
public final class PanelAnimation implements Interpolator {

	private AnimationMode mode;

	public PanelAnimation(AnimationMode mode) {
		this.mode = mode;
	}

	@Override
	public float getInterpolation(float t) {
		if (mode == AnimationMode.IN) {
			return in(t);
		} else if (mode == AnimationMode.OUT) {
			return out(t);
		}
		// The first half eases in and the second half eases out, each over half the distance.
		return t < 0.5f ? in(t * 2) / 2 : 0.5f + out(t * 2 - 1) / 2;
	}

	private static float in(float t) {
		// 2^(10(t-1)) is about 0.001 at t=0, so 0 is returned exactly; t=0.5 gives 2^-5 = 0.03125.
		return t == 0 ? 0 : (float) Math.pow(2, 10 * (t - 1));
	}

	private static float out(float t) {
		// Mirrors in: t=1 returns exactly 1, and t=0.5 gives 1 - 0.03125 = 0.96875.
		return t == 1 ? 1 : 1 - (float) Math.pow(2, -10 * t);
	}
}
