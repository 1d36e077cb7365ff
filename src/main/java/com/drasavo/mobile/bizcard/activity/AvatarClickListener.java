/*
 * Opens MyImageActivity when the avatar row is tapped, handing over the edited draft and any
 * picture path already chosen.
 */
package com.drasavo.mobile.bizcard.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 头像点击
 */

final class AvatarClickListener extends ClickListener {
	private ShowActivity activity;
	
	AvatarClickListener(final ShowActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final void handleClick(final View view) {
		// Runs first so the draft carries the current checkbox choices before it is shared through
		// app.currentBizcard.
		activity.detectChanges();
		activity.app.currentBizcard = activity.draft;
		Intent avatarIntent = new Intent(activity, MyImageActivity.class);
		if (activity.picPath != null && !(activity.picPath.equals(""))) {
			avatarIntent.putExtra("imgUrl", activity.picPath);
		}

		// Request code 8 is answered in ShowActivity.onActivityResult by reading picPath and
		// reloading the avatar.
		activity.startActivityForResult(avatarIntent, 8);
	}
}
