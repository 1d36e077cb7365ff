/*
 * Opens FrameActivity from the AuthActivity it was built with when the bound view is clicked; the
 * intent carries no extras or flags, so the target gets no state from this screen.
 */
package com.drasavo.mobile.auth.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.activity.FrameActivity;
import com.drasavo.mobile.common.ClickListener;

/**
 * 
 * 访客授权至帧页面点击事件
 *
 */
final class AuthToFrameClickListener extends ClickListener {
	
	private AuthActivity activity;

	AuthToFrameClickListener(AuthActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View view) {
		Intent intent = new Intent(activity, FrameActivity.class);
		activity.startActivity(intent);
	}
}
