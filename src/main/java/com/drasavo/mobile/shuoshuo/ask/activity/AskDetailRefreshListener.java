/*
 * Click handler that closes the detail screen through finishWithResult, so the activity decides
 * what result its caller receives.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

@SuppressWarnings("unused")
final class AskDetailRefreshListener extends ClickListener {

	private AskShuoShuoDetailActivity activity;
	
	AskDetailRefreshListener(AskShuoShuoDetailActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		activity.finishWithResult();
	}
}
