/*
 * Passes a click on IssueActivity's publish button to its submit method; the clicked view is not
 * used.
 */
package com.drasavo.mobile.shuoshuo.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 发布按钮监听
 */
final class IssueSubmitListener extends ClickListener {
	private IssueActivity activity;

	IssueSubmitListener(IssueActivity activity) {
		this.activity = activity;
	}

	// 点击事件处理
	@Override
	protected final void handleClick(View v) {
		activity.submit();
	}
}
