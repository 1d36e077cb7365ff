/*
 * Closes ToManyListActivity on click by calling finish directly, with no confirmation step.
 */
package com.drasavo.mobile.shuoshuo.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 关闭按钮监听
 */
final class ToManyReturnListener extends ClickListener {
	private ToManyListActivity activity;

	ToManyReturnListener(ToManyListActivity activity) {
		this.activity = activity;
	}

	// 点击事件处理
	@Override
	protected final void handleClick(View v) {
		activity.finish();
	}
}
