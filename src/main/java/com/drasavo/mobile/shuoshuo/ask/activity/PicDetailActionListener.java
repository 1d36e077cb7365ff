/*
 * Click handler on the full-screen picture view that delegates to the static
 * PicDetailActivity.savePicture with its activity.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

@SuppressWarnings("unused")
final class PicDetailActionListener extends ClickListener {
	private PicDetailActivity activity;
	
	PicDetailActionListener(PicDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleClick(View v) {
		PicDetailActivity.savePicture(activity);
	}
}
