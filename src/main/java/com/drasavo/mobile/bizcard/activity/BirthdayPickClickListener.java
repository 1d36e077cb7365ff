/*
 * Opens a date picker seeded from the birthday field, or from the activity's calendar when the
 * field doesn't parse. The chosen date returns through BirthdayDateSetListener, which reaches the
 * activity through the field kept here.
 */
package com.drasavo.mobile.bizcard.activity;

import android.app.DatePickerDialog;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;
import pub.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

final class BirthdayPickClickListener extends ClickListener {
    final ModifyActivity activity;

    BirthdayPickClickListener(ModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void handleClick(View v) {
        String date = activity.birthdayInput.getText().toString();
        int y = activity.calendar.get(Calendar.YEAR);
        int m = activity.calendar.get(Calendar.MONTH);
        int d = activity.calendar.get(Calendar.DAY_OF_MONTH);
        // An empty or unparseable field keeps today's date.
        Date d2 = DateUtils.parse(date, "yyyy-MM-dd");
        if (d2 != null) {
            // Date counts years from 1900 and months from zero, and DatePickerDialog also takes
            // zero-based months, so only the year needs shifting.
            y = d2.getYear() + 1900;
            m = d2.getMonth();
            d = d2.getDate();
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new BirthdayDateSetListener(this), y, m, d);
        datePickerDialog.show();
    }
}
