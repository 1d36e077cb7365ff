/*
 * Title tap handler that reaches the activity through the UnitLoadTask that attached it, and
 * toggles the unit popup only when more than one unit is known.
 */
package com.drasavo.mobile.fee.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class TitleClickListener extends ClickListener {

	private UnitLoadTask unitTask;

	TitleClickListener(UnitLoadTask unitTask) {
		this.unitTask = unitTask;
	}

	@Override
	protected final void handleClick(View v) {
		if (unitTask.activity.unitList != null && unitTask.activity.unitList.size() > 1) {
			unitTask.activity.toggleUnitPopup();
		}
	}
}
