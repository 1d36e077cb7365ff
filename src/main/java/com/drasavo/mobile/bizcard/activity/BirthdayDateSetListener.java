/*
 * Writes the date picked in the dialog, as year-month-day text, into the modify screen's birthday
 * field and onto its bizcard.
 */
package com.drasavo.mobile.bizcard.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
    private BirthdayPickClickListener owner;

    BirthdayDateSetListener(BirthdayPickClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Months arrive zero-based, so (2000, 2, 5) becomes "2000-3-5", with no zero padding.
        String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        owner.activity.birthdayInput.setText(date);
        owner.activity.bizcard.birthday = date;
    }
}
