/*
 * On finger-up, opens ExpandListNeighborActivity from the app's current activity, passing the
 * adapter's isOwner value as the isframe extra. It always returns false, so the touch is never
 * reported as consumed.
 */
package com.drasavo.mobile.neighbor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.common.BaseTouchListener;
import com.drasavo.mobile.neighbor.activity.ExpandListNeighborActivity;

final class NeighborTouchListener extends BaseTouchListener {
	private NeighborListAdapter owner;

	NeighborTouchListener(NeighborListAdapter owner) {
		this.owner = owner;
	}

	@Override
	protected final boolean handleTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Activity activity = owner.app.getCurrentActivity();
			Intent intent = new Intent(activity,
					ExpandListNeighborActivity.class);
			intent.putExtra("isframe", owner.isOwner);
			activity.startActivity(intent);
		}
		return false;
	}
}
