/*
 * Loads the logged-in occupier's authority bizcard relations off the main thread and shows them in
 * the list view. When no occupier is logged in, doInBackground returns an empty list, which clears
 * the list and shows a total of 0.
 */
package com.drasavo.mobile.authority.activity;

import android.os.AsyncTask;

import com.drasavo.mobile.app.badge.NoticeCounts;
import com.drasavo.mobile.app.model.authority.AuthorityBizcardRel;

import java.util.ArrayList;
import java.util.List;

final class AuthorityListLoadTask extends AsyncTask<Object, Object, Object> {

	private AuthorityListActivity activity;

	AuthorityListLoadTask(AuthorityListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		List<AuthorityBizcardRel> list = new ArrayList<AuthorityBizcardRel>();
		if (activity.app.occupier != null) {
			list = AuthorityBizcardRel.getByLogin(activity.app, activity.app.occupier.occupierId, activity.app.occupier.communityId);
		}
		return list;
	}

	@Override
	protected final void onPostExecute(Object result) {
		List<AuthorityBizcardRel> list = (List<AuthorityBizcardRel>) result;
		// Skips the update when the activity's list view is null.
		if (activity.listView != null) {
			activity.items = new ArrayList<NoticeCounts>();
			NoticeCounts nc;
			for (AuthorityBizcardRel bcr : list) {
				nc = new NoticeCounts();
				// NoticeCounts is used as a holder here: noticeCount is the bizcardId,
				// messageCount the occupierId and promoCount the role.
				nc.noticeCount = bcr.bizcardId;
				nc.messageCount = bcr.occupierId;
				nc.promoCount = bcr.role;
				activity.items.add(nc);
			}
			activity.listView.setItems(activity.items);
			activity.currentCountView.setText("0");
			// The closing parenthesis is part of the shown total, so 3 relations give the text 3).
			activity.totalCountView.setText(list.size() + ")");
		}
	}
}
