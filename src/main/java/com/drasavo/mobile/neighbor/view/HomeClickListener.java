/*
 * Footer click that returns to the main frame on its first tab.
 */
package com.drasavo.mobile.neighbor.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.activity.FrameActivity;

/** 返回·主页 **/
final class HomeClickListener implements View.OnClickListener {
	
	private FooterView footer;
	
	HomeClickListener(FooterView footer) {
		
		this.footer = footer;
	}

	@Override
	public final void onClick(View event) {
		
		Activity activity = footer.app.getCurrentActivity();
		// Starts FrameActivity, resets the main frame to its first tab, then finishes the current
		// activity, so Back does not return to it.
		activity.startActivity(new Intent(activity, FrameActivity.class));
		footer.app.mainFrame.resetToFirstTab();
		activity.finish();
	}
}
