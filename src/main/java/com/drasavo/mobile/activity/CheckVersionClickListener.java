/*
 * Click handler on the menu screen that asks the app's dependencies object to check for a newer
 * version on the user's request.
 */
package com.drasavo.mobile.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 检查新版本按钮响应
 */
final class CheckVersionClickListener extends ClickListener {
	private MenuActivity activity;

	CheckVersionClickListener(MenuActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		// true marks a check asked for by the user, so the result is shown even when no update
		// exists.
		this.activity.app.dependencies.checkUpdate(true);
	}
}
