/*
 * Tap handler on XdcgActivity's sleep view; a tap finishes the splash before the five-second
 * timeout elapses.
 */
package com.drasavo.mobile.anim;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 响应点击退出闪屏
 */
final class XdcgFinishClickListener extends ClickListener {
	private XdcgActivity activity;

	XdcgFinishClickListener(XdcgActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		activity.finish();
	}
}
