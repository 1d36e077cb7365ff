/*
 * Opens the camera chooser: nothing happens until a non-empty list has arrived, a single camera
 * only shows a toast since there is nothing to switch to, and two or more toggle the popup.
 */
package com.drasavo.mobile.camera.activity;

import android.view.View;
import android.widget.Toast;

import com.drasavo.mobile.common.ClickListener;

final class CameraTypeClickListener extends ClickListener {
    private CameraActivity activity;

    CameraTypeClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void handleClick(View v) {
        if (activity.cameras != null && activity.cameras.size() > 0) {
            if (activity.cameras.size() == 1) {
                Toast.makeText(activity, "当前只有一个摄像头!", 300).show();
            } else {
                activity.toggleTypePopup();
            }
        }
    }
}
