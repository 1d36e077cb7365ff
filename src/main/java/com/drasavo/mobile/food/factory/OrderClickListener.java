/*
 * Opens the order screen for the factory whose OrderTag is on the touched order button, passing
 * its id as the "factoryId" extra that OrderActivity reads.
 */
package com.drasavo.mobile.food.factory;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.common.BaseTouchListener;
import com.drasavo.mobile.food.order.activity.OrderActivity;

final class OrderClickListener extends BaseTouchListener {
	private FactoryListAdapter adapter;

	OrderClickListener(FactoryListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected boolean handleTouch(View view, MotionEvent event) {
		// Only ACTION_UP starts the activity and is consumed; any exception goes to reportError,
		// while other actions return false.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			try {
				OrderTag tag = (OrderTag) view.getTag();
				Log.i("ListAdapter", "food list btnOrder onClick! factoryInfoId = " + tag.factoryId);
				Intent intent = new Intent(adapter.app.getCurrentActivity(), OrderActivity.class);
				intent.putExtra("factoryId", tag.factoryId);
				adapter.app.getCurrentActivity().startActivity(intent);
			} catch (Exception e) {
				adapter.app.reportError(e);
			}
			return true;
		}
		return false;
	}

}
