package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class PicReloadClickListener extends ClickListener {
	private PicDetailActivity activity;

	PicReloadClickListener(PicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onViewClick(View v) {
		// Asks the picture screen to load its image again.
		PicDetailActivity.reload(activity);
	}
}
