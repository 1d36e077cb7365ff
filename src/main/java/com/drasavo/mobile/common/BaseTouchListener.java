/*
 * Runs a subclass's handleTouch inside the touch callback and reports any exception through the
 * app; the event counts as consumed only when handleTouch returns true without throwing.
 */
package com.drasavo.mobile.common;

import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.app.App;

public abstract class BaseTouchListener implements View.OnTouchListener {
	
	protected abstract boolean handleTouch(View view, MotionEvent me);

	@Override
	public boolean onTouch(View arg0, MotionEvent me) {
		App app = App.getInstance();
		boolean handled = false;
		try {
			me.getAction();
			handled = handleTouch(arg0, me);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			app.reportError(ex);
		}
		// Stays false after an exception, so a failed handler leaves the event unconsumed.
		return handled;
	}
}
