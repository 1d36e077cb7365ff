/*
 * When run, passes the errorMessage held by the task's owner to that owner's callback through
 * onError, tagged DataSynFromStreamListener.
 */
package com.drasavo.mobile.activity.login;

final class ErrorNotifyRunnable implements Runnable {

    private LoginAsyncTask task;

    ErrorNotifyRunnable(LoginAsyncTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.owner.callback.onError("DataSynFromStreamListener", task.owner.errorMessage);
    }

}
