/*
 * On finger-up, shows a long toast saying the group has no members. It returns false for every
 * event, so the touch is never reported as consumed.
 */
package com.drasavo.mobile.neighbor.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.drasavo.mobile.common.BaseTouchListener;

final class NonMemberTouchListener extends BaseTouchListener {
	private NeighborListAdapter owner;

	NonMemberTouchListener(NeighborListAdapter owner) {
		this.owner = owner;
	}

	@Override
	protected final boolean handleTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Toast.makeText(owner.app.getCurrentActivity(), "该分组不存在会员!",
					Toast.LENGTH_LONG).show();
		}
		return false;
	}
}
