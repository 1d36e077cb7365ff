/*
 * Empties the post editor's text field on click; nothing else on the NewCommunityActivity changes.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class ClearTextClickListener extends ClickListener {
	private NewCommunityActivity activity;

	ClearTextClickListener(NewCommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		activity.contentEdit.setText("");
	}
}
