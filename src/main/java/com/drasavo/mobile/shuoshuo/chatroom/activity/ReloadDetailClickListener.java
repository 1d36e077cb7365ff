/*
 * On click, closes the post detail screen through its finishWithResult method.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class ReloadDetailClickListener extends ClickListener {
	private CommuityShuoShuoDetailActivity activity;

	ReloadDetailClickListener(CommuityShuoShuoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		activity.finishWithResult();
	}
}
