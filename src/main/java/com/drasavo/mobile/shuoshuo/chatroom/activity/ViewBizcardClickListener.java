/*
 * Opens a business card for the post's author: the user's own card screen when the author is the
 * signed-in occupier, otherwise a single-card detail screen given the author's occupierId and
 * bizcardId.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.bizcard.activity.DetailActivity;
import com.drasavo.mobile.bizcard.activity.ShowActivity;
import com.drasavo.mobile.common.ClickListener;

final class ViewBizcardClickListener extends ClickListener {
	private CommuityShuoShuoDetailActivity activity;

	ViewBizcardClickListener(CommuityShuoShuoDetailActivity a) {
		this.activity = a;
	}

	@Override
	protected final void handleClick(View v) {
		// Compares by intValue, so the post must have loaded and both occupier ids must be
		// non-null.
		if (activity.shuoshuo.occupierId.intValue() == activity.app.occupier.occupierId.intValue()) {
			Intent intent = new Intent(activity.app.getCurrentActivity(), ShowActivity.class);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity.app.getCurrentActivity(), DetailActivity.class);
			intent.putExtra("showSingle", true);
			intent.putExtra("occupierId", activity.shuoshuo.occupierId);
			intent.putExtra("bizcardId", activity.shuoshuo.bizcardId);
			activity.startActivity(intent);
		}
	}
}
