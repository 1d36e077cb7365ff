package com.drasavo.mobile.shuoshuo.ask.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

@SuppressWarnings("unused")
final class AskDetailReloadListener extends ClickListener {
private AskShuoShuoDetailActivity o;
	
	AskDetailReloadListener(AskShuoShuoDetailActivity activity) {
		super();
		this.o = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		o.loadPage(1);
	}
}
