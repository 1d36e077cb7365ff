/*
 * Date-picker callback that writes the chosen day into the creation screen's start-time field as
 * year-month-day text.
 */
package com.drasavo.mobile.vote.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class StartDateSetListener implements DatePickerDialog.OnDateSetListener {
	private VoteCreateActivity activity;

	StartDateSetListener(VoteCreateActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public final void onDateSet(DatePicker datePicker, int i, int j, int k) {

		// Months arrive zero-based from the picker, hence the added one; the parts are joined
		// without zero padding.
		String value = i + "-" + (j + 1) + "-" + k;

		activity.startTimeEdit.setText(value);
	}
}
