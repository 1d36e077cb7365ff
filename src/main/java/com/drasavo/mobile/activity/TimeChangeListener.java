/*
 * Copies the time chosen in a TimePicker into SelectTimeActivity's shared calendar for confirm to
 * read.
 */
package com.drasavo.mobile.activity;

import android.widget.TimePicker;

import java.util.Calendar;

final class TimeChangeListener implements TimePicker.OnTimeChangedListener {

    private SelectTimeActivity selectTimeActivity;

    TimeChangeListener(SelectTimeActivity activity) {
        this.selectTimeActivity = activity;
    }

    @Override
    public final void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // HOUR_OF_DAY takes the picker's 24-hour value, so 2:30 PM is stored as hour 14, minute
        // 30; the date fields are left for DateChangeListener.
        selectTimeActivity.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        selectTimeActivity.calendar.set(Calendar.MINUTE, minute);
    }
}
