/*
 * Opens the post editor from the list screen with request code 0, except on type 4, the letter
 * list, where clicking does nothing.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class PublishNavClickListener extends ClickListener {
	private ListActivity activity;

	PublishNavClickListener(ListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		if (activity.type != 4) {
			Intent intent = new Intent(activity,
					NewCommunityActivity.class);
			activity.startActivityForResult(intent, 0);
		}
	}
}
