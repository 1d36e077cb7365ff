/*
 * Menu button listener that starts ContactsSynActivity, the screen whose deletion progress and
 * sync start are driven by ContactsDeleteHandler and ContactsSynRunnable2.
 */
package com.drasavo.mobile.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class OpenContactsSynClickListener extends ClickListener {
	private MenuActivity activity;

	OpenContactsSynClickListener(MenuActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		Intent intent = new Intent(this.activity,
				ContactsSynActivity.class);
		this.activity.startActivity(intent);
	}
}
