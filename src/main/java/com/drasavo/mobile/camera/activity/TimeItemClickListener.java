/*
 * Sets the slot from a tapped hour row: position indexes the "0" to "23" strings, begin is
 * zero-padded below 10 and end is one hour later with 24 written as 00, so 7 gives 07:00 to 08:00
 * and 23 gives 23:00 to 00:00. It then hides the list, clears timeListShowing and runs
 * validateQuery for its toasts.
 */
package com.drasavo.mobile.camera.activity;

import android.view.View;
import android.widget.AdapterView;

final class TimeItemClickListener implements AdapterView.OnItemClickListener {
    private CameraActivity activity;

    TimeItemClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int beginTime = Integer.valueOf((String) activity.hours.get(position));
        String begin2 = "";
        if (beginTime < 10) {
            begin2 += "0";
            begin2 += beginTime;
        } else {
            begin2 += beginTime;
        }
        activity.beginTimeView.setText(begin2 + ":00");
        int endTime = beginTime + 1;
        String end2 = "";
        if (endTime < 10) {
            end2 += "0";
            end2 += endTime;
        } else if (endTime == 24) {
            end2 += "00";
        } else {
            end2 += endTime;
        }
        activity.endTimeView.setText(end2 + ":00");
        activity.timeListView.setVisibility(View.GONE);
        activity.timeListShowing = false;
        activity.validateQuery();
    }
}
