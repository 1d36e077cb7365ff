/*
 * Opens ToManyListActivity for the vote screen's shuoshuoId, passed as parentId. Unlike the issue
 * listener, it adds no vote extra; the result screen uses the same pattern.
 */
package com.drasavo.mobile.vote.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.shuoshuo.activity.ToManyListActivity;

final class VoteOpenListListener extends ClickListener {

	private VoteActivity activity;
	
	VoteOpenListListener(VoteActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View view) {
		Intent intent = new Intent(activity, ToManyListActivity.class);
		intent.putExtra("parentId", activity.shuoshuoId);
		activity.startActivity(intent);
	}
}
