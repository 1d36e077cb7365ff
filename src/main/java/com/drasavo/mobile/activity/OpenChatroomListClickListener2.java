/*
 * Menu button listener that starts the ListActivity imported from the shuoshuo.chatroom package;
 * other listeners here start different classes of the same name.
 */
package com.drasavo.mobile.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.shuoshuo.chatroom.activity.ListActivity;

final class OpenChatroomListClickListener2 extends ClickListener {
	private MenuActivity activity;

	OpenChatroomListClickListener2(MenuActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		Intent intent = new Intent(this.activity, ListActivity.class);
		this.activity.startActivity(intent);
	}
}
