/*
 * Fills ListActivity's list from locally queried factories while the first network page is
 * pending. The query runs off the UI thread, and the result is applied on the UI thread.
 */
package com.drasavo.mobile.jzfw.factory.activity;

import android.os.AsyncTask;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.model.jzfw.FactoryInfo;

import java.util.List;

final class ListLoadTask extends AsyncTask {
	private ListActivity activity;

	ListLoadTask(ListActivity activity) {
		super();
		this.activity = activity;
	}

	protected final Object doInBackground(Object[] params) {
		// Asks for up to the first ten rows for the occupier's community, matching pageSize 10 and
		// offset 0 below.
		return FactoryInfo.queryLimit(this.activity.app, this.activity.app.occupier.communityId, "0,10");
	}

	protected final void onPostExecute(Object data) {
		List dataList = (List) data;
		// Cached rows are shown only while the network page has not arrived yet.
		if (!this.activity.loaded && this.activity.pageListView != null) {
			PagingParams pageParams = new PagingParams();
			pageParams.items = dataList;
			pageParams.total = 0;
			// Page -1 with total 0 marks a placeholder page; the network page 1 replaces it in
			// onResult.
			pageParams.page = -1;
			pageParams.pageSize = 10;
			pageParams.offset = 0;
			this.activity.pageListView.setPageData(pageParams);
			this.activity.pageListView.resetState();
		}
	}
}
