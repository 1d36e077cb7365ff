/*
 * Reads stored factories for the occupier's community on a background thread, then, back on the
 * main thread, hands them to the list as a placeholder page.
 */
package com.drasavo.mobile.food.activity;

import android.os.AsyncTask;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.model.food.FactoryInfo;

import java.util.List;

/**
 * Shows the locally stored factories until the first page arrives from the server.
 */
final class FactoryLoadTask extends AsyncTask<Void, Void, List> {
    private ListActivity activity;

    FactoryLoadTask(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final List doInBackground(Void[] voids) {
        return FactoryInfo.queryLimit(this.activity.app, this.activity.app.occupier.communityId,
                "0,10");
    }

    @Override
    protected final void onPostExecute(List factories) {
        // Skipped once a server page has arrived (loaded) or the activity was destroyed (pageList
        // nulled), so cached rows never overwrite a server result.
        if ((!this.activity.loaded) && (this.activity.pageList != null)) {
            PagingParams pagingParams = new PagingParams();
            pagingParams.items = factories;
            pagingParams.total = 0;
            // The placeholder carries page -1 and total 0 instead of server paging values, and the
            // list is then put back into its loading display.
            pagingParams.page = -1;
            pagingParams.pageSize = 10;
            pagingParams.offset = 0;
            this.activity.pageList.setPageData(pagingParams);
            this.activity.pageList.showLoading();
        }
    }
}
