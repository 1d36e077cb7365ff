/*
 * Click handler on the compose screen that opens the activity's picker dialog through
 * NewCommunityActivity.showPickerDialog.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

@SuppressWarnings("unused")
final class NewCommunityActionListener extends ClickListener {
	private NewCommunityActivity activity;
	
	NewCommunityActionListener(NewCommunityActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		NewCommunityActivity.showPickerDialog(activity);
	}
}
