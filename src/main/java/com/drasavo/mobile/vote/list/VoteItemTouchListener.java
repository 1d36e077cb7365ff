/*
 * Opens a topic screen when a touch on a vote list row ends. A row whose status equals the literal
 * 未投票 opens VoteActivity, and any other status opens VoteResultActivity; both get the row's
 * topicId and remark as extras.
 */
package com.drasavo.mobile.vote.list;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.common.BaseTouchListener;
import com.drasavo.mobile.vote.activity.VoteActivity;
import com.drasavo.mobile.vote.activity.VoteResultActivity;

final class VoteItemTouchListener extends BaseTouchListener {

	private VoteListAdapter adapter;

	VoteItemTouchListener(VoteListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected final boolean handleTouch(View v, MotionEvent event) {

		boolean consumed = false;

		int action = event.getAction();

		switch (action) {

		case MotionEvent.ACTION_UP:
			// Relies on the row's tag being the VoteItemHolder that VoteListAdapter.createView
			// sets.
			VoteItemHolder holder = (VoteItemHolder) v.getTag();
			// A null status takes the else branch, so it also opens the result screen.
			if (holder.status != null && holder.status.equals("未投票")) {
				Intent intent = new Intent(adapter.app.getCurrentActivity(), VoteActivity.class);
				intent.putExtra("topicId", holder.topicId);
				intent.putExtra("remark", holder.remark);
				adapter.app.getCurrentActivity().startActivity(intent);
			} else {
				Intent intent = new Intent(adapter.app.getCurrentActivity(), VoteResultActivity.class);
				intent.putExtra("topicId", holder.topicId);
				intent.putExtra("remark", holder.remark);
				adapter.app.getCurrentActivity().startActivity(intent);
			}
			// Only ACTION_UP is reported as consumed; every other action returns false.
			consumed = true;
			break;
		}

		return consumed;
	}
}
