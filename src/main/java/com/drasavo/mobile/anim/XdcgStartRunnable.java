/*
 * Posted 100 ms after XdcgActivity.onCreate. It starts the background and the seven other
 * frame-animation drawables, which onCreate already attached as image backgrounds, all in one
 * callback.
 */
package com.drasavo.mobile.anim;

/**
 * 开始执行
 */
final class XdcgStartRunnable implements Runnable {
	private XdcgActivity activity;

	XdcgStartRunnable(XdcgActivity xdcgActivity) {
		this.activity = xdcgActivity;
	}

	@Override
	public final void run() {
		activity.bgDrawable.start();
		activity.lianDrawable.start();
		activity.xiaoDrawable.start();
		activity.xiaDrawable.start();
		activity.danDrawable.start();
		activity.chengDrawable.start();
		activity.gongDrawable.start();
		activity.laDrawable.start();
	}

}
