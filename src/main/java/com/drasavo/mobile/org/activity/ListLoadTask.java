/*
 * Queries organizations of the occupier's community in the background with the limit "0,10",
 * filtered by whether ListActivity is on its first tab, and shows them as the list's page data.
 */
package com.drasavo.mobile.org.activity;

import android.os.AsyncTask;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.model.org.Org;

import java.util.List;

final class ListLoadTask extends AsyncTask<Object, Void, Object> {
	private ListActivity activity;

	ListLoadTask(ListActivity activity) {this.activity = activity;}
	
	@SuppressWarnings("unchecked")
	@Override
	protected final Object doInBackground(Object[] params) {
		return Org.queryLimit(activity.app, activity.app.occupier.communityId, null, activity.isFirstTab, "0,10");
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object result) {
		List<Org> list = (List<Org>)result;
		// The result is applied only while listResult is null and pageList exists; otherwise it is
		// dropped.
		if(activity.listResult == null && activity.pageList!=null){
			PagingParams pr = new PagingParams();
			pr.items = list;pr.total = 0;pr.page=-1;pr.pageSize=10;pr.offset=0;
			activity.pageList.setPageData(pr);
		}
	}
}
