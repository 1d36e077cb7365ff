/*
 * On long press, shows the cursor in the notice content view and returns false, so the long click
 * is not consumed.
 */
package com.drasavo.mobile.authority.activity;

import android.view.View;

final class NoticeDetailLongClickListener implements View.OnLongClickListener {

	private NoticeDetailActivity activity;

	NoticeDetailLongClickListener(NoticeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View v) {
		activity.noticeContent.setCursorVisible(true);
		return false;
	}

}
