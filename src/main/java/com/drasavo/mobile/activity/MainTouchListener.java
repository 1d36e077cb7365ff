/*
 * Closes MainActivity's topPanel when a touch is lifted, if the panel exists and is open.
 */
package com.drasavo.mobile.activity;

import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.common.BaseTouchListener;

final class MainTouchListener extends BaseTouchListener {
	private MainActivity activity;

	MainTouchListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final boolean handleTouch(View v, MotionEvent event) {
		boolean handled;
		// Only ACTION_UP returns true, whether or not a panel was closed; every other action
		// returns false.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (this.activity.topPanel != null && this.activity.topPanel.isOpen()) {
				this.activity.topPanel.setOpen(false);
			}
			handled = true;
		} else {
			handled = false;
		}
		return handled;
	}
}
