/*
 * Background load of fees of the activity's current type for the occupier and community, using the
 * limit string "0,10" and wrapped as one PagingParams page. doInBackground writes the activity's
 * feeList directly. onPostExecute appends the page only while no network page has been stored in
 * pageResult.
 */
package com.drasavo.mobile.fee.activity;

import android.os.AsyncTask;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.model.fee.FeeUtilities;

final class FeeLoadTask extends AsyncTask {

	private ListActivity activity;

	FeeLoadTask(ListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		PagingParams pageResult = new PagingParams();

		activity.feeList = FeeUtilities.getByTypeLimit(activity.app, activity.app.occupier.occupierId, activity.feeType, activity.app.occupier.communityId, "0,10");
		pageResult.items = activity.feeList;
		pageResult.total = 1;
		pageResult.page = 1;
		pageResult.pageSize = activity.feeList.size();
		pageResult.offset = activity.feeList.size();

		return pageResult;
	}

	@Override
	protected final void onPostExecute(Object result) {
		PagingParams pageResult = (PagingParams) result;
		if (activity.pageResult == null && activity.listView != null) {
			activity.listView.appendPageData(pageResult);
			activity.listView.showLoading();
		}
	}
}
