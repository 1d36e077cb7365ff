/*
 * Handles the family screen's back button: when isFrame is set it switches the main frame back to
 * its first tab, otherwise it closes the activity.
 */
package com.drasavo.mobile.neighbor.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 单击返回按钮事件
 */
final class FamilyBackClick extends ClickListener {

	private ExpandListFamilyActivity activity;

	FamilyBackClick(ExpandListFamilyActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void handleClick(View v) {
		if (activity.isFrame) {
			activity.app.mainFrame.resetToFirstTab();
		} else {
			activity.finish();
		}
	}

}
