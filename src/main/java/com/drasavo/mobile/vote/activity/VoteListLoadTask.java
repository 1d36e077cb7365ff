/*
 * Background task that reads up to ten vote-list entries through VoteListData.queryLimit and wraps
 * them as a first page for the list view. It applies that page only if the list activity has no
 * page data yet.
 */
package com.drasavo.mobile.vote.activity;

import android.os.AsyncTask;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.model.vote.VoteListData;

import java.util.List;

final class VoteListLoadTask extends AsyncTask {
	private VoteListActivity activity;

	VoteListLoadTask(VoteListActivity activity2) {
		this.activity = activity2;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		List voteList = VoteListData.queryLimit(
				activity.app, "0,10");
		PagingParams pgParams = new PagingParams();

		pgParams.items = voteList;
		pgParams.total = 0;
		// total, page and offset are fixed values here, not counts taken from the query.
		pgParams.page = -1;
		pgParams.pageSize = 10;
		pgParams.offset = 0;
		return pgParams;
	}

	@Override
	protected final void onPostExecute(Object result) {

		PagingParams pgParams = (PagingParams) result;

		// Skipped when pageData is already set or the list view is null, so an existing pageData
		// always wins over this result.
		if (activity.pageData == null && activity.listView != null) {

			activity.listView.setPageData(pgParams);
			activity.listView.resetState();
		}

	}
}
