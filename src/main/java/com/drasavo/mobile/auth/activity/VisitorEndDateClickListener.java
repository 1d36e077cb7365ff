/*
 * Opens a date picker for the authorization end date, preset from the form's end-time field when
 * it holds a yyyy-MM-dd date, else from the activity's shared calendar, and hands the chosen date
 * to EndDateSetListener with this listener as its context.
 */
package com.drasavo.mobile.auth.activity;

import android.app.DatePickerDialog;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

import java.util.Calendar;
import java.util.Date;

import pub.util.DateUtils;
import pub.util.StringUtils;

/**
 * 
 * 授权日期点击事件
 *
 */
final class VisitorEndDateClickListener extends ClickListener {
	
	final AuthActivity activity;

	VisitorEndDateClickListener(AuthActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View view) {

		// Reads the end-time field, so the picker opens on the chosen end date when there is one.
		String dateEnd = activity.form.endTimeView.getText().toString();

		int year = activity.calendar.get(Calendar.YEAR);
		int month = activity.calendar.get(Calendar.MONTH);
		int day = activity.calendar.get(Calendar.DAY_OF_MONTH);
		if (StringUtils.isNotEmpty(dateEnd)) {
			Date date = DateUtils.parse(dateEnd, "yyyy-MM-dd");
			// Adding 1900 turns Date's year offset into a full year; the zero-based month already
			// matches what DatePickerDialog expects.
			year = date.getYear() + 1900;
			month = date.getMonth();
			day = date.getDate();
		}
		DatePickerDialog endDatePicker = new DatePickerDialog(activity,
				new EndDateSetListener(this), year, month, day);
		endDatePicker.show();
	}
	
}
