/*
 * Logs the app out when run; DataSyncListener posts it to its handler after a 403 error.
 */
package com.drasavo.mobile.activity.login;

final class ForbiddenRunnable implements Runnable {

    private DataSyncListener listener;

    ForbiddenRunnable(DataSyncListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.app.logout();
    }

}
