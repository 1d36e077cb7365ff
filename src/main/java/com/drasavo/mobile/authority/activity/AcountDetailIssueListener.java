/*
 * Opens IssueActivity from the account detail screen, passing the detail's shuoshuoId as parentId,
 * with the result returning under request code 0.
 */
package com.drasavo.mobile.authority.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.shuoshuo.activity.IssueActivity;

final class AcountDetailIssueListener extends ClickListener {

	private AcountDetailActivity activity;
	
	AcountDetailIssueListener(AcountDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final void handleClick(View v) {
		Intent intent = new Intent(activity, IssueActivity.class);
		intent.putExtra("parentId", activity.shuoshuoId);
		activity.startActivityForResult(intent, 0);
	}

}
