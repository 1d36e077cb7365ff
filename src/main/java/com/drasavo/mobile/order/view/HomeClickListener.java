/*
 * On a tap of the footer's home button, starts FrameActivity, finishes the current activity and
 * disables the button until a delayed runnable turns it back on.
 */
package com.drasavo.mobile.order.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.activity.FrameActivity;

final class HomeClickListener implements View.OnClickListener {
	private FooterView view;

	HomeClickListener(FooterView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		// The footer's context must be an Activity, or this cast throws.
		Activity activity = (Activity) view.getContext();
		Intent intent = new Intent(activity, FrameActivity.class);
		activity.startActivity(intent);
		activity.finish();
		// block repeated clicks for a short while
		view.home.setEnabled(false);
		// After 3000 ms, the footer's ButtonReenabler sets the button enabled again.
		view.m_handler.postDelayed(view.m_enablingRunnable, 3000);
	}
}
