/*
 * Closes the camera query screen by finishing the CameraActivity it was given when the back button
 * is tapped.
 */
package com.drasavo.mobile.camera.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class CameraBackClickListener extends ClickListener {
    private CameraActivity activity;

    CameraBackClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void handleClick(View view) {
        activity.finish();
    }
}
