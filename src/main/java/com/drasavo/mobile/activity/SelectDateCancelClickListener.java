/*
 * Cancel button of SelectDateActivity: finishes the page without calling confirm, so the date held
 * in the calendar is not confirmed.
 */
package com.drasavo.mobile.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 取消按钮响应事件
 * 
 */
final class SelectDateCancelClickListener extends ClickListener {
	private SelectDateActivity activity;

	SelectDateCancelClickListener(SelectDateActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		this.activity.finish();
	}
}
