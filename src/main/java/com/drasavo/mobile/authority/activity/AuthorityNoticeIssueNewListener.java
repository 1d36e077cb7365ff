/*
 * Opens IssueNewActivity to write a new post with parentId 0. The result returns to
 * AuthorityNoticeActivity under request code 8.
 */
package com.drasavo.mobile.authority.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.shuoshuo.activity.IssueNewActivity;

final class AuthorityNoticeIssueNewListener extends ClickListener {

	private AuthorityNoticeActivity activity;

	AuthorityNoticeIssueNewListener(AuthorityNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		Intent intent = new Intent(activity, IssueNewActivity.class);
		intent.putExtra("parentId", 0);
		activity.startActivityForResult(intent, 8);
	}

}
