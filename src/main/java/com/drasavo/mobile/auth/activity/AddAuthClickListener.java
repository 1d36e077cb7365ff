/*
 * Click handler for the authorization log's add button; it starts AuthActivity from the owning
 * AuthLogActivity.
 */
package com.drasavo.mobile.auth.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class AddAuthClickListener extends ClickListener {
	private AuthLogActivity activity;

	AddAuthClickListener(AuthLogActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		
		Intent intent = new Intent(this.activity, AuthActivity.class);
		// 防止重复创建该页面
		intent.setFlags(131072);
		this.activity.startActivity(intent);
	}
}
