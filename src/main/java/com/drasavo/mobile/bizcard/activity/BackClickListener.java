/*
 * Handles the on-screen back button; clearing returnToFrame makes exitScreen finish this screen
 * instead of opening FrameActivity, after any save prompt.
 */
package com.drasavo.mobile.bizcard.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class BackClickListener extends ClickListener{
	
	private ShowActivity activity;
	
	BackClickListener(final ShowActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected final void handleClick(final View v) {
		activity.returnToFrame = false;
		activity.confirmExit();
	}

}
