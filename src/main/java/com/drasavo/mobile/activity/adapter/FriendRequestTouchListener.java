/*
 * On a finger lift over a pending friend-request row, fills the layout notice_frienddialog with
 * the request text and wires its accept and refuse images to their listeners. The row's holder and
 * the created object are both stored on the adapter, which is how the two click listeners find the
 * request id, position and what to dismiss.
 */
package com.drasavo.mobile.activity.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.common.BaseTouchListener;

/**
 * 好友申请监听器
 * 
 * @ClassName FriendRequestTouchListener
 * 
 */
final class FriendRequestTouchListener extends BaseTouchListener {
	final NoticeAdapter adapter;

	FriendRequestTouchListener(NoticeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected boolean handleTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Saved on the adapter rather than locally because the accept and refuse listeners
			// read nid and position from adapter.holder when clicked.
			adapter.holder = (NoticeItemHolder) view.getTag();
			adapter.dialog = new com.android.a.a(adapter.context, R.layout.notice_frienddialog);
			TextView req_content = (TextView) adapter.dialog.findViewById(R.id.req_content);
			ImageView req_accept = (ImageView) adapter.dialog.findViewById(R.id.req_accept);
			ImageView req_refuse = (ImageView) adapter.dialog.findViewById(R.id.req_refuse);
			// content comes from the notice's content field, which holds null when the sync
			// response had no content.
			req_content.setText(adapter.holder.content);
			req_accept.setOnClickListener(new FriendAcceptClickListener(this));
			req_refuse.setOnClickListener(new FriendRefuseClickListener(this));
			adapter.dialog.show();
			return true;
		}
		return false;
	}

}
