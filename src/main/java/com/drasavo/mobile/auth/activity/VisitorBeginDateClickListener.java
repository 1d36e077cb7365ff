/*
 * Opens a date picker for the authorization start date, preset from the form's start-time field
 * when it holds a yyyy-MM-dd date, else from the activity's shared calendar; StartDateSetListener,
 * given this listener, handles the chosen date.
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
final class VisitorBeginDateClickListener extends ClickListener {
	
	final AuthActivity activity;

	VisitorBeginDateClickListener(AuthActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View view) {
		
		String dateBegin = activity.form.startTimeView.getText().toString();
		
		int year = activity.calendar.get(Calendar.YEAR);
		int month = activity.calendar.get(Calendar.MONTH);
		int day = activity.calendar.get(Calendar.DAY_OF_MONTH);
		if (StringUtils.isNotEmpty(dateBegin)) {
			Date date = DateUtils.parse(dateBegin, "yyyy-MM-dd");
			// getYear counts from 1900, so adding 1900 restores the full year; getMonth is
			// zero-based like DatePickerDialog's month, so it passes unchanged.
			year = date.getYear() + 1900;
			month = date.getMonth();
			day = date.getDate();
		}
		DatePickerDialog startDatePicker = new DatePickerDialog(activity, new StartDateSetListener(this), year, month, day);
		startDatePicker.show();
	}
	
}
