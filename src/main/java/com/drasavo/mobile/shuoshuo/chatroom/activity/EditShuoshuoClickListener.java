/*
 * Opens the post editor for the post on screen, passing its id as "shuoshuoId" and asking for a
 * result with request code 0.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class EditShuoshuoClickListener extends ClickListener {
	private CommuityShuoShuoDetailActivity activity;

	EditShuoshuoClickListener(CommuityShuoShuoDetailActivity a) {
		this.activity = a;
	}

	@Override
	protected final void handleClick(View v) {
		Intent intent = new Intent(activity,
				NewCommunityActivity.class);
		intent.putExtra("shuoshuoId", activity.shuoshuoId);
		activity.startActivityForResult(intent, 0);
	}
}
