/*
 * On click, opens the camera through NewCommunityActivity and then dismisses its pick dialog, in
 * that order.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class CloseFilterClickListener extends ClickListener {
	private NewCommunityActivity activity;

	CloseFilterClickListener(NewCommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		activity.openCamera();
		activity.pickDialog.dismiss();
	}
}
