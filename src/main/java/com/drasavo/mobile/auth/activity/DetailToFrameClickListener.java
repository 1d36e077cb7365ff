/*
 * Starts FrameActivity from the authorization detail screen when clicked, passing no extras or
 * flags, in the same way AuthToFrameClickListener does from AuthActivity.
 */
package com.drasavo.mobile.auth.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.activity.FrameActivity;
import com.drasavo.mobile.common.ClickListener;

/**
 * 
 * 授权详情至帧页面点击事件
 *
 */
final class DetailToFrameClickListener extends ClickListener {
	
	private AuthDetailActivity activity;

	DetailToFrameClickListener(AuthDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View view) {
		Intent intent = new Intent(activity, FrameActivity.class);
		activity.startActivity(intent);
	}
	
}
