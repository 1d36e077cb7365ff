/*
 * Posted by XdcgActivity with a 5000 ms delay; it finishes the splash when that timeout runs out.
 */
package com.drasavo.mobile.anim;

/**
 * 退出闪屏
 */
final class XdcgFinishRunnable implements Runnable {
	private XdcgActivity activity;

	XdcgFinishRunnable(XdcgActivity xdcgActivity) {
		this.activity = xdcgActivity;
	}

	@Override
	public final void run() {
		activity.finish();
	}
}
