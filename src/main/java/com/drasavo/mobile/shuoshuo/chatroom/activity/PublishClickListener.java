/*
 * Submits the post being edited in NewCommunityActivity when the publish control is clicked.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class PublishClickListener extends ClickListener {
	private NewCommunityActivity activity;

	PublishClickListener(NewCommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		activity.submitShuoshuo();
	}
}
