/*
 * Menu button listener that starts the order ListActivity; the import selects the order package,
 * since other listeners here start different classes named ListActivity.
 */
package com.drasavo.mobile.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.order.activity.ListActivity;

/**
 * 点击后进入订单列表页面
 */
final class OpenOrderListClickListener extends ClickListener {
	private MenuActivity activity;

	OpenOrderListClickListener(MenuActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		Intent intent = new Intent(this.activity, ListActivity.class);
		this.activity.startActivity(intent);
	}
}
