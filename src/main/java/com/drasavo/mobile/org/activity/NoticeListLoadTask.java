/*
 * Loads the organization's notices in the background, installs them as the notice list's page data
 * on DetailActivity, then calls loadPage(1).
 */
package com.drasavo.mobile.org.activity;

import android.os.AsyncTask;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.model.org.Notice;

import java.util.List;

final class NoticeListLoadTask extends AsyncTask<Object, Void, Object> {
	private DetailActivity activity;

	NoticeListLoadTask(DetailActivity activity) {this.activity = activity;}
	
	@SuppressWarnings("unchecked")
	@Override
	protected final Object doInBackground(Object[] params) {
		return Notice.getByOrgId(activity.app, activity.orgId);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object result) {
		List<Notice> list = (List<Notice>)result;
		if(activity.noticePageList!=null){
			PagingParams pr = new PagingParams();
			// offset is the count of loaded notices, so 4 notices give offset 4, with pageSize 10,
			// page -1 and total 0 as in the other detail loaders.
			pr.items = list;pr.total = 0;pr.page=-1;pr.pageSize=10;pr.offset=list.size();
			activity.noticePageList.setPageData(pr);
			
			activity.loadPage(1);
		}
	}
}
