/*
 * Loads the organization's business-card links off the main thread, then hands them to
 * DetailActivity's member list as page data, fills the member adapter and requests page 1.
 */
package com.drasavo.mobile.org.activity;

import android.os.AsyncTask;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.model.org.OrgBizcardRel;

import java.util.List;

final class DetailBizcardLoadTask extends AsyncTask<Object, Void, Object> {
	private DetailActivity activity;

	DetailBizcardLoadTask(DetailActivity activity) {this.activity = activity;}
	
	@SuppressWarnings("unchecked")
	@Override
	protected final Object doInBackground(Object[] params) {
		return OrgBizcardRel.getByOrgId(activity.app, activity.orgId);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object result) {
		List<OrgBizcardRel> list = (List<OrgBizcardRel>)result;
		// Skipped when the member list view is not set up, so neither the adapter nor loadPage(1)
		// is touched.
		if(activity.memberPageList!=null){
			PagingParams pr = new PagingParams();
			// offset equals the number of loaded items, so 7 links give offset 7; page is -1 and
			// total 0.
			pr.items = list;pr.total = 0;pr.page=-1;pr.pageSize=10;pr.offset=list.size();
			activity.memberPageList.setPageData(pr);
			activity.fillMemberAdapter(pr);
			
			activity.loadPage(1);
		}
	}
}
