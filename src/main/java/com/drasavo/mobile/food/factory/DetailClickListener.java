/*
 * Opens the detail screen for a touched factory list row, passing the factory id from the row's
 * FactoryViewHolder tag as the "id" extra.
 */
package com.drasavo.mobile.food.factory;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.common.BaseTouchListener;
import com.drasavo.mobile.food.activity.DetailActivity;

final class DetailClickListener extends BaseTouchListener {
	private FactoryListAdapter adapter;

	DetailClickListener(FactoryListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected boolean handleTouch(View view, MotionEvent event) {
		// Only ACTION_UP is acted on and consumed. A failed cast or start goes to reportError, yet
		// the event still counts as handled.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			try {
				FactoryViewHolder tag = (FactoryViewHolder) view.getTag();

				Intent intent = new Intent(adapter.app.getCurrentActivity(), DetailActivity.class);
				intent.putExtra("id", tag.factoryId);
				adapter.app.getCurrentActivity().startActivity(intent);
			} catch (Exception e) {
				adapter.app.reportError(e);
			}
			return true;
		}
		return false;
	}

}
