/*
 * Makes the service-time boxes a single choice and turns the clicked box's tag, in minutes after
 * baseDate, into the service time. E.g. tag 750 gives 12:30 on the creation day; setServiceTime
 * lifts past times to now.
 */
package com.drasavo.mobile.food.order.activity;

import android.view.View;
import android.widget.CheckBox;

import com.drasavo.mobile.common.ClickListener;

import pub.android.util.ListUtils;
import pub.util.DateUtils;

import java.util.Date;

final class ServiceTimeListener extends ClickListener {
	private OrderActivity activity;

	ServiceTimeListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View view) {
		ListUtils.uncheckAll(activity.serviceTimeBoxes);
		CheckBox b = (CheckBox) view;
		b.setChecked(true);

		Integer minutes = Integer.parseInt(b.getTag().toString());

		Date d = DateUtils.addMinutes(activity.baseDate, minutes);

		activity.setServiceTime(d);
	}
}
