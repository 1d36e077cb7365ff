/*
 * Picker dialog button that calls NewCommunityActivity.takePhoto and then dismisses the activity's
 * pickerDialog, so the photo step starts before the dialog goes away.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

@SuppressWarnings("unused")
final class NewCommunityDismissListener extends ClickListener {
	private NewCommunityActivity activity;
	
	NewCommunityDismissListener(NewCommunityActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		NewCommunityActivity.takePhoto(activity);
		activity.pickerDialog.dismiss();
	}
}
