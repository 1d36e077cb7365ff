/*
 * Opens OrderActivity for this factory; the id travels under the "factoryId" extra, the same key
 * that SubmitClickListener reads back with getInt when it builds the order.
 */
package com.drasavo.mobile.sdwx.factory.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.sdwx.order.activity.OrderActivity;

final class OrderNavClickListener extends ClickListener {

	private DetailActivity activity;

	OrderNavClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View view) {
		Intent intent = new Intent(this.activity, OrderActivity.class);
		intent.putExtra("factoryId", this.activity.factoryId);
		this.activity.startActivity(intent);
	}

}
