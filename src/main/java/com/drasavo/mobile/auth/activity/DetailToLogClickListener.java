/*
 * Starts AuthLogActivity from the authorization detail screen when clicked; unlike
 * AuthToLogClickListener it sets no reorder flag, so the launch follows the default behaviour.
 */
package com.drasavo.mobile.auth.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 
 * 授权详情至授权记录点击事件
 *
 */
final class DetailToLogClickListener extends ClickListener {
	
	private AuthDetailActivity activity;

	DetailToLogClickListener(AuthDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		Intent intent = new Intent(activity, AuthLogActivity.class);
		activity.startActivity(intent);
	}
	
}
