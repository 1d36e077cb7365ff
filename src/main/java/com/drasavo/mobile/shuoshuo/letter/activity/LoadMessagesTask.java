/*
 * Reads the stored conversation with contactOccupierId in the background and gives it to the page
 * list. doInBackground queries Shuoshuo by contact and community and reverses the result.
 * onPostExecute runs on the UI thread and wraps the list in a PagingParams for pageListView.
 */
package com.drasavo.mobile.shuoshuo.letter.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;

import java.util.Collections;
import java.util.List;

final class LoadMessagesTask extends AsyncTask {
	
	private OneToOneActivity activity;
	
	LoadMessagesTask(OneToOneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final Object doInBackground(Object[] arg0) {
		Log.d("OneToOneActivity", "query");
		// Runs off the UI thread, reading activity fields that onCreate set before starting this
		// task.
		List<Shuoshuo> shuoshuos = Shuoshuo.getByLetterOccupierId(activity.app, activity.contactOccupierId, activity.app.occupier.communityId);
		Log.d("OneToOneActivity", "shuoshuos" + shuoshuos.size());
		// Stored newest first as the server sends them; shown oldest first like a loaded page.
		Collections.reverse(shuoshuos);
		return shuoshuos;
	}
	
	@Override
	protected final void onPostExecute(Object list) {
		List<Shuoshuo> shuoshuosNew = (List<Shuoshuo>)list;

		// This step is skipped once a server page has arrived, because onResult sets pageData, so
		// local rows never replace it. It is also skipped after onDestroy has nulled pageListView.
		if (activity.pageData == null && activity.pageListView != null) {
			PagingParams page = new PagingParams();  
		    
			page.items = shuoshuosNew;
			page.total = 0;
			page.page = -1;
			page.pageSize = 10;
			page.offset = 0;
			
			activity.pageListView.setPageData(page);
			activity.pageListView.resetState();
		}
	}
}
