/*
 * Opens IssueActivity to write a reply, passing the current parentId, and starts it for a result
 * with request code 0 so ToManyListActivity.onActivityResult can insert the new post.
 */
package com.drasavo.mobile.shuoshuo.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 说说按钮监听
 */
final class ToManySayListener extends ClickListener {
	private ToManyListActivity activity;

	ToManySayListener(ToManyListActivity activity) {
		this.activity = activity;
	}

	// 点击事件处理
	@Override
	protected final void handleClick(View v) {
		Intent intent = new Intent(activity, IssueActivity.class);
		intent.putExtra("parentId", activity.parentId);
		activity.startActivityForResult(intent, 0);
	}
}
