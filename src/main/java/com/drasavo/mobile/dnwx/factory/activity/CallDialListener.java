/*
 * Call-button handler doing the same as CallConfirmListener: it shows the app's call confirmation
 * for the DetailActivity's factory phone number.
 */
package com.drasavo.mobile.dnwx.factory.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class CallDialListener extends ClickListener {

	private DetailActivity detailActivity;

	CallDialListener(DetailActivity detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	protected final void handleClick(View view) {
		detailActivity.app.showCallConfirm(detailActivity.factoryInfo.tel, "确认要拔打该商家电话么？");
	}

}
