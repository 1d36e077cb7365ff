/*
 * Closes the list screen when its back control is clicked, by finishing the ListActivity passed in
 * at construction.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class BackClickListener extends ClickListener {
	private ListActivity activity;

	BackClickListener(ListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		activity.finish();
	}
}
