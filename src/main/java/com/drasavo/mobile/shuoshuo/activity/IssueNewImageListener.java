/*
 * Handles a click on the image button by calling IssueNewActivity.access$1500 with the owning
 * activity; the clicked view is not used.
 */
package com.drasavo.mobile.shuoshuo.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 图片按钮监听
 */
final class IssueNewImageListener extends ClickListener {
	private IssueNewActivity activity;

	IssueNewImageListener(IssueNewActivity activity) {
		this.activity = activity;
	}

	// 点击事件处理
	@Override
	protected final void handleClick(View v) {
		IssueNewActivity.access$1500(activity);
	}
}
