/*
 * Writes the picked date into the day field as year-month-day with no zero padding, adding one to
 * the zero-based month, then runs validateQuery only for its warning toasts.
 */
package com.drasavo.mobile.camera.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    private DateClickListener owner;

    DateSetListener(DateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        owner.activity.dayView.setText(date);
        owner.activity.validateQuery();
    }
}
