/*
 * Starts the picture search from the confirm button. It joins the shown day with the begin and end
 * times into two "day HH:00" strings, as validateQuery does; only when validation passes does it
 * show the loading dialog and start CameraSearchTask with nid, and CameraActivity's onResult or
 * onError closes that dialog.
 */
package com.drasavo.mobile.camera.activity;

import android.view.View;

import com.drasavo.mobile.camera.task.CameraSearchTask;
import com.drasavo.mobile.common.ClickListener;

final class ConfirmClickListener extends ClickListener {
    private CameraActivity activity;

    ConfirmClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void handleClick(View view) {
        String day = activity.dayView.getText().toString();
        String beginTimeStr = activity.beginTimeView.getText().toString();
        String endTimeStr = activity.endTimeView.getText().toString();
        String beginTime = day + " " + beginTimeStr;
        String endTime = day + " " + endTimeStr;
        if (activity.validateQuery()) {
            activity.app.showLoadingDialog();
            new CameraSearchTask(activity, activity.nid, beginTime, endTime).checkNetwork();
        }
    }
}
