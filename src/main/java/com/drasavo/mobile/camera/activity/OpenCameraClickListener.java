/*
 * From the live snapshot screen, opens CameraActivity, where a day and an hour can be chosen to
 * browse past pictures.
 */
package com.drasavo.mobile.camera.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class OpenCameraClickListener extends ClickListener {
    private ScanActivity activity;

    OpenCameraClickListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void handleClick(View v) {
        Intent intent = new Intent(activity, CameraActivity.class);
        activity.startActivity(intent);
    }

}
