/*
 * Opens IssueActivity for the notice shown in NoticeDetailActivity, passing its noticeId as
 * "parentId"; no result is requested.
 */
package com.drasavo.mobile.org.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.shuoshuo.activity.IssueActivity;

final class NoticeIssueClick extends ClickListener {
	private NoticeDetailActivity activity;

	NoticeIssueClick(NoticeDetailActivity activity){this.activity = activity;}
	
	@Override
	protected final void handleClick(View v) {
		Intent intent = new Intent(activity, IssueActivity.class);
    	// If the screen started without "sid", noticeId holds 0, and that value is passed on
    	// unchanged.
    	intent.putExtra("parentId", activity.noticeId);
    	activity.startActivity(intent);
	}
}
