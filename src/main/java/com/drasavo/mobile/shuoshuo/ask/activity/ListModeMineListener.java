package com.drasavo.mobile.shuoshuo.ask.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

@SuppressWarnings("unused")
final class ListModeMineListener extends ClickListener {
	private ListActivity o;
	
	ListModeMineListener(ListActivity activity) {
		super();
		this.o = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		if (o.listType != 2) {
            if (o.listLoader != null) {
                o.listLoader.cancel();
                ListActivity.clearListLoader(o);
            }
            o.listType = 2;
            o.loadFirstPage();
            o.clearSearch();
            o.updateTitle();
            o.loadPage(1);
        }
	}
}
