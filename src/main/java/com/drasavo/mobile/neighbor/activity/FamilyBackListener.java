/*
 * Back-button handler for the family list: inside the main frame it returns to the first tab,
 * otherwise it closes the activity.
 */
package com.drasavo.mobile.neighbor.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class FamilyBackListener extends ClickListener {
	private ExpandListFamilyActivity activity;

	FamilyBackListener(ExpandListFamilyActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		if (activity.isFrame) {
			activity.app.mainFrame.resetToFirstTab();
		} else {
			activity.finish();
		}
	}
}
