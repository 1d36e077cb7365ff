/*
 * Loads the stored authorizations of the current occupier and community on a background thread. It
 * shows them as one page only if no server page has reached the activity and the activity is not
 * destroyed. The loading view is shown here; hiding it is left to the server callbacks.
 */
package com.drasavo.mobile.auth.activity;

import android.os.AsyncTask;
import android.view.View;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.model.auth.VisitorAuthorization;

import java.util.List;

final class AuthLogLoadTask extends AsyncTask {
	private AuthLogActivity activity;

	AuthLogLoadTask(AuthLogActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		this.activity.refreshButton.setVisibility(View.GONE);
		this.activity.loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return VisitorAuthorization.getByOccupierId(this.activity.app, this.activity.app.occupier.occupierId, this.activity.app.occupier.communityId);
	}

	@Override
	protected final void onPostExecute(Object result) {
		List<VisitorAuthorization> items = (List<VisitorAuthorization>) result;
		// With n stored items the page gets page 1, total 1, and both pageSize and offset n.
		if ((this.activity.pageResult == null) && (this.activity.listView != null)) {
			PagingParams pr = new PagingParams();
			pr.items = items;
			pr.total = 1;
			pr.page = 1;
			pr.pageSize = items.size();
			pr.offset = items.size();
			this.activity.listView.setPageData(pr);
		}
		
	}
}
