/*
 * Handles taps on the password row of ShowActivity: guests only get a toast, others open
 * ModifyPswActivity with startActivity, so no result returns to onActivityResult.
 */
package com.drasavo.mobile.bizcard.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.common.ClickListener;

final class PasswordClickListener extends ClickListener {
	
	private ShowActivity activity;
	
	PasswordClickListener(final ShowActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected final void handleClick(final View view) {
		if (activity.app.guest) {
			Toast.makeText(activity, R.string.show_toast_text, 1000).show();
		} else {
			final Intent pswIntent = new Intent(activity, ModifyPswActivity.class);
			activity.startActivity(pswIntent);
		}
	}
	
}
