/*
 * Runnable that calls UpdateChecker.showUpdateDialog again; showUpdateDialog posts it with a
 * one-second delay to retry.
 */
package com.drasavo.mobile.app;

final class DelayedUpdateTask implements Runnable {
    private UpdateChecker owner;

    DelayedUpdateTask(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.showUpdateDialog();
    }
}
