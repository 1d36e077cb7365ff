/*
 * Opens ToManyListActivity for the current notice, passing its shuoshuoId as parentId. The result
 * returns to NoticeDetailActivity under request code 1, apart from code 0 used for issuing.
 */
package com.drasavo.mobile.authority.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.shuoshuo.activity.ToManyListActivity;

final class NoticeDetailToManyListener extends ClickListener {

	private NoticeDetailActivity activity;
	
	NoticeDetailToManyListener(NoticeDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final void handleClick(View v) {
		Intent intent = new Intent(activity, ToManyListActivity.class);
		intent.putExtra("parentId", activity.shuoshuoId);
		activity.startActivityForResult(intent, 1);
	}

}
