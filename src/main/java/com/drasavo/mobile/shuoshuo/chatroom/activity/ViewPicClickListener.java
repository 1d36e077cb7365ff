/*
 * Opens the full picture screen for the post's image, passing its imgId.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class ViewPicClickListener extends ClickListener {
	private CommuityShuoShuoDetailActivity activity;

	ViewPicClickListener(CommuityShuoShuoDetailActivity a) {
		this.activity = a;
	}

	@Override
	protected final void handleClick(View v) {
		// Ignored until the post has loaded; a null, zero or negative imgId opens nothing.
		if (activity.shuoshuo != null
				&& activity.shuoshuo.imgId != null
				&& activity.shuoshuo.imgId > 0) {
			Intent intent = new Intent(activity,
					PicDetailActivity.class);
			intent.putExtra("imgId", activity.shuoshuo.imgId);
			activity.startActivity(intent);
		}
	}
}
