/*
 * Opens the order screen for a factory when a touch on its order button ends. It picks one of four
 * order activities by the ButtonTag's type and passes the factory id. Other actions return false.
 * Any exception goes to the app's error reporter, and the touch then counts as handled.
 */
package com.drasavo.mobile.factory.list;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.common.BaseTouchListener;
import com.drasavo.mobile.jdwx.order.activity.OrderActivity;

final class OrderTouchListener extends BaseTouchListener {
	private FactoryListAdapter adapter;

	OrderTouchListener(FactoryListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected final boolean handleTouch(View view, MotionEvent event) {
		int action = event.getAction();

		try {
			if (action == MotionEvent.ACTION_UP) {
				ButtonTag tag=(ButtonTag) view.getTag();
				Intent intent = null;
				// Each type opens its own service's order screen, as DetailTouchListener does; any other
				// type opens nothing.
				switch (tag.type) {
				case 1:
					intent = new Intent(this.adapter.app.getCurrentActivity(),
							OrderActivity.class);
					break;
				case 2:
					intent = new Intent(this.adapter.app.getCurrentActivity(),
							com.drasavo.mobile.dnwx.order.activity.OrderActivity.class);
					break;
				case 3:
					intent = new Intent(this.adapter.app.getCurrentActivity(),
							com.drasavo.mobile.mqwx.order.activity.OrderActivity.class);
					break;
				case 4:
					intent = new Intent(this.adapter.app.getCurrentActivity(),
							com.drasavo.mobile.sdwx.order.activity.OrderActivity.class);
					break;
				}
				if (intent != null) {			
					// The key here is "factoryId", while the detail screen receives the same id
					// under "id".
					intent.putExtra("factoryId", tag.factoryId);
					this.adapter.app.getCurrentActivity().startActivity(intent);
				}
				return true;
			}
			return false;
		} catch (Exception ex) {
			adapter.app.reportError(ex);
		}
		return true;
	}
}
