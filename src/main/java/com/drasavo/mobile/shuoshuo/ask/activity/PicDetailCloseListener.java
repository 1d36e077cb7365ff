/*
 * Close button of the picture screen. It calls the same finish() as the back listener, so either
 * button leaves the screen.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

@SuppressWarnings("unused")
final class PicDetailCloseListener extends ClickListener {
	private PicDetailActivity activity;
	
	PicDetailCloseListener(PicDetailActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleClick(View v) {
		activity.finish();
	}
}
