package com.drasavo.mobile.shuoshuo.ask.activity;

import android.os.AsyncTask;

import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;

@SuppressWarnings("unused")
final class ShuoshuoLoadTask extends AsyncTask<Object, Object, Shuoshuo> {
	private AskShuoShuoDetailActivity o;
	
	ShuoshuoLoadTask(AskShuoShuoDetailActivity activity) {
		super();
		this.o = activity;
	}
	
	@Override
	protected Shuoshuo doInBackground(Object... params) {
		return Shuoshuo.getByShuoId(o.app, o.shuoshuoId);
	}
	
	@Override
	protected void onPostExecute(Shuoshuo result) {
		Shuoshuo shuoshuo = (Shuoshuo)result;
		// Binds only once: a post already set wins, and a null result is ignored.
		if (o.shuoshuo == null && shuoshuo != null) {
			o.shuoshuo = shuoshuo;
            o.bindShuoshuo();
        }
	}
}
