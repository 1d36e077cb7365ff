/*
 * Shows or hides CameraActivity's hour list on each tap of the begin time, taking timeListShowing
 * as the current state; TimeItemClickListener also hides the list and clears that flag.
 */
package com.drasavo.mobile.camera.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class TimeToggleClickListener extends ClickListener {

    private CameraActivity activity;

    TimeToggleClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void handleClick(View v) {
        if (!activity.timeListShowing) {
            activity.timeListView.setVisibility(View.VISIBLE);
            activity.timeListShowing = true;
        } else {
            activity.timeListView.setVisibility(View.GONE);
            activity.timeListShowing = false;
        }
    }

}
