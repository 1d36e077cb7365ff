/*
 * Handles the confirm button of the logout prompt on MainActivity: it marks the app as exiting,
 * releases services and closes the main screen.
 */
package com.drasavo.mobile.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

final class MainLogoutListener extends BaseDialogListener {

    private MainActivity mainActivity;

    MainLogoutListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    protected final void onDialogClick(DialogInterface dialog) {
        // The exiting flag is set first, so code that runs while the activity finishes can see
        // that the app is shutting down.
        mainActivity.app.exiting = true;
        mainActivity.releaseServices();
        mainActivity.finish();
    }
}
