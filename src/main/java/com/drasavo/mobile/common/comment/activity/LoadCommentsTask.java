/*
 * Reads the comments stored for the activity's factory and spec off the main thread. It then shows
 * them in the activity's list as a placeholder page, but only while commentData is still null. A
 * server page that has already arrived is therefore never overwritten.
 */
package com.drasavo.mobile.common.comment.activity;

import android.os.AsyncTask;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.model.common.comment.CommentInfo;

import java.util.List;

final class LoadCommentsTask extends AsyncTask {
    private ListActivity activity;

    LoadCommentsTask(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] voids){
        List commentsTemp = CommentInfo.getByFidSpecId(activity.app, activity.factoryId,activity.specId, null);
        return commentsTemp;
    }

    @Override
    protected final void onPostExecute(Object result) {
        List commentsTemp = (List)result;
        // Show the stored comments only while no page has come back from the request
        if (activity.commentData == null && activity.listView != null){
            PagingParams pd = new PagingParams();
            pd.items = commentsTemp;
            pd.total = 0;
            // A later page reply of 1 or less replaces this placeholder list wholesale in
            // ListActivity.onResult.
            pd.page = -1;
            pd.pageSize = 10;
            pd.offset =0;
            activity.listView.setPageData(pd);
            activity.listView.showLoading();
        }
    }


}
