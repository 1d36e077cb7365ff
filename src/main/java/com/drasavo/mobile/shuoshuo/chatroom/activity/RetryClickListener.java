/*
 * Submits the post again through submitShuoshuo, the same call the publish button makes.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class RetryClickListener extends ClickListener {
	private NewCommunityActivity activity;

	RetryClickListener(NewCommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		activity.submitShuoshuo();
	}
}
