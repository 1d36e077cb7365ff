package com.drasavo.mobile.shuoshuo.ask.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

@SuppressWarnings("unused")
final class AskDetailRefreshListener extends ClickListener {

	private AskShuoShuoDetailActivity o;
	
	AskDetailRefreshListener(AskShuoShuoDetailActivity activity) {
		super();
		this.o = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		o.finishWithResult();
	}
}
