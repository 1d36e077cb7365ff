/*
 * Fetches a list of shuoshuo posts for the current occupier, community and the activity's type on
 * a background thread, then hands the list to the activity's paging list view as a single page.
 * The query arguments after the type are passed exactly as written.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.os.AsyncTask;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;

import java.util.List;

final class LoadShuoshuoTask2 extends AsyncTask {
    private ListActivity activity;

    LoadShuoshuoTask2(
            ListActivity chatroom
    ) {
        super();
        activity = chatroom;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return Shuoshuo.queryLimit(
                activity.app,
                activity.app.occupier.occupierId,
                activity.app.occupier.communityId,
                activity.type,
                0,
                "0,10"
        );
    }

    @Override
    protected final void onPostExecute(Object result) {
        List list = (List) result;
        // The result is dropped unless the activity's loading flag is set and its list view
        // exists.
        if (activity.loading && activity.pageListView != null) {
            PagingParams params = new PagingParams();
            params.items = list;
            params.total = 1;
            params.page = 1;
            params.pageSize = 1;
            // offset equals the number of items returned, so 10 posts give offset 10, while total,
            // page and pageSize stay fixed at 1.
            params.offset = list.size();
            activity.pageListView.setPageData(params);
        }
    }
}
