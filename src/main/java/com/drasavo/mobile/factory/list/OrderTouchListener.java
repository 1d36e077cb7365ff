package com.drasavo.mobile.factory.list;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.common.BaseTouchListener;
import com.drasavo.mobile.jdwx.order.activity.OrderActivity;

/**
 * Opens OrderActivity for the tapped button's factory, passing "factoryId".
 */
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
				// Types 1 to 4 all open the same activity; any other type opens nothing.
				switch (tag.type) {
				case 1:
					intent = new Intent(this.adapter.app.getContext(),
							OrderActivity.class);
					break;
				case 2:
					intent = new Intent(this.adapter.app.getContext(),
							OrderActivity.class);
					break;
				case 3:
					intent = new Intent(this.adapter.app.getContext(),
							OrderActivity.class);
					break;
				case 4:
					intent = new Intent(this.adapter.app.getContext(),
							OrderActivity.class);
					break;
				}
				if (intent != null) {			
					intent.putExtra("factoryId", tag.factoryId);
					this.adapter.app.getContext().startActivity(intent);
				}
				// Returns true on ACTION_UP even when no activity was started.
				return true;
			}
			return false;
		} catch (Exception ex) {
			adapter.app.handleException(ex);
		}
		return true;
	}
}
