/*
 * Posted 100 ms after XdsbActivity.onCreate. It starts the three frame-animation drawables, then
 * the string rotation whose end finishes the activity.
 */
package com.drasavo.mobile.anim;

/**
 * 开始执行
 */
final class XdsbStartRunnable implements Runnable {
	private XdsbActivity activity;

	XdsbStartRunnable(XdsbActivity xdsbActivity) {
		this.activity = xdsbActivity;
	}

	@Override
	public final void run() {
		activity.bgDrawable.start();
		activity.lianDrawable.start();
		activity.zuiDrawable.start();
		activity.stringImage.startAnimation(activity.stringAnim);
	}

}
