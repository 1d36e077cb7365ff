/*
 * Opens ToManyListActivity for the shown notice, passing noticeId as "parentId", the same key
 * NoticeIssueClick sends to IssueActivity.
 */
package com.drasavo.mobile.org.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.shuoshuo.activity.ToManyListActivity;

final class NoticeToManyClick extends ClickListener {
	private NoticeDetailActivity activity;

	NoticeToManyClick(NoticeDetailActivity activity){this.activity = activity;}
	
	@Override
	protected final void handleClick(View v) {
		Intent intent = new Intent(activity, ToManyListActivity.class);
    	intent.putExtra("parentId", activity.noticeId);
    	activity.startActivity(intent);
	}
}
