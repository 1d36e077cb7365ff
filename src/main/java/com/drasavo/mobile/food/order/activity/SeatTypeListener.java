/*
 * Makes the seat-type check boxes a single choice. Only the clicked box stays checked, and its
 * numeric tag becomes OrderActivity.seatType, which SubmitListener sends.
 */
package com.drasavo.mobile.food.order.activity;

import android.view.View;
import android.widget.CheckBox;

import com.drasavo.mobile.common.ClickListener;

import pub.android.util.ListUtils;

final class SeatTypeListener extends ClickListener {
	private OrderActivity activity;

	SeatTypeListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View view) {
		CheckBox selectedBox = (CheckBox) view;
		ListUtils.uncheckAll(activity.seatTypeBoxes);
		selectedBox.setChecked(true);

		activity.seatType = Integer.parseInt(selectedBox.getTag().toString());
	}

}
