/*
 * Opens ToManyListActivity for the entry shown in AcountDetailActivity. It passes the entry's
 * shuoshuoId as "parentId" and uses request code 1. The reply count is requested again when the
 * detail screen resumes.
 */
package com.drasavo.mobile.authority.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.shuoshuo.activity.ToManyListActivity;

final class ToManyListClickListener extends ClickListener {
	private AcountDetailActivity activity;
	ToManyListClickListener(AcountDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	protected final void handleClick(View v) {
		Intent intent = new Intent(activity, ToManyListActivity.class);
		intent.putExtra("parentId", activity.shuoshuoId);
		activity.startActivityForResult(intent, 1);
	}
}
