/*
 * Opens a factory's detail screen when a touch on a list row ends. It reads the row's ViewHolder
 * from the view tag, picks one of four detail activities by the holder's type, and passes the
 * factory id as the "id" extra.
 */
package com.drasavo.mobile.factory.list;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.common.BaseTouchListener;
import com.drasavo.mobile.jdwx.factory.activity.DetailActivity;

final class DetailTouchListener extends BaseTouchListener {
	private FactoryListAdapter adapter;

	DetailTouchListener(FactoryListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected final boolean handleTouch(View view, MotionEvent event) {
		int action = event.getAction();

		try {
			if (action == MotionEvent.ACTION_UP) {
				ViewHolder holder = (ViewHolder) view.getTag();
				Intent intent = null;
				// A null type fails to unbox and is caught below. Types other than 1 to 4 leave
				// intent null, so nothing opens but the touch still counts as handled.
				switch (holder.type) {
				case 1:
					intent = new Intent(this.adapter.app.getCurrentActivity(),
							DetailActivity.class);
					break;
				case 2:
					intent = new Intent(this.adapter.app.getCurrentActivity(),
							com.drasavo.mobile.dnwx.factory.activity.DetailActivity.class);
					break;
				case 3:
					intent = new Intent(this.adapter.app.getCurrentActivity(),
							com.drasavo.mobile.mqwx.factory.activity.DetailActivity.class);
					break;
				case 4:
					intent = new Intent(this.adapter.app.getCurrentActivity(),
							com.drasavo.mobile.sdwx.factory.activity.DetailActivity.class);
					break;
				}
				if (intent != null) {
					intent.putExtra("id", holder.factoryId);
					this.adapter.app.getCurrentActivity().startActivity(intent);
				}
				return true;
			}
			// Only the lift (ACTION_UP) is handled here; every other action returns false.
			return false;
		} catch (Exception ex) {
			// Any failure is passed to the app's error reporter, and the touch is then reported as
			// handled.
			adapter.app.reportError(ex);
		}
		return true;
	}
}
