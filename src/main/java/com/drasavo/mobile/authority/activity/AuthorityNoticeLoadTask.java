/*
 * Reads the first notices from the local store off the main thread and shows them as the notice
 * list's opening page. The 6 and 0 passed to queryLimit are the type and shuoshuoType values that
 * ShuoshuoListListener gives the bulletins it parses.
 */
package com.drasavo.mobile.authority.activity;

import android.os.AsyncTask;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;

import java.util.List;

final class AuthorityNoticeLoadTask extends AsyncTask<Object, Object, Object> {

	private AuthorityNoticeActivity activity;
	
	AuthorityNoticeLoadTask(AuthorityNoticeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return Shuoshuo.queryLimit(activity.app, activity.app.occupier.occupierId, activity.app.occupier.communityId, 6, 0, "0,10");
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		List<Shuoshuo> list = (List<Shuoshuo>) result;
		// Fills the list only while listData is still null and the page list view exists. Page -1,
		// total 0 and page size 10 are fixed values, not read from the query.
		if (activity.listData == null && activity.pageListView != null) {
			PagingParams paging = new PagingParams();
			paging.items = list;
			paging.total = 0;
			paging.page = -1;
			paging.pageSize = 10;
			paging.offset = 0;
			activity.pageListView.setPageData(paging);
			activity.pageListView.resetState();
		}
	}

}
