/*
 * Menu button listener that opens the bizcard ShowActivity from MenuActivity; unlike
 * MainOpenBizcardClickListener, it leaves notifications and dialogs untouched.
 */
package com.drasavo.mobile.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.bizcard.activity.ShowActivity;
import com.drasavo.mobile.common.ClickListener;

final class OpenBizcardClickListener extends ClickListener {
	private MenuActivity activity;

	OpenBizcardClickListener(MenuActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		Intent intent = new Intent(this.activity, ShowActivity.class);
		this.activity.startActivity(intent);
	}
}
