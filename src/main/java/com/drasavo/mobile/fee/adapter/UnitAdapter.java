/*
 * Builds one new popup row per unit, showing the unit name and tagged with a UnitViewHolder that
 * carries unitId and name for UnitItemClickListener. bindView is empty, so a row's content is set
 * only when the row is created.
 */
package com.drasavo.mobile.fee.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.model.UnitInfo;
import com.drasavo.mobile.common.adapter.ItemListAdapter;

public final class UnitAdapter extends ItemListAdapter {

	@Override
	public final void bindView(int index, View view) {
	}

	@Override
	public final View createView(int index, Object obj, ViewGroup parent) {
		UnitInfo unitInfo = (UnitInfo) obj;

		UnitViewHolder holder = new UnitViewHolder(this);
		View view = inflater.inflate(R.layout.org_type_dialog_item, null);
		holder.nameText = (TextView) view.findViewById(R.id.type_text);
		holder.nameText.setText(unitInfo.name);
		holder.unitId = unitInfo.unitId;
		holder.unitName = unitInfo.name;

		view.setTag(holder);
		return view;
	}

}
