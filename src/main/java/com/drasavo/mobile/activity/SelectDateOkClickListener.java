/*
 * OK button of SelectDateActivity: hands the click to the activity's confirm method, and
 * DateChangedListener keeps the activity's calendar current.
 */
package com.drasavo.mobile.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 确定按钮响应事件
 * 
 */
final class SelectDateOkClickListener extends ClickListener {
	private SelectDateActivity activity;

	SelectDateOkClickListener(SelectDateActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		this.activity.confirm();
	}
}
