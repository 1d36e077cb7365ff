/*
 * Menu button listener that starts AboutActivity from MenuActivity with an empty intent; the menu
 * activity is not finished.
 */
package com.drasavo.mobile.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 关于按钮响应
 */
final class OpenAboutClickListener extends ClickListener {
	private MenuActivity activity;

	OpenAboutClickListener(MenuActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		Intent intent = new Intent(this.activity, AboutActivity.class);
		this.activity.startActivity(intent);
	}
}
