/*
 * Back button of the picture screen. It finishes PicDetailActivity, and no result is returned
 * because the detail screen started it without one.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

@SuppressWarnings("unused")
final class PicDetailBackListener extends ClickListener {
	private PicDetailActivity activity;
	
	PicDetailBackListener(PicDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected void handleClick(View v) {
		this.activity.finish();
	}
}
