/*
 * On the accept button of a friend request, reports the decision for the request held on the
 * adapter and then dismisses the object kept in the adapter's dialog field.
 */
package com.drasavo.mobile.activity.adapter;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 接受按钮监听器
 * 
 * @ClassName FriendAcceptClickListener
 * 
 */
final class FriendAcceptClickListener extends ClickListener {
	private FriendRequestTouchListener touchListener;

	FriendAcceptClickListener(FriendRequestTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	protected void handleClick(View view) {
		// 1 is the code passed to operateContact for accepting; the refuse listener passes 2 for
		// the same request id and position.
		touchListener.adapter.fragment.operateContact(touchListener.adapter.holder.nid, 1, touchListener.adapter.holder.position);
		touchListener.adapter.dialog.dismiss();
	}
}
