/*
 * Keeps SelectDateActivity's calendar in step with its date picker by copying the year, month and
 * day on each change.
 */
package com.drasavo.mobile.activity;

import java.util.Calendar;

import android.widget.DatePicker;

/**
 * 改日期响应事件
 * 
 */
final class DateChangedListener implements DatePicker.OnDateChangedListener {
	private SelectDateActivity activity;

	DateChangedListener(SelectDateActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		this.activity.calendar.set(Calendar.YEAR, year);
		// monthOfYear is zero-based, as Calendar.MONTH is, so it is stored unchanged; January
		// arrives as 0 and is kept as 0.
		this.activity.calendar.set(Calendar.MONTH, monthOfYear);
		this.activity.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	}
}
