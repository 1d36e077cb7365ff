package com.drasavo.mobile.shuoshuo.ask.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

@SuppressWarnings("unused")
final class ListReloadListener extends ClickListener {
	private ListActivity o;
	
	ListReloadListener(ListActivity activity) {
		super();
		this.o = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		o.loadPage(1);
	}
}
