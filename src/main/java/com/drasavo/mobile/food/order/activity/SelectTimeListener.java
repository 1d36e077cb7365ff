/*
 * Opens SelectTimeActivity with the current service time in milliseconds as the "time" extra.
 * Request code 1 routes the answer to OrderActivity.onActivityResult, which rejects past times.
 */
package com.drasavo.mobile.food.order.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.activity.SelectTimeActivity;
import com.drasavo.mobile.common.ClickListener;

final class SelectTimeListener extends ClickListener {
	private OrderActivity activity;

	SelectTimeListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View view) {

		Intent intent = new Intent(activity, SelectTimeActivity.class);

		intent.putExtra("time", activity.serviceDate.getTime());

		activity.startActivityForResult(intent, 1);
	}

}
