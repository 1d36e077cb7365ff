/*
 * Turns each hour string into an hour label row, padding single digits: "7" becomes "07:00" and
 * "15" becomes "15:00".
 */
package com.drasavo.mobile.camera.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.common.adapter.ItemListAdapter;

/**
 * 时段
 * 
 */
public final class TimeAdapter extends ItemListAdapter {

	@Override
	public final View createView(int position, Object item, ViewGroup parent) {
		String view = (String) item;
		TimeHolder holder = new TimeHolder(this);
		View v = inflater.inflate(R.layout.camera_time_item, null);
		holder.timeView = (TextView) v.findViewById(R.id.time_text);
		// Integer.valueOf throws NumberFormatException on a string that is not a whole number.
		int time = Integer.valueOf(view);
		if (time < 10) {
			holder.timeView.setText("0" + time + ":00");
		} else {
			holder.timeView.setText(time + ":00");
		}
		v.setTag(holder);
		return v;
	}

	@Override
	public final void bindView(int position, View view) {

	}
}
