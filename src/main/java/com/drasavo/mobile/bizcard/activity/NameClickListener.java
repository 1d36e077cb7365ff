/*
 * Handles taps on the mobile-number text of ShowActivity: guests only get a toast, other users
 * open ModifyNameActivity.
 */
package com.drasavo.mobile.bizcard.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.common.ClickListener;

final class NameClickListener extends ClickListener {
	
	private ShowActivity activity;
	
	NameClickListener(final ShowActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected final void handleClick(final View view) {
		if (activity.app.guest) {
			Toast.makeText(activity, R.string.show_toast_text, 1000).show();
		} else {
			Intent intent = new Intent(activity, ModifyNameActivity.class);
			// Request code 11 makes onActivityResult refresh the name and rebuild the multi-line
			// mobile text from app.occupier.bizcardList.
			activity.startActivityForResult(intent, 11);
		}
	}
}
