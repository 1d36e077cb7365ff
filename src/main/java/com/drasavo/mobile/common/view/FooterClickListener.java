/*
 * Footer click handler that launches FrameActivity on top of whichever activity App reports as
 * current.
 */
package com.drasavo.mobile.common.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.activity.FrameActivity;
import com.drasavo.mobile.app.App;

/**
 * 页面footer点击监听
 * 
 */
final class FooterClickListener implements View.OnClickListener {

	private FooterView footerView;

	FooterClickListener(FooterView footerView) {
		this.footerView = footerView;
	}

	@Override
	public final void onClick(View view) {
		// The intent is started from App's current activity rather than from the footer's own
		// context, so that activity must be non-null when the click arrives.
		Activity activity = App.getInstance().getCurrentActivity();
		Intent mainMenu = new Intent(activity, FrameActivity.class);
		activity.startActivity(mainMenu);
	}

}
