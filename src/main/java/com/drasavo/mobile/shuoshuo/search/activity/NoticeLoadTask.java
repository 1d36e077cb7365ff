/*
 * Reads the notices stored for the current community on a background thread and shows them as a
 * single page, unless the server result has already arrived or the screen is gone.
 */
package com.drasavo.mobile.shuoshuo.search.activity;

import android.os.AsyncTask;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.model.org.Notice;

import java.util.List;

final class NoticeLoadTask extends AsyncTask<Object, Object, Object> {
    private ListActivity activity;

    NoticeLoadTask(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Runs off the UI thread; the list it returns is handed to onPostExecute.
        return Notice.getByCommunityId(activity.app, activity.app.occupier.communityId);
    }

    @Override
    protected void onPostExecute(Object result) {
        @SuppressWarnings("unchecked")
        List<Object> notices = (List<Object>) result;

        // loading is false once onResult has shown server data, so the stored list must not
        // replace it.
        if (activity.loading == false || activity.listView == null) {
            return;
        }

        PagingParams result2 = new PagingParams();
        result2.items = notices;
        result2.total = 1;
        result2.page = 1;
        result2.pageSize = 1;
        // offset is the number of stored notices, so five stored notices give an offset of 5 on a
        // single page.
        result2.offset = (notices.size());
        activity.listView.setPageData(result2);
    }
}
