/*
 * Click handler that asks the app to show a call confirmation for the phone number of the factory
 * shown in its DetailActivity.
 */
package com.drasavo.mobile.dnwx.factory.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class CallConfirmListener extends ClickListener {

	private DetailActivity detailActivity;

	CallConfirmListener(DetailActivity detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	protected final void handleClick(View view) {
		detailActivity.app.showCallConfirm(detailActivity.factoryInfo.tel, "确认要拔打该商家电话么？");
	}

}
