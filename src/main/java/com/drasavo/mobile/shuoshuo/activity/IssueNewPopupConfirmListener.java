/*
 * Handles a click inside IssueNewActivity's popup by calling access$1800 on the activity and then
 * dismissing its popupWindow.
 */
package com.drasavo.mobile.shuoshuo.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 弹出窗口中的操作监听
 */
final class IssueNewPopupConfirmListener extends ClickListener {
	private IssueNewActivity activity;

	IssueNewPopupConfirmListener(IssueNewActivity activity) {
		this.activity = activity;
	}

	// 点击事件处理
	@Override
	protected final void handleClick(View v) {
		
		// Runs before the dismissal, so the popup is still showing while this call works.
		IssueNewActivity.access$1800(activity);

		// 消失
		activity.popupWindow.dismiss();
	}
}
