/*
 * On finger-up, opens ShowActivity from the app's current activity with no extras and reports the
 * touch as consumed. Every other action returns false and does nothing; the owner adapter is used
 * only to reach the app.
 */
package com.drasavo.mobile.neighbor.adapter;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.bizcard.activity.ShowActivity;
import com.drasavo.mobile.common.BaseTouchListener;

final class ShowCardTouchListener extends BaseTouchListener {
	private NeighborListAdapter owner;

	ShowCardTouchListener(NeighborListAdapter owner) {
		this.owner = owner;
	}

	@Override
	protected final boolean handleTouch(View v, MotionEvent event) {
		boolean lock = false;
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Intent intent = new Intent(owner.app.getCurrentActivity(),
					ShowActivity.class);
			owner.app.getCurrentActivity().startActivity(intent);
			lock = true;
		}
		return lock;
	}
}
