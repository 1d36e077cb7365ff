/*
 * Fetches the post with the detail screen's shuoshuoId off the main thread, then stores it on that
 * screen and shows it.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.os.AsyncTask;

import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;

final class LoadShuoshuoTask extends AsyncTask {

	private CommuityShuoShuoDetailActivity activity;

	LoadShuoshuoTask(CommuityShuoShuoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return Shuoshuo.getByShuoId(activity.app, activity.shuoshuoId);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Shuoshuo shuoshuo = (Shuoshuo) result;
		// Only the first non-null result is kept; a null result or an already loaded post leaves
		// the screen unchanged.
		if (activity.shuoshuo == null && shuoshuo != null) {
			activity.shuoshuo = shuoshuo;
			activity.showShuoshuo();
		}
	}
}
