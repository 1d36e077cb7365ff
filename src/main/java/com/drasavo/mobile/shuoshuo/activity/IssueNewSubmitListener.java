/*
 * Passes a click on IssueNewActivity's publish button to its submit method; the click adds no
 * logic of its own.
 */
package com.drasavo.mobile.shuoshuo.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 发布按钮监听
 */
final class IssueNewSubmitListener extends ClickListener {
	private IssueNewActivity activity;

	IssueNewSubmitListener(IssueNewActivity activity) {
		this.activity = activity;
	}

	// 点击事件处理
	@Override
	protected final void handleClick(View v) {
		activity.submit();
	}
}
