/*
 * Loads list posts off the main thread and hands them to the list view as a single page.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.os.AsyncTask;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;

import java.util.List;

final class ListLoadTask extends AsyncTask<Object, Object, List<Shuoshuo>> {
	
	private ListActivity activity;

	ListLoadTask(ListActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected List<Shuoshuo> doInBackground(Object... params) {
        // Queries with the occupier's id and community, the current listType, 8, 0 and the range
        // "0,10". listType is read on the background thread when the task runs.
        return Shuoshuo.queryAskLimit(activity.app, activity.app.occupier.occupierId, activity.app.occupier.communityId, 8, activity.listType, 0, "0,10");
	}
	
	@Override
	protected void onPostExecute(List<Shuoshuo> result) {
		List<Shuoshuo> list = (List<Shuoshuo>) result;
		
	    // Results are dropped unless the activity is still loading and has its list view. The page
	    // is described as page 1 of 1 with offset equal to the item count, so 10 rows gives offset
	    // 10.
	    if (activity.loading && activity.listView != null) {
            PagingParams params = new PagingParams();
            params.items = list;
            params.total = 1;
            params.page = 1;
            params.pageSize = 1;
            params.offset = list.size();
            activity.listView.setPageData(params);
        }
		
	}
}
