/*
 * Asks the app to confirm a call to the factory's phone number, which is read from the activity at
 * click time, so the most recently bound details are used.
 */
package com.drasavo.mobile.sdwx.factory.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class CallClickListener extends ClickListener {

	private DetailActivity activity;
	
	CallClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View view) {
		this.activity.app.showCallConfirm(this.activity.factory.tel, "确认要拔打该商家电话么？");
	}

}
