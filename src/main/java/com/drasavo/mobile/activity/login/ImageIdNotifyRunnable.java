/*
 * When run, hands the owner's imageIds list reference to its callback through onResult, tagged
 * DataSynFromStreamListener.
 */
package com.drasavo.mobile.activity.login;

final class ImageIdNotifyRunnable implements Runnable {

    private LoginAsyncTask task;

    ImageIdNotifyRunnable(LoginAsyncTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.owner.callback.onResult("DataSynFromStreamListener", task.owner.imageIds);
    }

}
