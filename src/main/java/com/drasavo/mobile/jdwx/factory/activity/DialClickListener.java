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
	protected final void onViewClick(View v)
	{
		// This uses the activity's current factoryInfo, which is only wired up after a non-empty
		// tel was bound.
		this.activity.app.dialWithConfirm(this.activity.factoryInfo.tel, "确认要拔打该商家电话么？");
	}
}
