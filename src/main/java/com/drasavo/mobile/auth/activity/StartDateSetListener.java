/*
 * Writes the date picked for the start to both the form's start view and the authorization, in
 * zero-padded year-month-day form, so display and saved value match.
 */
package com.drasavo.mobile.auth.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class StartDateSetListener implements DatePickerDialog.OnDateSetListener {
	private VisitorBeginDateClickListener clickListener;
	StartDateSetListener(VisitorBeginDateClickListener listener){
		this.clickListener = listener;
	}

	@Override
	public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
		// Month 11 from the picker becomes "12"; day 9 becomes "09".
		String startmonth = String.valueOf(month+1);
		String startday = String.valueOf(dayOfMonth);
		if(startmonth.length() == 1){
			startmonth = "0"+startmonth;
		}
		if(String.valueOf(dayOfMonth).length() == 1){
			startday = "0"+startday;
		}
		this.clickListener.activity.form.startTimeView.setText(year+"-"+startmonth+"-"+startday);
		this.clickListener.activity.authorization.setDateBegin(year+"-"+startmonth+"-"+startday);
	}

}
