/*
 * Click handler for the log screen's home button; it starts FrameActivity from the owning
 * AuthLogActivity with a plain intent.
 */
package com.drasavo.mobile.auth.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.activity.FrameActivity;
import com.drasavo.mobile.common.ClickListener;

final class AuthLogHomeClickListener extends ClickListener {
	private AuthLogActivity activity;

	AuthLogHomeClickListener(AuthLogActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		Intent ire = new Intent(this.activity, FrameActivity.class);
		this.activity.startActivity(ire);
	}
}
