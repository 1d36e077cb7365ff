/*
 * On the refuse button of a friend request, reports the decision for the request held on the
 * adapter and then dismisses the object kept in the adapter's dialog field.
 */
package com.drasavo.mobile.activity.adapter;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 拒绝按钮监听器
 * 
 * @ClassName FriendRefuseClickListener
 * 
 */
final class FriendRefuseClickListener extends ClickListener {
	private FriendRequestTouchListener touchListener;

	FriendRefuseClickListener(FriendRequestTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	protected void handleClick(View view) {
		// 2 is the code passed to operateContact for refusing; the accept listener passes 1.
		touchListener.adapter.fragment.operateContact(touchListener.adapter.holder.nid, 2, touchListener.adapter.holder.position);
		touchListener.adapter.dialog.dismiss();
	}
}
