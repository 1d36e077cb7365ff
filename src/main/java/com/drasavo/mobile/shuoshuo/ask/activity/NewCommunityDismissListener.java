package com.drasavo.mobile.shuoshuo.ask.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

@SuppressWarnings("unused")
final class NewCommunityDismissListener extends ClickListener {
	private NewCommunityActivity o;
	
	NewCommunityDismissListener(NewCommunityActivity activity) {
		super();
		this.o = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		NewCommunityActivity.takePhoto(o);
		o.pickerDialog.dismiss();
	}
}
