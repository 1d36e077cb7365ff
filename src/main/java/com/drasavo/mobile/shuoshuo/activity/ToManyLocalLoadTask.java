/*
 * Reads up to ten stored replies of the activity's parentId off the main thread, then shows them
 * as one page only if no network page has arrived yet, meaning shuoshuoData is still null, and the
 * activity is not destroyed.
 */
package com.drasavo.mobile.shuoshuo.activity;

import android.os.AsyncTask;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;

import java.util.List;

/**
 * 后台读取前10条说说并在尚无数据时显示
 */
final class ToManyLocalLoadTask extends AsyncTask {
	private ToManyListActivity activity;

	ToManyLocalLoadTask(ToManyListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// Yields the string "0,10" from a start of 0 and a count of 10.
		String strLimit = 0 + "," + 10;
		return Shuoshuo.getByShuoshuoIdLimit(activity.app, activity.parentId, null, strLimit);
	}

	@Override
	protected final void onPostExecute(Object result) {
		List list = (List) result;
		if (activity.shuoshuoData == null && activity.pageListView != null) {
			PagingParams shuoshuoData = new PagingParams();
			shuoshuoData.items = list;
			shuoshuoData.total = 1;
			shuoshuoData.page = 1;
			// pageSize is fixed at 10 even if fewer rows were read, and total 1 marks a single
			// page.
			shuoshuoData.pageSize = 10;
			shuoshuoData.offset = 0;
			activity.pageListView.setPageData(shuoshuoData);
			activity.pageListView.resetState();
		}
	}
}
