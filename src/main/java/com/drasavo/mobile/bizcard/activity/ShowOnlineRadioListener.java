/*
 * Stores the online choice on the show screen's draft: the yes radio sets 0 and any other checked
 * id sets 1.
 */
package com.drasavo.mobile.bizcard.activity;

import android.widget.RadioGroup;

final class ShowOnlineRadioListener implements RadioGroup.OnCheckedChangeListener {
	private ShowActivity activity;
	
	ShowOnlineRadioListener(ShowActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == activity.views.onlineYesRadio.getId()) {
        	activity.draft.onlineSetting = 0;
        } else {
        	activity.draft.onlineSetting = 1;
        }
	}
}
