/*
 * Phone-number text handler that, like the call button, asks the app to confirm dialing the
 * factory number read at click time.
 */
package com.drasavo.mobile.jdwx.factory.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class DialConfirmListener extends ClickListener
{
	private DetailActivity activity;

	DialConfirmListener(DetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v)
	{
		this.activity.app.showCallConfirm(this.activity.factoryInfo.tel, "确认要拔打该商家电话么？");
	}
}
