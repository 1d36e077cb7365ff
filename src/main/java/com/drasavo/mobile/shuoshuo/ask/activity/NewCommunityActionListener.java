package com.drasavo.mobile.shuoshuo.ask.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

@SuppressWarnings("unused")
final class NewCommunityActionListener extends ClickListener {
	private NewCommunityActivity o;
	
	NewCommunityActionListener(NewCommunityActivity activity) {
		super();
		this.o = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		NewCommunityActivity.showPickerDialog(o);
	}
}
