/*
 * Fills the wx FactoryListFragment's list with locally queried factories of the fragment's wxType
 * while its first network page is pending. The query runs off the UI thread, and the result is
 * applied on the UI thread.
 */
package com.drasavo.mobile.jzfw.factory.activity;

import android.os.AsyncTask;

import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.model.wx.FactoryInfo;

import java.util.List;

final class WxListLoadTask extends AsyncTask {
	private FactoryListFragment fragment;

	WxListLoadTask(FactoryListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	protected final Object doInBackground(Object[] params) {
		App app = App.getInstance();
		// Asks for up to the first ten rows for the occupier's community and the fragment's
		// wxType, matching pageSize 10 below.
		return FactoryInfo.queryLimit(app, app.occupier.communityId, this.fragment.wxType, "0,10");
	}

	protected final void onPostExecute(Object data) {
		List dataList = (List) data;
		// Cached rows are shown only while the network page has not arrived yet.
		if (!this.fragment.loaded && !(this.fragment.listView == null)) {
			PagingParams pageParams = new PagingParams();
			pageParams.items = dataList;
			pageParams.total = 0;
			// Page -1 with total 0 marks a placeholder page that the first network page replaces.
			pageParams.page = -1;
			pageParams.pageSize = 10;
			pageParams.offset = 0;
			this.fragment.listView.setPageData(pageParams);
			this.fragment.listView.resetState();
		}
	}
}
