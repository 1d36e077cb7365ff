/*
 * Builds each entry-record row from a Sourcerecord: the name, the card code in parentheses, and a
 * line with the time and gate name, on a background that alternates by position.
 */
package com.drasavo.mobile.care.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.model.care.Sourcerecord;
import com.drasavo.mobile.common.adapter.ItemListAdapter;

public final class SourceRecordAdapter extends ItemListAdapter {

	@Override
	public final View createView(int position, Object item, ViewGroup parent) {
		Sourcerecord sourcerecord = (Sourcerecord) item;
		// A fresh row and holder are inflated on every call, and nothing is filled in bindView.
		SourceRecordHolder holder = new SourceRecordHolder(this);
		View v = inflater.inflate(R.layout.his_item, null);
		holder.nameView = (TextView) v.findViewById(R.id.lblName);
		holder.cardView = (TextView) v.findViewById(R.id.lblCard);
		holder.timeView = (TextView) v.findViewById(R.id.lblTime);

		v.setTag(holder);

		// Even positions get the gray background and odd ones white, so rows 0, 2 and 4 are gray.
		if (position % 2 == 0) {
			v.setBackgroundResource(R.drawable.block_occupier_item_bg_gray);
		} else {
			v.setBackgroundResource(R.drawable.block_occupier_item_bg_white);
		}

		holder.nameView.setText(sourcerecord.getName());
		holder.cardView.setText("(" + sourcerecord.getCardCode() + ")");
		// The time sits between the characters 于 and 通过, followed by the gate name.
		holder.timeView.setText("于" + sourcerecord.getTimeValue() + "通过"
				+ sourcerecord.getGateName());

		return v;
	}

	@Override
	public final void bindView(int position, View view) {

	}
}
