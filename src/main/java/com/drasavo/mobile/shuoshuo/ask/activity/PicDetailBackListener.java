package com.drasavo.mobile.shuoshuo.ask.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

@SuppressWarnings("unused")
final class PicDetailBackListener extends ClickListener {
	private PicDetailActivity o;
	
	PicDetailBackListener(PicDetailActivity activity) {
		super();
		this.o = activity;
	}

	@Override
	protected void handleClick(View v) {
		this.o.finish();
	}
}
