/*
 * Stops the refresh indicator on MainActivity's top panel when posted.
 */
package com.drasavo.mobile.activity;

final class MainRefreshRunnable implements Runnable {

    private MainActivity mainActivity;

    MainRefreshRunnable(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void run() {
        mainActivity.topPanel.setRefreshing(false);
    }

}
