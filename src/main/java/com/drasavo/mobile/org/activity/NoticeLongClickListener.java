/*
 * Shows the cursor of the notice's content field on a long press; returning false leaves the event
 * unconsumed, so default long-press handling still runs.
 */
package com.drasavo.mobile.org.activity;

import android.view.View;

final class NoticeLongClickListener implements View.OnLongClickListener {
	private NoticeDetailActivity activity;

	NoticeLongClickListener(NoticeDetailActivity activity){this.activity = activity;}
	
	@Override
	public final boolean onLongClick(View v) {
		activity.contentEdit.setCursorVisible(true);
		return false;
	}
}
