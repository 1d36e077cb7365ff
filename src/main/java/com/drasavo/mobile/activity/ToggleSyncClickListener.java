/*
 * Sync switch listener for MenuActivity: each click sets the app's syncOn flag to true, and no
 * click sets it back to false.
 */
package com.drasavo.mobile.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 设置同步开关操作
 */
final class ToggleSyncClickListener extends ClickListener {

    private MenuActivity activity;

    ToggleSyncClickListener(MenuActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final void handleClick(View v) {
        this.activity.app.syncOn = true;
    }
}
