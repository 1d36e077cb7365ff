/*
 * Opens ToManyListActivity from the result screen, passing its shuoshuoId as parentId and no other
 * extras, as the list listener on the vote screen does.
 */
package com.drasavo.mobile.vote.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.shuoshuo.activity.ToManyListActivity;

final class VoteResultOpenListListener extends ClickListener {

	private VoteResultActivity activity;
	
	VoteResultOpenListListener(VoteResultActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View view) {
		Intent intent = new Intent(activity, ToManyListActivity.class);
		intent.putExtra("parentId", activity.shuoshuoId);
		activity.startActivity(intent);
	}
}
