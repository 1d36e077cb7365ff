/*
 * Writes the date picked in a DatePickerDialog into IssueNewActivity's createTimeEdit as
 * year-month-day text.
 */
package com.drasavo.mobile.shuoshuo.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 日期选择监听
 */
final class IssueNewDateSetListener implements DatePickerDialog.OnDateSetListener {
	private IssueNewActivity activity;

	IssueNewDateSetListener(IssueNewActivity activity) {
		this.activity = activity;
	}

	/**
	 * 日期回调
	 */
	@Override
	public final void onDateSet(DatePicker v, int year, int month, int day) {
		// DatePicker months start at 0, hence the +1; no padding is added, so month 0 and day 5
		// end in "-1-5".
		String date = year + "-" + (month + 1) + "-" + day;
		
		activity.createTimeEdit.setText(date);
	}
	

}
