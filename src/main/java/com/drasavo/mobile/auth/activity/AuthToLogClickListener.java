/*
 * Opens the authorization log screen, AuthLogActivity, from AuthActivity when the bound view is
 * clicked.
 */
package com.drasavo.mobile.auth.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 
 * 访客授权查看记录点击事件
 *
 */
final class AuthToLogClickListener extends ClickListener {

	private AuthActivity activity;

	AuthToLogClickListener(AuthActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		
		Intent intent = new Intent(activity, AuthLogActivity.class);
		// FLAG_ACTIVITY_REORDER_TO_FRONT brings an AuthLogActivity already in the task to the
		// front instead of stacking a second one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivity(intent);
	}
	
}
