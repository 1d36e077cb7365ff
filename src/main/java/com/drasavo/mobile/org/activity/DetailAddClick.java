/*
 * Opens the community post composer for the organization shown in DetailActivity, passing its
 * orgId and expecting a result back.
 */
package com.drasavo.mobile.org.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.shuoshuo.chatroom.activity.NewCommunityActivity;

final class DetailAddClick extends ClickListener {
	private DetailActivity activity;

	DetailAddClick(DetailActivity activity){this.activity = activity;}
	
	@Override
	protected final void handleClick(View v) {
		// The intent is built on and started from DetailActivity itself, so onActivityResult there
		// receives the outcome.
		Intent intent=new Intent(activity, NewCommunityActivity.class);
        intent.putExtra("orgId", activity.orgId);
        // Request code 8 tells this result apart from the detail screen's code 1.
        activity.startActivityForResult(intent, 8);
	}
}
