/*
 * Forwards every touch on the view to FrameActivity's gestureDetector and returns its result, so
 * the event counts as consumed only when the detector handled it.
 */
package com.drasavo.mobile.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 框架触屏事件监听器
 */
final class FrameTouchListener implements View.OnTouchListener {
	private FrameActivity activity;

	FrameTouchListener(FrameActivity activity) {
		super();
		this.activity = activity;
	}

    /**
     * 触屏事件响应方法
     */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return this.activity.gestureDetector.onTouchEvent(event);
	}
}
