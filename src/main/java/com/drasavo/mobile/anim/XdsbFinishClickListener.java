/*
 * Tap handler on XdsbActivity's sleep view; a tap finishes the splash without waiting for the
 * string rotation to end.
 */
package com.drasavo.mobile.anim;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 响应点击退出闪屏
 */
final class XdsbFinishClickListener extends ClickListener {
	private XdsbActivity activity;

	XdsbFinishClickListener(XdsbActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		activity.finish();
	}
}
