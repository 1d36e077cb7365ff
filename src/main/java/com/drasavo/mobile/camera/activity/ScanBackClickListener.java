/*
 * Ends ScanActivity when its back button is tapped.
 */
package com.drasavo.mobile.camera.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class ScanBackClickListener extends ClickListener {
    private ScanActivity activity;

    ScanBackClickListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void handleClick(View view) {
        activity.finish();
    }
}
