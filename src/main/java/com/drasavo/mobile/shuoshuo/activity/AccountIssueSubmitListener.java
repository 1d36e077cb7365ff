/*
 * Passes a click on the publish button to the activity's submit method; the click itself carries
 * no other logic.
 */
package com.drasavo.mobile.shuoshuo.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 发布按钮监听
 */
final class AccountIssueSubmitListener extends ClickListener {
	private AccountIssueNewActivity activity;

	AccountIssueSubmitListener(AccountIssueNewActivity activity) {
		this.activity = activity;
	}

	// 点击事件处理
	@Override
	protected final void handleClick(View v) {
		activity.submit();
	}
}
