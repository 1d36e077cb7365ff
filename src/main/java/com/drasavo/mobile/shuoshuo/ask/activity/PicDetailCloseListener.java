package com.drasavo.mobile.shuoshuo.ask.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

@SuppressWarnings("unused")
final class PicDetailCloseListener extends ClickListener {
	private PicDetailActivity o;
	
	PicDetailCloseListener(PicDetailActivity activity) {
		super();
		this.o = activity;
	}
	
	@Override
	public void handleClick(View v) {
		o.finish();
	}
}
