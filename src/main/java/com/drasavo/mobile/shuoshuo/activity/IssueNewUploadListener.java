/*
 * On click, hands the activity's pendingUpload field to IssueNewActivity.access$200; the field is
 * read at click time, so its value then is what gets passed.
 */
package com.drasavo.mobile.shuoshuo.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 上传监听
 */
final class IssueNewUploadListener extends ClickListener {
	private IssueNewActivity activity;

	IssueNewUploadListener(IssueNewActivity activity) {
		this.activity = activity;
	}

	// 点击事件处理
	@Override
	protected final void handleClick(View v) {
		IssueNewActivity.access$200(activity, activity.pendingUpload);
	}
}
