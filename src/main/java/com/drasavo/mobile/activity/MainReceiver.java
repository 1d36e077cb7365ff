/*
 * Forwards every broadcast it receives to MainActivity.handleBroadcast.
 */
package com.drasavo.mobile.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MainReceiver extends BroadcastReceiver {

    private MainActivity mainActivity;

    MainReceiver(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The intent and action are not examined, so each broadcast this receiver is registered
        // for gets the same handling.
        mainActivity.handleBroadcast();
    }
}
