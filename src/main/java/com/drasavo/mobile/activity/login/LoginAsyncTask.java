/*
 * Runs DataSyncListener.saveFromFile on the owner's filePath in the background. When it finishes,
 * it posts one of two notify runnables to the owner's handler.
 */
package com.drasavo.mobile.activity.login;

import android.os.AsyncTask;

/**
 * 登录同步任务
 * 
 *
 */
final class LoginAsyncTask extends AsyncTask {

    final DataSyncListener owner;

    LoginAsyncTask(DataSyncListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        try {
            DataSyncListener.saveFromFile(owner, owner.filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The task result is always null and exceptions are only printed, so owner.success alone
        // picks the runnable.
        if (this.owner.success) {
            this.owner.handler.post(new ImageIdNotifyRunnable(this));
        } else {
            this.owner.handler.post(new ErrorNotifyRunnable(this));
        }
    }
}
