/*
 * Reads up to ten stored votes of the occupier's community off the main thread, ordered by detail
 * then vid, both descending, and shows them as the vote list's opening page.
 */
package com.drasavo.mobile.authority.activity;

import android.os.AsyncTask;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.model.vote.VoteListData;

import java.util.List;

final class AuthorityVoteLoadTask extends AsyncTask<Object, Object, Object> {

	private AuthorityVoteActivity activity;

	AuthorityVoteLoadTask(AuthorityVoteActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return VoteListData.queryOrderDescLimit(activity.app, "detail desc , vid desc", "0,10", activity.app.occupier.communityId);
	}

	@Override
	protected final void onPostExecute(Object result) {
		List<VoteListData> list = (List<VoteListData>) result;
		// Fills the list only while voteListData is still null and the page list view exists. Page
		// -1, total 0 and page size 10 are fixed values here.
		if (activity.voteListData == null && activity.pageListView != null) {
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
