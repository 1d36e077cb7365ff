/*
 * Copies the date chosen in a DatePicker into SelectTimeActivity's shared calendar, so
 * SelectTimeActivity.confirm reads the latest pick.
 */
package com.drasavo.mobile.activity;

import android.widget.DatePicker;

import java.util.Calendar;

final class DateChangeListener implements DatePicker.OnDateChangedListener {

    private SelectTimeActivity selectTimeActivity;

    DateChangeListener(SelectTimeActivity activity) {
        this.selectTimeActivity = activity;
    }

    @Override
    public final void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months are zero-based like Calendar.MONTH, so monthOfYear is stored
        // unchanged; the hour and minute fields are left for TimeChangeListener.
        selectTimeActivity.calendar.set(Calendar.YEAR, year);
        selectTimeActivity.calendar.set(Calendar.MONTH, monthOfYear);
        selectTimeActivity.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    }
}
