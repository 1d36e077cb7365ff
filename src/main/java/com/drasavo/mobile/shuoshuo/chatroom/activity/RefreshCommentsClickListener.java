/*
 * On click, starts cropping the image at the editor's imagePath, which is read at click time
 * rather than when the listener is built.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class RefreshCommentsClickListener extends ClickListener {
	private NewCommunityActivity activity;

	RefreshCommentsClickListener(NewCommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		activity.startImageCrop(activity.imagePath);
	}
}
