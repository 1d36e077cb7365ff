/*
 * Writes the date picked for the end to both the form's end view and the authorization, in
 * zero-padded year-month-day form, so display and saved value match.
 */
package com.drasavo.mobile.auth.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class EndDateSetListener implements DatePickerDialog.OnDateSetListener{
	private VisitorEndDateClickListener clickListener;
	EndDateSetListener(VisitorEndDateClickListener listener){
		this.clickListener = listener;
	}

	@Override
	public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
		// DatePicker months are zero-based: month 0 and day 7 become "01" and "07".
		String endmonth = String.valueOf(month+1);
		String endday = String.valueOf(dayOfMonth);
		if(endmonth.length() == 1){
			endmonth = "0"+endmonth;
		}
		if(String.valueOf(dayOfMonth).length() == 1){
			endday = "0"+endday;
		}
		this.clickListener.activity.form.endTimeView.setText(year+"-"+endmonth+"-"+endday);
		this.clickListener.activity.authorization.setDateEnd(year+"-"+endmonth+"-"+endday);
	}

}
