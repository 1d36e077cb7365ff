/*
 * Handles a click on the photo button by calling IssueNewActivity.access$100 with the owning
 * activity; the view is ignored.
 */
package com.drasavo.mobile.shuoshuo.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 拍照按钮监听
 */
final class IssueNewPhotoListener extends ClickListener {
	private IssueNewActivity activity;

	IssueNewPhotoListener(IssueNewActivity activity) {
		this.activity = activity;
	}

	// 点击事件处理
	@Override
	protected final void handleClick(View v) {
		IssueNewActivity.access$100(activity);
	}
}
