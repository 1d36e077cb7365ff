package com.drasavo.mobile.shuoshuo.ask.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

@SuppressWarnings("unused")
final class ListCreateListener extends ClickListener {
	private ListActivity o;
	
	ListCreateListener(ListActivity activity) {
		super();
		this.o = activity;
	}

	@Override
	protected void handleClick(View v) {
		Intent intent = new Intent(o, NewCommunityActivity.class);
        o.startActivity(intent);
	}
	
}
