/*
 * Reloads page 1 on click through the activity's loadPage, which shows the loading indicator;
 * onResult then replaces the list rather than appending.
 */
package com.drasavo.mobile.shuoshuo.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 刷新按钮监听
 */
final class ToManyRefreshListener extends ClickListener {
	private ToManyListActivity activity;

	ToManyRefreshListener(ToManyListActivity activity) {
		this.activity = activity;
	}

	// 点击事件处理
	@Override
	protected final void handleClick(View v) {
		activity.loadPage(1);
	}
}
