/*
 * Passes a click on IssueActivity's exit control to its confirmExit method; the clicked view is
 * ignored.
 */
package com.drasavo.mobile.shuoshuo.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 退出按钮监听
 */
final class IssueExitListener extends ClickListener {
	private IssueActivity activity;

	IssueExitListener(IssueActivity activity) {
		this.activity = activity;
	}

	// 点击事件处理
	@Override
	protected final void handleClick(View v) {
		activity.confirmExit();
	}
}
