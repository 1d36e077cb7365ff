package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class PicReloadClickListener extends ClickListener {
	private PicDetailActivity activity;

	PicReloadClickListener(PicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleClick(View v) {
		// The save button: copies the shown picture to the SD card.
		activity.saveImage();
	}
}
