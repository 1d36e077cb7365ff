/*
 * Tap handler set on the animation view only when no data is loading; a tap closes the
 * AnimActivity through closeActivity.
 */
package com.drasavo.mobile.anim;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 点击关闭Anim界面
 */
final class AnimCloseClickListener extends ClickListener {
	private AnimActivity activity;

	AnimCloseClickListener(AnimActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		activity.closeActivity();
	}
}
