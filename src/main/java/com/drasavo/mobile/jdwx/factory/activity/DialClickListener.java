/*
 * Call-button handler that asks the app to confirm dialing the factory's phone number, read from
 * the activity when clicked.
 */
package com.drasavo.mobile.jdwx.factory.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class DialClickListener extends ClickListener
{
	private DetailActivity activity;

	DialClickListener(DetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v)
	{
		this.activity.app.showCallConfirm(this.activity.factoryInfo.tel, "确认要拔打该商家电话么？");
	}
}
