/*
 * Opens a DatePickerDialog at the date now shown. The day text is parsed back with the yyyy-MM-dd
 * pattern into the activity's year, month and day; Date.getYear counts from 1900 and getMonth is
 * zero-based, which matches what the dialog expects. DateSetListener handles the picked date.
 */
package com.drasavo.mobile.camera.activity;

import android.app.DatePickerDialog;
import android.view.View;

import com.drasavo.mobile.R;
import com.drasavo.mobile.common.ClickListener;

import pub.util.DateUtils;

import java.util.Date;

final class DateClickListener extends ClickListener {
    final CameraActivity activity;

    DateClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void handleClick(View view) {
        String day = activity.dayView.getText().toString();
        if (day != null) {
            Date date = DateUtils.parse(day, "yyyy-MM-dd");
            activity.year = date.getYear() + 1900;
            activity.month = date.getMonth();
            activity.day = date.getDate();
        }
        // 创建一个DatePickerDialog实例
        // 设置初始日期
        DatePickerDialog dpd = new DatePickerDialog(activity,
                new DateSetListener(this), activity.year, activity.month, activity.day);
        dpd.setTitle(R.string.camera_setting_qxzrq);
        dpd.show();
    }
}
