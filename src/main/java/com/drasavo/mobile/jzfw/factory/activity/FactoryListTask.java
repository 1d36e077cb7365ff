/*
 * Runs FactoryInfo.queryLimit off the main thread for the occupier's community and, on the main
 * thread, puts the returned rows into the fragment's list as a first page. It does this only while
 * the fragment's loaded flag is false and its list view still exists, so a page that has already
 * loaded is not overwritten.
 */
package com.drasavo.mobile.jzfw.factory.activity;

import android.os.AsyncTask;

import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.model.jzfw.FactoryInfo;

import java.util.List;

final class FactoryListTask extends AsyncTask {
    private JzfwListFragment fragment;

    FactoryListTask(JzfwListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return FactoryInfo.queryLimit(App.getInstance(), App.getInstance().occupier.communityId, "0,10");
    }

    @Override
    protected final void onPostExecute(Object objects) {
        List factories = (List) objects;
        if(!fragment.loaded && fragment.pageListView != null) {
            PagingParams pagingParams = new PagingParams();
            pagingParams.items = factories;
            pagingParams.total = 0;
            // Marks the page as -1 with a total of 0; the list's state is reset right after the
            // data is set.
            pagingParams.page = -1;
            pagingParams.pageSize = 10;
            pagingParams.offset = 0;

            fragment.pageListView.setPageData(pagingParams);
            fragment.pageListView.resetState();
        }
    }
}
