/*
 * Fetches the organization's posts for the occupier's community in the background, then stores
 * them as the post list's page data and calls loadPage(1) on DetailActivity.
 */
package com.drasavo.mobile.org.activity;

import android.os.AsyncTask;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;

import java.util.List;

final class DetailShuoshuoLoadTask extends AsyncTask<Object, Void, Object> {
	private DetailActivity activity;

	DetailShuoshuoLoadTask(DetailActivity activity) {this.activity = activity;}
	
	@SuppressWarnings("unchecked")
	@Override
	protected final Object doInBackground(Object[] params) {
		return Shuoshuo.getByOrgId(activity.app, activity.orgId, activity.app.occupier.communityId);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object result) {
		List<Shuoshuo> list = (List<Shuoshuo>)result;
		if(activity.shuoshuoPageList != null){
			PagingParams pr = new PagingParams();
			// offset matches the number of fetched posts, so 10 posts give offset 10; unlike the
			// member loader, no adapter fill follows.
			pr.items = list;pr.total = 0;pr.page=-1;pr.pageSize=10;pr.offset=list.size();
			activity.shuoshuoPageList.setPageData(pr);
			
			activity.loadPage(1);
		}
	}
}
