/*
 * Date-picker callback that writes the chosen day into the creation screen's end-time field as
 * year-month-day text.
 */
package com.drasavo.mobile.vote.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class EndDateSetListener implements DatePickerDialog.OnDateSetListener {
	private VoteCreateActivity activity;

	EndDateSetListener(VoteCreateActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public final void onDateSet(DatePicker datePicker, int i, int j, int k) {
		// The picker's month is zero-based, so one is added; no zero padding is applied, so month
		// index 2 yields "3" rather than "03".
		String value = i + "-" + (j + 1) + "-" + k;

		activity.endTimeEdit.setText(value);
	}
}
