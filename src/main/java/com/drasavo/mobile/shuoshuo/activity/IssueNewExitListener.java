/*
 * Passes a click on IssueNewActivity's exit control to its confirmExit method; the clicked view is
 * not used.
 */
package com.drasavo.mobile.shuoshuo.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 退出按钮监听
 */
final class IssueNewExitListener extends ClickListener {
	private IssueNewActivity activity;

	IssueNewExitListener(IssueNewActivity activity) {
		this.activity = activity;
	}

	// 点击事件处理
	@Override
	protected final void handleClick(View v) {
		activity.confirmExit();
	}
}
