/*
 * Fills FoodListFragment's list from locally queried food factories while its first network page
 * is pending. The query runs off the UI thread, and the result is applied on the UI thread.
 */
package com.drasavo.mobile.jzfw.factory.activity;

import android.os.AsyncTask;

import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.model.food.FactoryInfo;

import java.util.List;

final class FoodLoadTask extends AsyncTask {
	private FoodListFragment fragment;

	FoodLoadTask(FoodListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	protected final Object doInBackground(Object[] params) {
		// Asks for up to the first ten rows for the current occupier's community, matching
		// pageSize 10 and offset 0 below.
		return FactoryInfo.queryLimit(App.getInstance(), App.getInstance().occupier.communityId, "0,10");
	}

	protected final void onPostExecute(Object data) {
		List dataList = (List) data;
		// Cached rows are shown only while the network page has not arrived yet.
		if (!this.fragment.loaded && this.fragment.pageListView != null) {
			PagingParams pageParams = new PagingParams();
			pageParams.items = dataList;
			pageParams.total = 0;
			// Page -1 marks these rows as a placeholder, and total 0 goes with it; any network
			// page 1 later replaces them because onResult replaces for page <= 1.
			pageParams.page = -1;
			pageParams.pageSize = 10;
			pageParams.offset = 0;
			this.fragment.pageListView.setPageData(pageParams);
			this.fragment.pageListView.resetState();
		}
	}
}
