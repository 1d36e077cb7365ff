/*
 * Records the chosen sex on the modify screen: the man radio gives 0 and any other checked id
 * gives 1.
 */
package com.drasavo.mobile.bizcard.activity;

import android.widget.RadioGroup;

final class ModifyRadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
	private ModifyActivity activity;
	
	ModifyRadioCheckedListener(ModifyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == activity.manRadio.getId()) {
			activity.sex = 0;
		} else {
			activity.sex = 1;
		}
	}
}
