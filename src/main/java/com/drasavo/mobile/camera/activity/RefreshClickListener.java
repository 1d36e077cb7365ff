/*
 * Reloads the snapshot on ScanActivity only once a camera has been chosen; nid stays -1 until
 * then, so taps do nothing.
 */
package com.drasavo.mobile.camera.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class RefreshClickListener extends ClickListener {
    private ScanActivity activity;

    RefreshClickListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void handleClick(View view) {
        if (activity.nid.intValue() != -1) {
            activity.loadSnap();
        }
    }
}
