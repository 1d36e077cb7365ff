/*
 * Order-button handler that opens OrderActivity for the factory shown in its DetailActivity.
 */
package com.drasavo.mobile.dnwx.factory.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.dnwx.order.activity.OrderActivity;

final class OrderStartListener extends ClickListener {

	private DetailActivity detailActivity;

	OrderStartListener(DetailActivity detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	protected final void handleClick(View view) {
		Intent intent = new Intent(detailActivity, OrderActivity.class);
		// factoryId is read at click time, so it is the id from the launching intent, or -1 if
		// that had none.
		intent.putExtra("factoryId", detailActivity.factoryId);
		detailActivity.startActivity(intent);
	}

}
