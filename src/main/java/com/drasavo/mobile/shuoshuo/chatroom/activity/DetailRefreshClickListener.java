/*
 * Reloads the post detail screen from page 1 when clicked, the same call the reply broadcast
 * receiver makes.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class DetailRefreshClickListener extends ClickListener {
	private CommuityShuoShuoDetailActivity activity;

	DetailRefreshClickListener(CommuityShuoShuoDetailActivity a) {
		this.activity = a;
	}

	@Override
	protected final void handleClick(View v) {
		activity.loadPage(1);
	}
}
