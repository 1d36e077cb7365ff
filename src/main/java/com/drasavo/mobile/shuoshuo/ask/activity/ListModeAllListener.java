package com.drasavo.mobile.shuoshuo.ask.activity;

import android.util.Log;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

@SuppressWarnings("unused")
final class ListModeAllListener extends ClickListener {
	private ListActivity o;
	
	ListModeAllListener(ListActivity activity) {
		super();
		this.o = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		if (o.listType != 1) {
            // A running loader is cancelled and state reset first, so late results do not mix in.
            if (o.listLoader != null) {
                Log.d("ListActivity", "listListener.cancel()");
                o.listLoader.cancel();
                ListActivity.clearListLoader(o);
            }
            o.listType = 1;
            o.loadFirstPage();
            o.clearSearch();
            o.updateTitle();
            o.loadPage(1);
        }
	}
}
