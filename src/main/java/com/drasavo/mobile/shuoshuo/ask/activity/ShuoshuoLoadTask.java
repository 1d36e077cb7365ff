/*
 * Fetches a single post by the detail activity's shuoshuoId off the main thread and binds it to
 * the screen.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.os.AsyncTask;

import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;

@SuppressWarnings("unused")
final class ShuoshuoLoadTask extends AsyncTask<Object, Object, Shuoshuo> {
	private AskShuoShuoDetailActivity activity;
	
	ShuoshuoLoadTask(AskShuoShuoDetailActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected Shuoshuo doInBackground(Object... params) {
		return Shuoshuo.getByShuoId(activity.app, activity.shuoshuoId);
	}
	
	@Override
	protected void onPostExecute(Shuoshuo result) {
		Shuoshuo shuoshuo = (Shuoshuo)result;
		// Only the first non-null result is kept, and a post already set on the activity is not
		// replaced. bindShuoshuo runs only after the field is filled.
		if (activity.shuoshuo == null && shuoshuo != null) {
			activity.shuoshuo = shuoshuo;
            activity.bindShuoshuo();
        }
	}
}
