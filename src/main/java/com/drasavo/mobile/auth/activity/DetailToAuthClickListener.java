/*
 * Goes from the authorization detail screen to the visitor authorization form by starting
 * AuthActivity when clicked; no extras are passed, so the form receives nothing from the detail
 * shown.
 */
package com.drasavo.mobile.auth.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 
 * 授权详情至访客授权页面点击事件
 *
 */
final class DetailToAuthClickListener extends ClickListener {
	
	private AuthDetailActivity activity;

	DetailToAuthClickListener(AuthDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		Intent intent = new Intent(activity, AuthActivity.class);
		activity.startActivity(intent);
	}
	
}
