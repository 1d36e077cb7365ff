/*
 * Works like the call button: tapping the phone number text asks the app to confirm a call to the
 * factory's current tel.
 */
package com.drasavo.mobile.sdwx.factory.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class TelClickListener extends ClickListener {

	private DetailActivity activity;
	
	TelClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View view) {
		this.activity.app.showCallConfirm(this.activity.factory.tel, "确认要拔打该商家电话么？");
	}

}
